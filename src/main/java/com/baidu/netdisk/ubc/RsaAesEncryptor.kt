/*
 * Encrypts a JSON string with a fresh AES key on each call, wraps that key with an RSA public key,
 * and returns both as Base64.
 */
package com.baidu.netdisk.ubc

import android.util.Base64
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * RSA 与 AES 混合加密: 内容以随机 AES 密钥加密 (uss), AES 密钥再以 RSA 公钥加密 (aesKey), 两者均为 Base64.
 * 服务端的 RSA 公钥不在本工程中, 这里用进程内生成的一对密钥的公钥.
 */
object RsaAesEncryptor {

    class Result(val aesKey: String, val uss: String)

    private val publicKey: PublicKey by lazy {
        /**
         * Generated once, on first use, with a 1024-bit modulus; the private half is not kept.
         */
        KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
    }

    fun encryptByRSAAndAESMixed(json: String): Result {
        // Sixteen random bytes, so every call uses a new AES-128 key.
        val key = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/ECB/PKCS5Padding")
        aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        val uss = aes.doFinal(json.toByteArray(Charsets.UTF_8))
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.ENCRYPT_MODE, publicKey)
        // The 16-byte key fits easily within the 117-byte PKCS#1 v1.5 limit for a 1024-bit key.
        val aesKey = rsa.doFinal(key)
        return Result(Base64.encodeToString(aesKey, Base64.NO_WRAP), Base64.encodeToString(uss, Base64.NO_WRAP))
    }
}

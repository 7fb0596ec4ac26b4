/*
 * Both directions use one AES key, created lazily on the first call and shared across instances
 * through a file in keyDir. Output is the Base64 of the IV followed by the GCM ciphertext and tag,
 * and decrypt splits the two at IV_SIZE.
 */
package com.bralatec.library.objectpersistence.encrypt

import android.util.Base64
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 字符串加解密（AES/GCM），密钥首次使用时随机生成并保存在 keyDir 下
 */
class StringEncryptor(private val keyDir: String) {

    private val key: SecretKeySpec by lazy { SecretKeySpec(loadOrCreateKey(), "AES") }

    /**
     * The class-wide lock stops two instances from writing differing keys at the same time. A file
     * of any length other than KEY_SIZE is replaced with a new random key.
     */
    private fun loadOrCreateKey(): ByteArray = synchronized(StringEncryptor::class.java) {
        val file = File(keyDir, KEY_FILE)
        if (file.isFile && file.length() == KEY_SIZE.toLong()) {
            return file.readBytes()
        }
        val bytes = ByteArray(KEY_SIZE).also { SecureRandom().nextBytes(it) }
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        bytes
    }

    /**
     * 加密，结果为 Base64 的 iv + 密文
     */
    fun encrypt(value: String): String {
        // A fresh random IV is drawn on every call. For example, "abc" gives 12 IV bytes, 3 cipher
        // bytes and a 16-byte tag: 31 bytes, or 44 Base64 characters.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * 解密，数据损坏或密钥已变时返回空字符串
     */
    fun decrypt(value: String): String = try {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }

    private companion object {
        const val KEY_FILE = ".objectpersistence_key"
        const val KEY_SIZE = 32
        const val IV_SIZE = 12
        const val TAG_BITS = 128
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}

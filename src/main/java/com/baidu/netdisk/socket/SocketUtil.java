/*
 * Static helpers for the socket protocol's framing and encryption. intToBytes packs integers
 * little-endian and concatBytes joins the pieces into frames, while bytesToShort and bytesToLong
 * read little-endian values back. Message bodies use DES in CBC mode, with one string serving as
 * both key and IV. RSA with a Base64 X.509 public key is used to wrap data sent to the server.
 * getCode makes a random eight-character string of the length the DES helpers need.
 */
package com.baidu.netdisk.socket;

import android.util.Base64;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SocketUtil {

    private static final String TAG = "socket_tag";

    /**
     * res[0] is the low byte and res[1] the high byte, so {0x34, 0x12} gives 0x1234, which is
     * 4660. Values above 0x7FFF wrap to negative shorts, and the array needs at least two bytes.
     */
    public static short bytesToShort(byte[] res) {
        short s = 0;
        for (byte i = 0; i < 2; i = (byte) (i + 1)) {
            s = (short) (s + ((res[i] & 0xff) << (i * 8)));
        }
        return s;
    }

    /**
     * Reads a four-byte little-endian unsigned value. Because it indexes res[3 - i], the array
     * must hold exactly four bytes, and the hex string is built starting from the last byte. For
     * example, {0x78, 0x56, 0x34, 0x12} becomes "12345678", which is 305419896. The method returns
     * 0 if parsing fails.
     */
    public static long bytesToLong(byte[] res) {
        String result="";
        for(int i=0;i<res.length;i++){
            String s = Integer.toHexString(res[3-i] & 0xFF);
            if(s.length()==1){
                s="0"+s;
            }
            result+=s.toUpperCase();
        }
        long longOfHex=0;
        try{
            longOfHex=Long.valueOf(result, 16);
        }catch (NumberFormatException e){
            Logger2.d(TAG,"转化为10进制时出错");
        }
        return longOfHex;
    }

    /**
     * DES方式解密，randomCode同时用作密钥和IV
     */
    public static String decryptDes(byte[] data, String randomCode) throws Exception {
        // getBytes uses the platform default charset, so randomCode must encode to exactly eight
        // bytes, the size a DES key and CBC IV require. Any other size makes init throw.
        IvParameterSpec iv = new IvParameterSpec(randomCode.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(randomCode.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return new String(cipher.doFinal(data));
    }

    /**
     * RSA方式加密
     *
     * @param content 待加密数据
     * @param key     Base64编码的公钥
     * @return 加密密文
     */
    public static byte[] encryptRsa(String content, String key)
            throws GeneralSecurityException {
        // With PKCS#1 padding, content longer than the key's modulus size minus 11 bytes makes
        // doFinal throw.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(content.getBytes());
    }

    /**
     * DES方式加密
     *
     * @param content 待加密数据
     * @param seed    同时用作密钥和IV
     * @return 加密密文
     */
    public static byte[] encryptDes(String content, String seed)
            throws GeneralSecurityException {
        IvParameterSpec iv = new IvParameterSpec(seed.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(content.getBytes());
    }

    /**
     * Sums all lengths first, then copies each array in argument order, so ({1,2},{3}) gives
     * {1,2,3}. A null argument throws NullPointerException.
     */
    public static byte[] concatBytes(byte[]... data) {
        int length = 0;
        for (byte[] bytes : data) {
            length += bytes.length;
        }
        byte[] targets = new byte[length];
        int temp = 0;
        for (byte[] arr : data) {
            System.arraycopy(arr, 0, targets, temp, arr.length);
            temp += arr.length;
        }
        return targets;
    }

    /**
     * Any lenth other than 1 or 2 takes the four-byte branch, so lenth must then be at least 4.
     * Extra bytes beyond four stay zero. For example, res 300 with lenth 2 gives {0x2C, 0x01}.
     */
    public static byte[] intToBytes(int res, int lenth) {
        // 一个byte数据占一个字节,低位在前面
        byte[] targets = new byte[lenth];
        if (lenth == 1) {
            targets[0] = (byte) (res & 0xff); // 最低位
        } else if (lenth == 2) {
            targets[0] = (byte) (res & 0xff); // 最低位
            targets[1] = (byte) ((res & 0xff00) >> 8); // 次低位
        } else {
            targets[0] = (byte) (res & 0xff); // 最低位
            targets[1] = (byte) ((res & 0xff00) >> 8); // 次低位
            targets[2] = (byte) ((res & 0xff0000) >> 16); // 次高位
            targets[3] = (byte) ((res & 0xff000000) >> 24); // 最高位
        }
        return targets;
    }

    public static String getCode() {
        StringBuffer sb = new StringBuffer();
        String str = "0123456789QWERTYUIOPASDFGHJKLZXCVBNMabcdefghijklmnopqrstuvwxyz!~@#$%^&*()_+"
                + "-=`[]{};':,.<>/?|";

        SecureRandom random = new SecureRandom();
        // Eight picks from an ASCII-only alphabet give a string of exactly eight bytes, which is
        // the key and IV size the DES helpers require.
        for (int i = 0; i < 8; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        return sb.toString();
    }
}

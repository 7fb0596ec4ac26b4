/*
 * Computes MD5 digests as hex text, either from a string's UTF-8 bytes or from a file read in
 * chunks. digest() gives every call its own MessageDigest, so no hashing state is shared between
 * calls. toHex writes the 16 digest bytes as 32 hex characters.
 */
package com.baidu.netdisk.utils.hash;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要: 字符串和文件.
 */
public class FileHashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串 (UTF-8) 的 MD5 十六进制串.
     * @param upperCase 是否大写.
     */
    public static String md5(String text, boolean upperCase) {
        if (text == null) {
            return null;
        }
        return toHex(digest().digest(text.getBytes(StandardCharsets.UTF_8)), upperCase);
    }

    /** 同 md5. */
    public static String hash(String text, boolean upperCase) {
        return md5(text, upperCase);
    }

    /** 同 md5. */
    public static String hashString(String text, boolean upperCase) {
        return md5(text, upperCase);
    }

    /** 同 md5. */
    public static String getHash(String text, boolean upperCase) {
        return md5(text, upperCase);
    }

    /**
     * 文件内容的 MD5 (小写十六进制), 文件读不出时为 null.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        MessageDigest md = digest();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            // Feeds the file in 8 KB chunks, so a large file is never held in memory whole.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest(), false);
        } catch (IOException e) {
            // A missing or unreadable file yields null rather than an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected in practice; it
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes, boolean upperCase) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, then low. Byte 0xAB is -85, and shifting it right by 4 gives -6;
            // masking with 0xf removes the sign extension and leaves 10, which is 'a'. The low
            // nibble is 11, which is 'b'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        String s = new String(out);
        return upperCase ? s.toUpperCase() : s;
    }
}

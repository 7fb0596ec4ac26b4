/*
 * Turns text into a URL-safe Base64 token.
 */
package com.baidu.netdisk.utils.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 把字符串编码成可放进 URL 参数的形式 (UTF-8 后 URL 安全的 Base64, 不换行).
 */
public class StringEncoder {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // URL_SAFE uses - and _ instead of + and /, and NO_PADDING drops the trailing =, so "a"
        // encodes to "YQ".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

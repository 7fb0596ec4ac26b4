/*
 * Alias entry point that forwards to StringEncoder.encode, including its null-in, null-out
 * behaviour.
 */
package com.baidu.netdisk.utils.codec;

/**
 * 文本编码, 同 {@link StringEncoder}.
 */
public class TextEncoder {

    public static String encode(String text) {
        return StringEncoder.encode(text);
    }
}

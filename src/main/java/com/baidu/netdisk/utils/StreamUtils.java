/*
 * Reads an input stream to its end and decodes it as UTF-8 text.
 */
package com.baidu.netdisk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流的读取.
 */
public class StreamUtils {

    /**
     * 把流全部读出为 UTF-8 文本并关闭流.
     */
    public static String streamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Loops until read returns -1 at end of stream.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closes the stream even when reading throws, so the caller gives up ownership of it.
            in.close();
        }
    }
}

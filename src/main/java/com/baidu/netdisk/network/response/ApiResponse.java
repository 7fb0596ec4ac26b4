/*
 * Holds a response's final URL, status code and body stream. getContent drains the stream once
 * into a UTF-8 string and closes it. After that, getInputStream serves fresh streams over the
 * cached string. close only closes the original stream and ignores errors.
 */
package com.baidu.netdisk.network.response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 一次接口请求的应答: HTTP 状态码及应答体. 应答体可以按流读取 (getInputStream), 也可以整体读成文本
 * (getContent, 读取一次后缓存); 二者取其一.
 */
public class ApiResponse {

    private final int statusCode;

    private final String url;

    private InputStream inputStream;

    /**
     * Null until getContent has read the body; from then on it is served in place of inputStream.
     */
    private String content;

    public ApiResponse(String url, int statusCode, InputStream inputStream) {
        this.url = url;
        this.statusCode = statusCode;
        this.inputStream = inputStream;
    }

    /** HTTP 状态码. */
    public int getStatusCode() {
        return statusCode;
    }

    /** 同 getStatusCode. */
    public int getResponseCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    /** 应答体的流; 读过 getContent 之后返回已读出的文本. */
    public InputStream getInputStream() {
        if (content != null) {
            // Each call returns a new stream over the cached text, so the body can be read more
            // than once.
            return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        }
        return inputStream;
    }

    /** 应答体文本 (UTF-8). */
    public String getContent() throws IOException {
        if (content == null) {
            if (inputStream == null) {
                // A null stream, such as a missing error stream, gives null content on this and
                // every later call.
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed even when read throws, and the exception propagates to the
                // caller.
                inputStream.close();
            }
            // The bytes are decoded as UTF-8 whatever charset the server sent.
            content = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        return content;
    }

    /** 关闭未读完的应答体. */
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignore) {
            }
        }
    }
}

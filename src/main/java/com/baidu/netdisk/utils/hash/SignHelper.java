/*
 * Signs content by hashing it with FileHashUtil.md5 in lowercase; null content gives null.
 */
package com.baidu.netdisk.utils.hash;

/**
 * 请求签名: 签名内容的 MD5 (小写十六进制).
 */
public class SignHelper {

    public static String sign(String content) {
        return FileHashUtil.md5(content, false);
    }
}

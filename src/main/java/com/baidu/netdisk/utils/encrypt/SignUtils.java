/*
 * Forwards to SignHelper, so the signature is the lowercase hex MD5 of the content.
 */
package com.baidu.netdisk.utils.encrypt;

import com.baidu.netdisk.utils.hash.SignHelper;

/**
 * 播放地址签名, 同 {@link SignHelper#sign(String)}.
 */
public class SignUtils {

    public static String sign(String content) {
        return SignHelper.sign(content);
    }
}

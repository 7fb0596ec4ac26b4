package com.baidu.netdisk.network;

import java.util.regex.Pattern;

/**
 * Cookie 令牌提取用的正则表达式.
 *
 */
public class CookieTokenPatterns {
    /** panpsc 令牌提取用的正则表达式. */
    public static final Pattern panpscPattern = Pattern.compile("PANPSC=(.*?);");

    /** sboxtkn 令牌提取用的正则表达式. */
    public static final Pattern sboxtknPattern = Pattern.compile("SBOXTKN=(.*?);");

    /** cacatatkn 令牌提取用的正则表达式. */
    public static final Pattern cacatatknPattern = Pattern.compile("CACATATKN=(.*?);");

}

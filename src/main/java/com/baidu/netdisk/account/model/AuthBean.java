/*
 * Holds the fields returned for a login as public, directly assigned members. It is Serializable
 * so an instance can be written out and restored, and it has no logic beyond a debugging toString.
 */
package com.baidu.netdisk.account.model;

import java.io.Serializable;

/**
 * 登陆需要返回的字段
 * 
 */
public class AuthBean implements Serializable {
    /**
     * Fixed at 1, so a stream written earlier still deserializes while the field layout stays
     * compatible; changing it makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    public String client;
    public String page;
    public String data;
    public int isBinded;
    public String bduss;
    public String bduid;
    public String phoenixToken;
    public String passportUname;
    public String osUsername;
    public String osSex;
    public String osHeadurl;
    public String accountType;
    public String firstLogin;
    public String osType;
    public int errorCode;
    public String errorDescription;
    public String from;
    public String pToken;
    public String stoken;

    @Override
    public String toString() {
        // Builds one bracketed string of name=value pairs; null strings print as "null" and the
        // int fields print as plain numbers.
        return "AuthBean [client=" + client + ", page=" + page + ", data=" + data + ", isBinded=" + isBinded
                + ", bduss=" + bduss + ", bduid=" + bduid + ", phoenixToken=" + phoenixToken + ", passportUname="
                + passportUname + ", osUsername=" + osUsername + ", osSex=" + osSex + ", osHeadurl=" + osHeadurl
                + ", accountType=" + accountType + ", fristLogin=" + firstLogin + ", osType=" + osType + ", errorCode="
                + errorCode + ", errorDescription=" + errorDescription + ", from=" + from + ", pToken=" + pToken + "]";
    }

    /**
     * 初次登陆标志
     */
    public static final int FRISTLOGIN = 1;
    /**
     * 非初次登陆标志
     */
    public static final int NOTFRISTLOGIN = 0;
}

/*
 * A checked exception that keeps its constructor arguments in final fields. The message and cause
 * also go to the Exception superclass, so getMessage and getCause match getExpMessage and
 * getExpCause.
 */
package com.baidu.netdisk.network;

/**
 * 网络请求的详细错误: 内部错误类型、异常信息、原始异常及 HTTP 状态码.
 */
public class NetworkDetailException extends Exception {

    private final int type;

    private final String expMessage;

    private final Throwable expCause;

    private final int statusCode;

    public NetworkDetailException(int type, String expMessage, Throwable expCause, int statusCode) {
        super(expMessage, expCause);
        this.type = type;
        this.expMessage = expMessage;
        this.expCause = expCause;
        this.statusCode = statusCode;
    }

    public int getType() {
        return type;
    }

    public String getExpMessage() {
        return expMessage;
    }

    public Throwable getExpCause() {
        return expCause;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

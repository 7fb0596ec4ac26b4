/*
 * A checked exception for an error returned by the server, carrying its code, error and alert
 * messages, prompt type and optional ban information. Every constructor ends in the four-argument
 * one, which builds the exception message. The ban-info constructor sets serverBanInfo afterwards
 * and leaves promptType at 0.
 */
package com.baidu.netdisk.network.exception;

import com.baidu.netdisk.account.io.model.ServerBanInfo;

/**
 * 服务器返回的业务错误.
 *
 */
public class RemoteException extends Exception {

    /** 服务器错误码. */
    private final int errorCode;

    /** 服务器返回的错误信息. */
    private final String serverErrorMessage;

    /** 服务器返回的提示信息. */
    private final String serverAlertMessage;

    /** 提示方式. */
    private final int mPromptType;

    /**
     * The alert message stays null and the prompt type 0.
     */
    public RemoteException(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null, 0);
    }

    public RemoteException(int errorCode, String errorMessage, String alertMessage) {
        this(errorCode, errorMessage, alertMessage, 0);
    }

    public RemoteException(int errorCode, String errorMessage, String alertMessage, int promptType) {
        // The message is "errno:" plus the code, followed by " errmsg:" and the message only when
        // a message is given. For example, (2, "x") gives "errno:2 errmsg:x" and (2, null) gives
        // "errno:2".
        super("errno:" + errorCode + (errorMessage == null ? "" : " errmsg:" + errorMessage));
        this.errorCode = errorCode;
        this.serverErrorMessage = errorMessage;
        this.serverAlertMessage = alertMessage;
        this.mPromptType = promptType;
    }

    /** 账号被服务器封禁时的封禁信息. */
    private ServerBanInfo serverBanInfo;

    public RemoteException(int errorCode, String errorMessage, String alertMessage, ServerBanInfo serverBanInfo) {
        this(errorCode, errorMessage, alertMessage, 0);
        this.serverBanInfo = serverBanInfo;
    }

    /**
     * Null unless the ban-info constructor was used.
     */
    public ServerBanInfo getServerBanInfo() {
        return serverBanInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the same field as getServerErrorMessage.
     */
    public String getErrorMessage() {
        return serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public String getServerAlertMessage() {
        return serverAlertMessage;
    }

    public int getmPromptType() {
        return mPromptType;
    }
}

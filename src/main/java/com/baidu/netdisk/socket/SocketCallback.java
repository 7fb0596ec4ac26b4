/*
 * Contract for socket callbacks: one hook receives each pushed message string, and another fires
 * once the connection is up.
 */
package com.baidu.netdisk.socket;

import org.json.JSONException;

public interface SocketCallback {
    /**
     * 当收到平台发出的推送内容时触发该方法
     */
    void onReceivePush(String msg) throws JSONException;

    /**
     * 当socket连接成功后触发此回调
     */
    void onSocketConnected();
}

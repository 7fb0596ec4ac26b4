/*
 * Contract for whatever owns a socket connection. It exposes the socket, its streams, a session
 * key and a connected flag, and it keeps a current state index through a getter and setter. It
 * also receives calls for progress updates, transfer events, sending commands and reading
 * responses.
 */
package com.baidu.netdisk.socket.view;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;

public interface ISocketState {

    public Socket getSocket();

    // 上传进度
    public void updateProgress(int blockinfo, int bodyinfo, int retrycount, int nextstep, int bytesReadComplete);

    public void onTransferEvent(int type, long fileType, String md5);

    public void sendCommand(String sessionId) throws JSONException;

    public String getSessionKey();

    public void setConnected(boolean state);

    public InputStream getInputStream();

    public OutputStream getOutputStream();

    public void readResponse() throws JSONException;

    public int getCurrentIndex();

    public void setCurrentIndex(int stateIndex);


}

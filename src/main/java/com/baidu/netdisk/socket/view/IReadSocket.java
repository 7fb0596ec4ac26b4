/*
 * Callback that receives one read packet of type T together with the current state.
 */
package com.baidu.netdisk.socket.view;

import org.json.JSONException;

public interface IReadSocket<T> {

    public void handleRead(T packet, int currentState) throws JSONException;

}

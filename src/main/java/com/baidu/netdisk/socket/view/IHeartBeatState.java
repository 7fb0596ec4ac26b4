/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.baidu.netdisk.socket.view;

public interface IHeartBeatState {
}

/*
 * Decodes incoming socket frames and routes them by type. handleRead passes each header buffer to
 * handleReceive, which parses a PacketHeader. Headers with a nonzero version field are rejected,
 * and the rest are dispatched on flags: 2 for server responses, 1 for heartbeats, 0 for pushes.
 * Response and push bodies are then read from socketState's input stream, DES-decrypted with the
 * session key, and parsed as JSON. Their effects go back through ISocketState: key index,
 * heartbeat settings, forwarded commands and push transfer events.
 */
package com.baidu.netdisk.socket.data;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.socket.ReceiveEvent;
import com.baidu.netdisk.socket.ReceiveType;
import com.baidu.netdisk.socket.SocketUtil;
import com.baidu.netdisk.socket.model.PacketHeader;
import com.baidu.netdisk.socket.thread.ReceiveThread;
import com.baidu.netdisk.socket.tracker.TrackerHeart;
import com.baidu.netdisk.socket.view.IReadSocket;
import com.baidu.netdisk.socket.view.ISocketState;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketDataReader implements IReadSocket<byte[]> {

    private static final String TAG = "socket_tag";

    private String logPrefix = "SocketDataReadManger，";
    /**
     * This field is used only by register, so setSession must be called before register or it
     * throws NullPointerException.
     */
    private ReceiveThread session;
    private ISocketState socketState;

    public SocketDataReader(ISocketState state) {
        socketState = state;
    }

    public void setSession(ReceiveThread session) {
        this.session = session;
    }

    @Override
    public void handleRead(byte[] obj, int code) throws JSONException {
        handleReceive(obj, code);
    }

    /**
     * 处理读取到的数据包头，并按包类型分发
     */
    public void handleReceive(byte[] data, int code) throws JSONException {
        // A null or empty buffer is reported with -1 and dropped before any parsing.
        if (data == null || data.length == 0) {
            new ReceiveEvent(ReceiveType.ReDataZero).report(-1);
            Logger2.d(TAG, logPrefix + "onSocketReceive 数据非法");
            return;
        }
        new ReceiveEvent(ReceiveType.ReDataDispatch).report(-1);
        PacketHeader source = PacketHeader.parse(data);
        Logger2.d(TAG, logPrefix + "读取到的信息 errorCode : " + source.version
                + " versionTxt : " + source.command
                + " paketTypeTxt : " + source.flags
                + " maigNum : " + source.timestamp
                + " reverseTxt : " + source.sessionId
                + " bodylenTxt : " + source.length
                + " id : " + source.id
        );
        // Heartbeat counters are updated before the version check, so a packet with flags 1 is
        // counted even when its header is then rejected.
        if (source.flags == 1) {
            new TrackerHeart().updateHeartReceiverCount();
            new TrackerHeart().reportHeartStatistics();
        }
        // A nonzero version field is treated as an error code. It is reported with the packet's
        // flags and the packet is dropped without reading its body.
        if (source.version != 0) {
            new ReceiveEvent(ReceiveType.ReDataParseErr).report(source.flags);
            Logger2.d(TAG, logPrefix + "解析出结果有错 errCode : " + source.version);
            return;
        }
        new ReceiveEvent(ReceiveType.ReHandleData).report(source.flags);
        // A flags value other than 0, 1 or 2 is reported as handled but otherwise ignored.
        if (source.flags == 2) {
            processResponseBody(source);
        } else if (source.flags == 1) {
            handleHeartbeat();
        } else if (source.flags == 0) {
            processPushData(source);
        }

    }

    private void processResponseBody(PacketHeader source) {
        // A response with zero length has no body and is only logged.
        if (source.length > 0) {
            try {
                int size = (int) source.length;
                byte[] body = new byte[size];
                // The body must arrive in full; a short read means the stream ended, and
                // decryption is skipped. I/O, decryption and JSON failures are all caught and
                // logged below, so none of them reach the caller.
                if (readBody(body, size) == size) {
                    String data = SocketUtil.decryptDes(body, socketState.getSessionKey());
                    JSONObject jsonObject = new JSONObject(data);
                    Logger2.d(TAG, logPrefix + "ProcessDataV2 读取到的body : " + jsonObject);
                    int msgType = jsonObject.optInt("msgType");
                    String msg = jsonObject.optString("msg");
                    Logger2.d(TAG, logPrefix + "解析出的 msg : " + msg);
                    Logger2.d(TAG, logPrefix + "解析出的 msgType : " + msgType);
                    // msgType 2 answers the key exchange and sets the index to 1. msgType 8
                    // confirms login and carries heartbeat bounds, roll and step. msgType 3002
                    // forwards the whole JSON. Missing numeric fields read as 0 via optInt.
                    if (msgType == 2) {
                        Logger2.d(TAG, logPrefix + "读取密钥信息");
                        socketState.setCurrentIndex(1);
                    } else if (msgType == 8) {
                        Logger2.d(TAG, logPrefix + "读取上线信息");
                        int maxHeart = jsonObject.optInt("maxHeart");
                        int minHeart = jsonObject.optInt("minHeart");
                        int rollBackDiff = jsonObject.optInt("roll");
                        int step = jsonObject.optInt("step");
                        socketState.updateProgress(1, maxHeart, minHeart, rollBackDiff, step);
                    } else if(msgType == 3002){
                        socketState.sendCommand(jsonObject.toString());
                    }else {
                        Logger2.d(TAG, logPrefix + "读取 Process 的信息，不认识这个命令");
                    }
                } else {
                    Logger2.d(TAG, logPrefix + "body数据 读取失败");
                }
            } catch (IOException e) {
                Logger2.d(TAG, logPrefix + "读取 -> msgType 时出错 IOException");
            } catch (Exception e) {
                Logger2.d(TAG, logPrefix + "读取 -> msgType 时出错 Exception : " + e);
            }
        } else {
            Logger2.d(TAG, logPrefix + "读取下线信息");

        }
    }

    private void handleHeartbeat() throws JSONException {
        Logger2.d(TAG, logPrefix + "读取 -> 服务端返回的心跳信息");
        socketState.readResponse();
    }

    private void processPushData(PacketHeader source) {
        if (source.length > 0) {
            try {
                // 长度超过上限视为非法消息
                if(source.length > 1024)
                {
                    Logger2.d(TAG, logPrefix + "接收的长度异常，为 : " + source.length);
                    return;
                }
                int size = (int) source.length;
                byte[] body = new byte[size];
                if (readBody(body, size) == size) {
                    String data = SocketUtil.decryptDes(body, socketState.getSessionKey());
                    JSONObject jsonObject = new JSONObject(data);
                    Logger2.d(TAG, logPrefix + "PushData 读取到的body : " + jsonObject);
                    int msgType = jsonObject.optInt("msgType");
                    String msg = jsonObject.optString("msg");
                    // msg must itself be a JSON object string; otherwise this throws, the catch
                    // logs it, and no transfer event is raised. A missing action reads as "" and a
                    // missing pushTime as 0.
                    String action = new JSONObject(msg).optString("action");
                    long pushTime = new JSONObject(msg).optLong("pushTime");
                    Logger2.d(TAG, logPrefix + "读取到的data : " + msg);
                    if (msgType == 5) {
                        Logger2.d(TAG, logPrefix + "读取 Push 的信息 msg : " + msg);
                        socketState.sendCommand(msg);
                    } else {
                        Logger2.d(TAG, logPrefix + "读取 Push 的信息，不认识这个命令");
                    }
                    // The transfer event below is raised for every decoded push, whatever its
                    // msgType. It carries the header id.
                    Logger2.d(TAG, "msgType is :" + msgType + ", msg is :" + msg + "," +
                            "action is :" + action + ", pushTime is :" + pushTime);
                    // 回传消息ID、推送时间和action
                    socketState.onTransferEvent((int) source.id, pushTime, action);
                } else {
                    Logger2.d(TAG, logPrefix + "body数据 读取失败");
                }
            } catch (Exception e) {
                Logger2.d(TAG,
                        logPrefix + "读取Push -> msgType 时出错 Exception : " + e);
            }
        }
    }

    public void register() {
        // Hands the shared state to the receive thread. setSession must already have been called.
        session.setSocketState(socketState);
    }

    /**
     * Loops because a single read may return fewer bytes than requested. It returns the count
     * actually read: for size 100, reads of 60 and 40 return 100, but end of stream after 60
     * returns 60, which callers treat as a failure.
     */
    private int readBody(byte[] body, int size) throws IOException {
        int total = 0;
        while (total < size) {
            int n = socketState.getInputStream().read(body, total, size - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}

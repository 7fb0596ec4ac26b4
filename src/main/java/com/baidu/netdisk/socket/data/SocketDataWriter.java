/*
 * Builds and sends binary socket packets: a secret-key packet, a login packet and acknowledgements
 * for push messages, each handed to a SendThread. Every packet is a header followed by a body. The
 * header holds an id, version 2, a packet type, the constant -76508268, a zero field and the body
 * length. The secret-key body is RSA-encrypted JSON carrying the session key from the shared
 * ISocketState. The login and push-ack bodies are JSON DES-encrypted with that same session key.
 * setSender must come before any send, or the send methods do nothing.
 */
package com.baidu.netdisk.socket.data;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.socket.SocketServerAddress;
import com.baidu.netdisk.socket.SocketUtil;
import com.baidu.netdisk.socket.thread.SendThread;
import com.baidu.netdisk.socket.view.ISocketState;

import org.json.JSONObject;

/**
 * Keeps the identity fields that go into the bodies; they are read only when a body is built, so
 * the setters affect the next packet sent.
 */
public class SocketDataWriter {

    private static final String TAG = "socket_tag";

    private String logPrefix = "SocketDataWriteManager，";
    private SendThread sender;
    private ISocketState socketState;
    private String deviceId;
    private long uk;
    private int clientType;

    /**
     * Takes the ISocketState that supplies packet ids and the session key; no sender is set yet.
     */
    public SocketDataWriter(ISocketState state, String deviceId, long uk, int clientType) {
        socketState = state;
        this.deviceId = deviceId;
        this.uk = uk;
        this.clientType = clientType;
        Logger2.d(TAG, logPrefix + "收到DeviceId : " + deviceId + ",uk:" + uk);
    }

    public void setSender(SendThread sender) {
        this.sender = sender;
    }

    /**
     * Silently sends nothing when no sender has been set, as sendLogin and sendPushAck also do.
     */
    public void sendSecretKey() {
        if (sender != null) {
            sender.sendMessage(buildSecretKeyPacket());
        }
    }

    public void sendLogin() {
        if (sender != null) {
            byte[] data = buildLoginPacket();
            sender.sendMessage(data);
        }
    }

    /**
     * 发送Push消息的反馈
     */
    public void sendPushAck(int id, long msgId, String action) {
        Logger2.d(TAG, logPrefix + "Push消息的反馈 消息ID : " + id + " , action:" + action);
        if (sender != null) {
            sender.sendMessage(buildPushAckPacket(id, msgId, action));
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUk(long uk) {
        this.uk = uk;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Drops whatever the sender still has queued; with no sender this does nothing.
     */
    public void flush() {
        if (sender != null) {
            sender.clearQueue();
        }
    }

    /**
     * Each header field is encoded by intToBytes at widths 4, 2, 2, 4, 4 and 4, in that order,
     * despite the variable names. For example, the first field holds the id taken from
     * socketState, not the version.
     */
    private byte[] buildSecretKeyPacket() {
        byte[] body = buildSecretKeyBody();
        int id = socketState.getCurrentIndex();
        Logger2.d(TAG, logPrefix + "秘钥包 ID " + id);
        int version = 2;
        int packetType = 3;
        int bodyLen = body.length;
        byte version_bytes[] = SocketUtil.intToBytes(id, 4);
        byte packetType_bytes[] = SocketUtil.intToBytes(version, 2);
        byte magicNum_bytes[] = SocketUtil.intToBytes(packetType, 2);
        byte bodylen_bytes[] = SocketUtil.intToBytes(-76508268, 4);
        byte bodylen_bytes1[] = SocketUtil.intToBytes(0, 4);
        byte bodylen_bytes2[] = SocketUtil.intToBytes(bodyLen, 4);
        // The header is joined first and the body is appended after it, so the length field comes
        // before the bytes it counts.
        byte[] target = version_bytes;
        target = SocketUtil.concatBytes(target, packetType_bytes, magicNum_bytes, bodylen_bytes, bodylen_bytes1, bodylen_bytes2);
        target = SocketUtil.concatBytes(target, body);
        return target;
    }

    /**
     * msgType is stored here as the string "1", while the other bodies use integers. If JSON
     * building or RSA encryption throws, the body is empty and the packet still goes out with
     * length 0.
     */
    private byte[] buildSecretKeyBody() {
        byte getPacketTypeTxt[] = null;
        try {
            JSONObject body = new JSONObject();
            body.put("msgType", "1");
            // This session key is the same key that later serves as the DES key for the login and
            // push-ack bodies.
            body.put("data", socketState.getSessionKey());
            getPacketTypeTxt = SocketUtil.encryptRsa(body.toString(), SocketServerAddress.publicKey(
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJK4alQz7EoYWVSsbzmYcbv1A3e7aG95s9ciplHXAVmv5fYFGT6my7SBJYP6LVuPag6A45ck9/G6nEaPCJ4Z47E4HB59RKcBIBjv6gL0PKJeIObv8LA6L4wP/oxILdcCxGovlZ8kKgo0hMAA5f+93m9vYfJ/y1WYAmQgjhfYTz9wIDAQAB"));
        } catch (Exception e) {
            Logger2.e(TAG, logPrefix + "generateSecretKeyBody 构造失败 : " + e);
            getPacketTypeTxt = new byte[]{};
        }
        return getPacketTypeTxt;
    }

    /**
     * This packet has the same layout as the secret-key packet, with packet type 0 in place of 3.
     */
    private byte[] buildLoginPacket() {
        byte[] body = buildLoginBody();
        int id = socketState.getCurrentIndex();
        Logger2.d(TAG, logPrefix + "上线包 ID " + id + ",uk:" + uk);
        int version = 2;
        int packetType = 0;
        int bodyLen = body.length;
        byte version_bytes[] = SocketUtil.intToBytes(id, 4);
        byte packetType_bytes[] = SocketUtil.intToBytes(version, 2);
        byte magicNum_bytes[] = SocketUtil.intToBytes(packetType, 2);
        byte bodylen_bytes[] = SocketUtil.intToBytes(-76508268, 4);
        byte bodylen_bytes1[] = SocketUtil.intToBytes(0, 4);
        byte bodylen_bytes2[] = SocketUtil.intToBytes(bodyLen, 4);
        byte[] target = version_bytes;
        target = SocketUtil.concatBytes(target, packetType_bytes, magicNum_bytes, bodylen_bytes, bodylen_bytes1, bodylen_bytes2);
        target = SocketUtil.concatBytes(target, body);
        return target;
    }

    /**
     * The current deviceId, uk and clientType are read at build time. A failure yields an empty
     * body, so bodyLen becomes 0.
     */
    private byte[] buildLoginBody() {
        byte getPacketTypeTxt[] = null;
        try {
            JSONObject body = new JSONObject();
            body.put("msgType", 3);
            body.put("deviceId", deviceId);
            body.put("uk", uk);
            body.put("clientType", clientType);
            body.put("version", ArchitectureConstants.VERSION);
            getPacketTypeTxt = SocketUtil.encryptDes(body.toString(), socketState.getSessionKey());
        } catch (Exception e) {
            Logger2.e(TAG, logPrefix + "登录Body 构造失败 : " + e);
            getPacketTypeTxt = new byte[]{};
        }
        return getPacketTypeTxt;
    }

    /**
     * This packet has the same header layout with packet type 2. The id is incremented before
     * encoding, so an ack called with id 7 goes out with id 8.
     */
    private byte[] buildPushAckPacket(int id, long msgId, String action) {
        byte[] body = buildPushAckBody(msgId, action);
        int version = 2;
        int packetType = 2;
        int reserved = 0;
        int bodyLen = body.length;
        id++;
        Logger2.d(TAG, logPrefix + "Push反馈包 id : " + id
                + " version : " + version
                + " packetType : " + packetType
                + " magicNum : " + -76508268
                + " reserved : " + reserved
                + " bodyLen : " + bodyLen);
        byte version_bytes[] = SocketUtil.intToBytes(id, 4);
        byte packetType_bytes[] = SocketUtil.intToBytes(version, 2);
        byte magicNum_bytes[] = SocketUtil.intToBytes(packetType, 2);
        byte bodylen_bytes[] = SocketUtil.intToBytes(-76508268, 4);
        byte bodylen_bytes1[] = SocketUtil.intToBytes(reserved, 4);
        byte bodylen_bytes2[] = SocketUtil.intToBytes(bodyLen, 4);
        byte[] target = version_bytes;
        target = SocketUtil.concatBytes(target, packetType_bytes, magicNum_bytes, bodylen_bytes, bodylen_bytes1, bodylen_bytes2);
        target = SocketUtil.concatBytes(target, body);
        return target;
    }

    /**
     * The message id is sent under the "pushTime" key. msg is always empty and msgCheck is always
     * 123. A failure gives an empty body.
     */
    private byte[] buildPushAckBody(long msgId, String action) {
        byte getPacketTypeTxt[] = null;
        try {
            JSONObject body = new JSONObject();
            body.put("msgType", 6);
            body.put("action", action);
            body.put("deviceId", deviceId);
            body.put("clientType", clientType);
            body.put("version", ArchitectureConstants.VERSION);
            body.put("msg", "");
            body.put("msgCheck", 123);
            body.put("pushTime", msgId);
            getPacketTypeTxt = SocketUtil.encryptDes(body.toString(), socketState.getSessionKey());
        } catch (Exception e) {
            Logger2.e(TAG, logPrefix + "构造 push body 失败 e: " + e);
            getPacketTypeTxt = new byte[]{};
        }
        return getPacketTypeTxt;
    }

    /**
     * Must come after setSender, because sender is used here without the null check the send
     * methods have.
     */
    public void register() {
        sender.setSocketState(socketState);
    }

}

/*
 * Decodes the fixed 22-byte protocol header into public fields. The first three values are 2 bytes
 * each, at offsets 0, 2 and 4, and are converted by SocketUtil.bytesToShort. The next four are 4
 * bytes each, at offsets 6, 10, 14 and 18, and are converted by SocketUtil.bytesToLong.
 */
package com.baidu.netdisk.socket.model;

import com.baidu.netdisk.socket.SocketUtil;

/**
* 通信协议头部
*
*/
public class PacketHeader {

    /** 版本号 */
    public short version;
    /** 命令号 */
    public short command;
    public short flags;

    /** 时间戳 */
    public long timestamp;
    /** 会话 ID */
    public long sessionId;
    /** 负载长度 */
    public long length;
    public long id;
    /**
    * 解析传入的头部数据，生成头部结构
    *
    * @param bytes 头部数据
    * @return 头部结构
    */
    public static PacketHeader parse(byte[] bytes) {
        PacketHeader header = new PacketHeader();
        // Only the first 22 bytes are used, and extra trailing bytes are ignored. An input shorter
        // than 22 bytes makes System.arraycopy throw ArrayIndexOutOfBoundsException.
        byte[] temp = new byte[22];
        System.arraycopy(bytes, 0, temp, 0, 22);

        byte[] versionbyte = new byte[2];
        byte[] commandbyte =new byte[2];
        byte[] flagsbyte =new byte[2];

        System.arraycopy(temp, 0, versionbyte, 0, 2);
        System.arraycopy(temp, 2, commandbyte, 0, 2);
        System.arraycopy(temp, 4, flagsbyte, 0, 2);

        header.version = SocketUtil.bytesToShort(versionbyte);
        header.command = SocketUtil.bytesToShort(commandbyte);
        header.flags = SocketUtil.bytesToShort(flagsbyte);

        // The layout is 3×2 + 4×4 = 22, so idbyte ends exactly at the last copied byte (18 + 4 =
        // 22).
        byte[] timebyte = new byte[4];
        byte[] sessionIdbyte =new byte[4];
        byte[] lengthbyte =new byte[4];
        byte[] idbyte =new byte[4];

        System.arraycopy(temp, 6, timebyte, 0, 4);
        System.arraycopy(temp, 10, sessionIdbyte, 0, 4);
        System.arraycopy(temp, 14, lengthbyte, 0, 4);
        System.arraycopy(temp, 18, idbyte, 0, 4);

        header.timestamp = SocketUtil.bytesToLong(timebyte);
        header.sessionId = SocketUtil.bytesToLong(sessionIdbyte);
        header.length = SocketUtil.bytesToLong(lengthbyte);
        header.id = SocketUtil.bytesToLong(idbyte);
        return header;
    }
}

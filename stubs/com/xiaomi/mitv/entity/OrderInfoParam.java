// Stand-in for the TV-channel billing SDK (com.xiaomi.mitv.entity.OrderInfoParam): the order that
// a pay QR code is made for.
package com.xiaomi.mitv.entity;

public class OrderInfoParam {
    public String country;
    public String deviceID;
    public String language;
    public String platform;
    public String sdk_version;
    public String codever;
    public int biz;
    public String bizChannel;
    public String mac;
    public Long appId;
    public String customerOrderId;
    public Long trxAmount;
    public String orderDesc;
    public String rid;
}

package com.baidu.netdisk.device.devicepush.network.parser;

/**
 * 协同推送行为上报 (collaborativepush report) 的应答解析: 与设备应答同形, error_code 为 0 即成功.
 */
public class BehaviorResponseParser extends DeviceResponseParser {
}

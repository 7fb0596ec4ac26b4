/*
 * Passes a resend message to the background service. The item is serialized with toJson and sent
 * as the resend_data extra of a service intent that carries its bduss and uid, with the resend-add
 * action set. A null item is ignored.
 */
package com.baidu.netdisk.statistics.activation.resend;

import android.content.Context;
import android.content.Intent;

import com.baidu.netdisk.base.service.ServiceErrorHandler;

/**
 * 重发消息接口类
 *
 */
public class ResendSender {

    /**
     * 添加一条激活重发消息
     * 
     * @param item
     */
    public static void addResendData(Context context, ResendItem item) {
        if (item == null) {
            return;
        }

        final String data = item.toJson();

        // 发送到后台服务
        Intent service = ServiceErrorHandler
                .buildServiceIntent(context, item.getBduss(), item.getUid(),
                        null);
        service.putExtra("com.torsavio.EXTRA_SERVICE_TYPE",
                33);
        service.setAction("com.baidu.netdisk.ACTION_RESEND_ACTIVE_ADD");
        service.putExtra("resend_data", data);

        ServiceErrorHandler.sendServiceCommand(
                80, context,
                service);
    }
}

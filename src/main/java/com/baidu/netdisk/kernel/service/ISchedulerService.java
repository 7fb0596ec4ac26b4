/*
 * One method receives both the Intent to handle and the Context to work with.
 */
package com.baidu.netdisk.kernel.service;

import android.content.Context;
import android.content.Intent;

/**
 * 后台服务中处理某一模块 Intent 的处理器.
 */
public interface ISchedulerService {

    void onHandleIntent(Intent intent, Context context);
}

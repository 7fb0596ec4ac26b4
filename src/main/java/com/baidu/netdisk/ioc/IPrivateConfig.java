/*
 * Declares a void fetchConfig given a Context and an Android ResultReceiver; StatsApplicationLike
 * stores one through setIPrivateConfig.
 */
package com.baidu.netdisk.ioc;

import android.content.Context;
import android.os.ResultReceiver;

public interface IPrivateConfig {
    void fetchConfig(Context context, ResultReceiver resultReceiver);
}

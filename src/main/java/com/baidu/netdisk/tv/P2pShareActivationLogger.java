/*
 * Implements NetdiskStatsNew.OnUpdateLog. On each onUpdateLog call, if the
 * KEY_P2PSHARE_IS_NEED_SEND_ACTIVIED config flag is true, it reports an activation with the
 * application context and the MAC address from NetworkUtil.
 */
package com.baidu.netdisk.tv;

import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.statistics.activation.ActivationStats;
import com.baidu.netdisk.stats.NetdiskStatsNew;
import com.baidu.netdisk.util.NetworkUtil;

public class P2pShareActivationLogger implements NetdiskStatsNew.OnUpdateLog {
    @Override // com.baidu.netdisk.stats.NetdiskStatsNew.OnUpdateLog
    public void onUpdateLog() {
        if (ConfigStore.getInstance().getBoolean("KEY_P2PSHARE_IS_NEED_SEND_ACTIVIED")) {
            ActivationStats.reportActivation(BaseApplication.getContext(), NetworkUtil.getInstance().getMacAddress(), null);
        }
    }
}

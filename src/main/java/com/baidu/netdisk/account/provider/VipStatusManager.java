/*
 * Forwards listener registration, status sync and the sync-needed check to VipManager. Every call
 * builds a fresh VipManager on the application instance, so this class keeps no state of its own.
 */
package com.baidu.netdisk.account.provider;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.ui.vip.VipManager;

public class VipStatusManager {

    public void addOnVipStatusChangeListener(OnVipStatusChangeListener listener) {
        new VipManager(BaseApplication.getInstance()).addOnVipStatusChangeListener(listener);
    }

    public void removeOnVipStatusChangeListener(OnVipStatusChangeListener listener) {
        new VipManager(BaseApplication.getInstance()).removeOnVipStatusChangeListener(listener);
    }

    public void syncStatus() {
        new VipManager(BaseApplication.getInstance()).syncStatus();
    }

    public boolean needToSyncStatus() {
        return new VipManager(BaseApplication.getInstance()).needToSyncStatus();
    }
}

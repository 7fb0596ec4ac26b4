/*
 * Contract for syncing VIP status and for adding and removing listeners told when that status
 * changes.
 */
package com.baidu.netdisk.account;

import com.baidu.netdisk.account.provider.OnVipStatusChangeListener;

public interface IVip {
    public void syncStatus();
    public void removeOnVipStatusChangeListener(OnVipStatusChangeListener listener);
    public void addOnVipStatusChangeListener(OnVipStatusChangeListener listener);
}

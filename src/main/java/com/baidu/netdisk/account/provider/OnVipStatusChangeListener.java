package com.baidu.netdisk.account.provider;

/**
 * Hears the result of a member status sync.
 */
public interface OnVipStatusChangeListener {

    /**
     * @param level the member level (0 none, 1 member, 2 super member)
     */
    void onChange(int level);

    /**
     * @param isNetworkError the sync failed for want of network
     * @param errorCode the server's error code, Integer.MIN_VALUE when there is none
     */
    void onSyncError(boolean isNetworkError, int errorCode);
}

/*
 * One-method callback; notify receives the OverdueInfoReturnBean that describes the lapse.
 */
package com.baidu.netdisk.account.provider;

import com.baidu.netdisk.account.io.model.OverdueInfoReturnBean;

/**
 * Hears that the account's membership has run out.
 */
public interface VipChangeCallBack {

    void notify(OverdueInfoReturnBean overdueInfo);
}

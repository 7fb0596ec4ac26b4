/*
 * Builds an STokenInsureJob from the product line and logout-check flag and runs its insure().
 */
package com.baidu.netdisk.account.reverse;

import com.baidu.netdisk.account.STokenInsureJob;

public class LoginSTokenApi {

    public void insureSToken(String productLine, boolean checkSyncLogout) {
        new STokenInsureJob(productLine, checkSyncLogout).insure();
    }

}

/*
 * Subclass of CommonParam that adds no members of its own.
 */
package com.baidu.netdisk.account.common.param;

import com.baidu.android.common.util.CommonParam;

public class AccountCommonParam extends CommonParam {
}

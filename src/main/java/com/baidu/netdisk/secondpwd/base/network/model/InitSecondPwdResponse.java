/*
 * Subclasses BaseResponse without adding fields, declaring only a private TAG constant.
 */
package com.baidu.netdisk.secondpwd.base.network.model;

import com.baidu.netdisk.network.response.BaseResponse;

public class InitSecondPwdResponse extends BaseResponse {
    private static final String TAG = "InitSecondPwdResponse";
}

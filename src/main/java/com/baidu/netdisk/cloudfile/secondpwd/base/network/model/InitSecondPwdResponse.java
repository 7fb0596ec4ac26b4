/*
 * Response for setting the second password; it adds nothing to BaseResponse except a log tag.
 */
package com.baidu.netdisk.cloudfile.secondpwd.base.network.model;

import com.baidu.netdisk.network.response.BaseResponse;

/**
 * 二级密码 设置返回参数
 */
public class InitSecondPwdResponse extends BaseResponse{

    private final static String TAG = "InitSecondPwdResponse";

}

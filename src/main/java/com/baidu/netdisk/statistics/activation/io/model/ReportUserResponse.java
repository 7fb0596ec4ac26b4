package com.baidu.netdisk.statistics.activation.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

/**
 * 上报用户 (激活) 的应答: 是否新用户, 以及服务器下发的 uinfo.
 */
public class ReportUserResponse extends BaseResponse {

    /** 0 老用户, 1 新用户. */
    public int isnew;

    /** 服务器下发的用户参数, 存为 net_param_sk. */
    public String uinfo;
}

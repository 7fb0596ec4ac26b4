package com.baidu.netdisk.network.response;

/**
 * 网盘接口应答的公共部分: 错误码、错误信息、提示信息及提示方式.
 */
public class BaseResponse {

    /** 错误码, 0 表示成功. */
    public int errno;

    /** 错误信息. */
    public String errmsg;

    /** 需要展示给用户的提示信息. */
    public String alertmsg;

    /** 提示方式, 0 表示不提示. */
    public int promptType;

    public BaseResponse() {
    }

    @Override
    public String toString() {
        return "BaseResponse [errno=" + errno + ", errmsg=" + errmsg + "]";
    }
}

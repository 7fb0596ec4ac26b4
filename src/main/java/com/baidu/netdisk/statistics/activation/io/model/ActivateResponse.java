/*
 * Response model for activation calls; it only adds a toString that reports the inherited errno
 * field.
 */
package com.baidu.netdisk.statistics.activation.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

/**
 * 激活 返回值模型
 * 
 *
 */
public class ActivateResponse extends BaseResponse{
    
    private static final String TAG = "ActivateResponse";
    
    @Override
    public String toString() {
        return "Response [errno=" + errno + "]";
    }
}

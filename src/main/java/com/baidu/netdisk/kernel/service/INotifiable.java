/*
 * Single-method callback that receives the result as Object, so receivers cast it themselves.
 */
package com.baidu.netdisk.kernel.service;

/**
 * 任务完成后接收结果的回调.
 */
public interface INotifiable {

    void notify(Object result);
}

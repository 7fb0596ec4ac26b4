package com.baidu.searchbox.looper.ioc;

/**
 * UI线程需要的参数
 */
public interface ILooperUIContext {
    /**
     * 返回意义：是否启用looper的UI线程卡顿监控逻辑
     */
    boolean isUiLooperEnabled();
}

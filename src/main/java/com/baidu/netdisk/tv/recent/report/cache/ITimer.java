package com.baidu.netdisk.tv.recent.report.cache;

/**
 * 计时器的接口
 */
public interface ITimer {

    /**
     * 启动计时器
     *
     * @param delay    计时器长度
     * @param callback 计时器跑完后的回调
     */
    void start(long delay, ITimerCallback callback);

    /**
     * 重置计时器
     */
    void reset();

    /**
     * 停止计时器
     */
    void stop();

    /**
     * 计时器结束后的回调方法
     */
    interface ITimerCallback {

        /**
         * May run on a timer thread, not the caller's thread.
         */
        void onTimeout();

    }

}

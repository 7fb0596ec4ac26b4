/*
 * Broadcasts a "reports uploaded" signal as a rising counter held in LiveData, so lifecycle-aware
 * observers run a callback once for each new value.
 */
package com.baidu.netdisk.tv.recent.report;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicInteger;

public final class ReportSignal {
    private static final AtomicInteger counter = new AtomicInteger(0);
    private static final MutableLiveData<Integer> liveCounter = new MutableLiveData<>(counter.get());

    /**
     * 监听一个信号，等到此信号后，回调回调函数
     */
    public static void observe(LifecycleOwner owner, Runnable callback) {
        // 记录下来最后一次收到的信号次数，防止已经接受信号后又被刷新回调
        Integer value = liveCounter.getValue();
        // LiveData hands a new observer its current value; storing that value first makes the
        // comparison skip it. The one-element array lets the lambda update it.
        int[] lastCount = new int[]{value != null ? value : counter.get()};
        liveCounter.observe(owner, (Observer<Integer>) count -> dispatchIfNewer(lastCount, callback, count));
    }

    private static void dispatchIfNewer(int[] lastCount, Runnable callback, Integer count) {
        if (count != null && count > lastCount[0]) {
            lastCount[0] = count;
            callback.run();
        }
    }

    public static void notifyReported() {
        // postValue delivers on the main thread and may merge several quick posts into the latest
        // value, which fires the callback only once.
        liveCounter.postValue(counter.incrementAndGet());
    }
}

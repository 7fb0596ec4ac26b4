/*
 * Passes Handler messages to a subclass only while the wrapped object is still reachable. The
 * object is held through a WeakReference, so a queued message does not keep it alive.
 */
package com.baidu.netdisk.kernel.android.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 使用WeakReference包装的Handler
 *
 */
public abstract class WeakRefHandler<T> extends Handler {

    //// task中的弱引用
    private WeakReference<T> mReference;

    /**
     * 构造函数，传进需要弱引用包装的对象
     *
     * @param reference 被弱引用包装的对象
     * @param looper    关联的消息所在的looper
     */
    public WeakRefHandler(T reference, Looper looper) {
        // Binding to the given looper decides which thread handleMessage runs on. The one-argument
        // constructor uses the current thread's looper instead.
        super(looper);
        this.mReference = new WeakReference<T>(reference);
    }

    /**
     * @param reference 被弱引用包装的对象
     */
    public WeakRefHandler(T reference) {
        this.mReference = new WeakReference<T>(reference);
    }


    @Override
    public final void handleMessage(Message message) {
        // If the object has been collected, the message is dropped silently and
        // handleReferencedMessage is never called.
        T task = mReference.get();
        if (task == null) {
            return;
        }

        handleReferencedMessage(task, message);
    }

    /**
     * 子类处理被传进去的Message
     *
     * @param reference 被弱引用包装的原始传入对象
     * @param message   Handler上面传递的消息
     */
    protected abstract void handleReferencedMessage(T reference, Message message);

}

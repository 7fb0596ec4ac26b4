/*
 * Subclasses implement the two-argument handleMessage and receive the owner with each message. The
 * looper is fixed when the handler is constructed.
 */
package com.baidu.netdisk.kernel.android.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler holding its owner weakly; messages arriving after the owner was collected are dropped.
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    /**
     * Binds to the calling thread's looper, or the main looper when the thread has none.
     */
    public WeakReferenceHandler(T reference) {
        // Example: a handler built on a worker thread that never called Looper.prepare handles its
        // messages on the main thread.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mReference = new WeakReference<>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read once into a local, so the owner cannot be collected between the check and the call.
        T reference = mReference.get();
        if (reference == null) {
            return;
        }
        handleMessage(reference, msg);
    }

    /**
     * The overload that receives the owner; handleMessage(Message) is final, so subclasses
     * implement this one.
     */
    protected abstract void handleMessage(T reference, Message msg);
}

/*
 * Subclasses get each message in onMessage together with the owner, which is still reachable at
 * that point. handleMessage is final, so the owner check cannot be skipped.
 */
package com.baidu.netdisk.kernel.android.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on a given looper holding its owner weakly; messages arriving after the owner was
 * collected are dropped.
 */
public abstract class LooperHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    public LooperHandler(T reference, Looper looper) {
        super(looper);
        // Holding the owner weakly keeps queued messages from keeping it alive; those messages
        // still stay queued until they are handled.
        mReference = new WeakReference<>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The referent is read once into a local, so it cannot be collected between the null check
        // and the call.
        T reference = mReference.get();
        if (reference == null) {
            return;
        }
        onMessage(reference, msg);
    }

    protected abstract void onMessage(T reference, Message msg);
}

package com.baidu.netdisk.kernel.android.ext;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.lang.ref.WeakReference;

/**
 * WeakReference Wrapper for ResultReceiver
 *
 */

public abstract class WeakRefResultReceiver<T> extends ResultReceiver {

    private static final String TAG = "WeakRefResultReceiver";

    /**
     * Held weakly so a pending result does not keep the target alive. Once the target is
     * collected, results are dropped with a warning.
     */
    private final WeakReference<T> mReference;

    public WeakRefResultReceiver(T reference, Handler handler) {
        super(handler);
        mReference = new WeakReference<T>(reference);
    }

    /**
     * Final to fix the order: onResult sees every code first, then onInterceptResult may return
     * true to skip the per-code handlers.
     */
    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        // Read once, so every callback gets the same object even if the reference is cleared
        // meanwhile.
        T reference = getReference();

        if (reference == null) {
            Logger2.w(TAG, "reference is null:" + getClass().getSimpleName());
            return;
        }

        onResult(reference, resultCode, resultData);
        // callback after onResult
        if (!onInterceptResult(reference, resultCode, resultData)) {
            dispatchResult(reference, resultCode, resultData);
        }
    }

    protected T getReference() {
        return mReference.get();
    }

    private void dispatchResult(T reference, int resultCode, Bundle resultData) {
        // Code 1 is success, 2 failed and 3 operating. Any other value, including 0 or negatives,
        // goes to onHandlerOtherResult.
        if (resultCode == 1) {
            // -- SUCCESS --
            onHandlerSuccessResult(reference, resultData);
        } else if (resultCode == 3) {
            // -- OPERATING --
            onHandlerOperatingResult(reference, resultData);
        } else if (resultCode == 2) {
            // -- FAILED --
            onHandlerFailedResult(reference, resultData);
        } else {
            // -- OTHER --
            onHandlerOtherResult(reference, resultCode, resultData);
        }
    }

    /**
     * By default nothing is intercepted, so dispatch always follows.
     */
    protected boolean onInterceptResult(T reference, int resultCode, Bundle resultData) {
        // onResult was called already.
        // Nothing to do.
        return false;
    }

    /**
     * called for every result before it is dispatched
     *
     * @deprecated
     * @see #onHandlerSuccessResult
     * @see #onHandlerFailedResult
     * @see #onHandlerOperatingResult
     * @see #onHandlerOtherResult
     */
    @Deprecated
    protected void onResult(T reference, int resultCode, Bundle resultData) {

    }

    /**
     * called for result code 1
     */
    protected void onHandlerSuccessResult(T reference, Bundle resultData) {

    }

    /**
     * called for result code 2
     */
    protected void onHandlerFailedResult(T reference, Bundle resultData) {

    }

    /**
     * called for result code 3
     */
    protected void onHandlerOperatingResult(T reference, Bundle resultData) {

    }

    /**
     * called for any other result code
     */
    protected void onHandlerOtherResult(T reference, int resultCode, Bundle resultData) {

    }

}

/*
 * Receives a background task's result on the given handler and looks up the weakly held entity. It
 * then reports the result code to the ResultView and calls onSuccess or onFailed. Subclasses
 * override those two callbacks, which do nothing by default.
 */
package com.baidu.netdisk.util.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

/**
 * 后台任务结果的接收者: 成功 (结果码 1) 交给 onSuccess, 失败 (结果码 2) 按错误类型交给 onFailed.
 * 持有的对象 (如页面的 presenter) 以弱引用保存, 已被回收时结果被丢弃.
 *
 * @param <T> 接收结果的对象类型
 */
public class BaseResultReceiver<T> extends ResultReceiver {

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;
    private static final String EXTRA_ERROR = "com.torsavio.ERROR";
    private static final String EXTRA_ERROR_NETWORK = "com.torsavio.ERROR_NETWORK";

    private final WeakReference<T> entityRef;

    private final ResultView view;

    public BaseResultReceiver(T entity, Handler handler, ResultView view) {
        super(handler);
        this.entityRef = new WeakReference<T>(entity);
        this.view = view;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        T entity = entityRef.get();
        // A collected entity drops the result before the view sees the code.
        if (entity == null) {
            return;
        }
        if (view != null) {
            // Every code reaches the view when one is given, including codes other than success
            // and failure, which go nowhere else.
            view.setResultCode(resultCode);
        }
        if (resultCode == RESULT_SUCCESS) {
            onSuccess(entity, resultData);
        } else if (resultCode == RESULT_FAILED) {
            ErrorType errorType;
            int errorCode = 0;
            // The network flag wins over an error code. A bundle with neither, or no bundle at
            // all, counts as an account error with code 0.
            if (resultData != null && resultData.getBoolean(EXTRA_ERROR_NETWORK, false)) {
                errorType = ErrorType.NETWORK_ERROR;
            } else if (resultData != null && resultData.containsKey(EXTRA_ERROR)) {
                errorType = ErrorType.SERVER_ERROR;
                errorCode = resultData.getInt(EXTRA_ERROR);
            } else {
                errorType = ErrorType.ACCOUNT_COMMON_ERROR;
            }
            // onFailed never receives null because a missing bundle becomes an empty one, while
            // onSuccess may receive null.
            onFailed(entity, errorType, errorCode, resultData == null ? new Bundle() : resultData);
        }
    }

    protected void onSuccess(T entity, Bundle result) {
    }

    /**
     * @return 是否已处理该错误.
     */
    protected boolean onFailed(T entity, ErrorType errorType, int errorCode, Bundle result) {
        return false;
    }
}

/*
 * Abstract bridge between callers and the id machinery. A caller sets a Config first; setOptions
 * then stores the options and runs the subclass init. After that, ids are requested either
 * synchronously as a Result2 or asynchronously through OnGetResultCallback.
 */
package com.baidu.helios.bridge;

import android.content.Context;
import android.os.Bundle;

import com.baidu.helios.channels.ChannelFactory;
import com.baidu.helios.ids.IdProviderFactory;

import java.util.concurrent.ExecutorService;

/**
 * 调用者与 Id 管理器之间的桥梁，id 请求经由 Bridge 传递给管理器，获得后返回调用者
 */
public abstract class BaseBridge {
    protected Config config;
    protected Options options;

    public abstract boolean isTrustedPackage(String pkg);

    public abstract Result2 requestIdSync(String key, Bundle options);

    /**
     * 初始化接口，由 setOptions 调用
     *
     * @param options
     */
    public abstract void init(Options options);

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Stores the options before calling init, so init implementations can read this.options; init
     * runs again on every call.
     */
    public void setOptions(Options options) {
        this.options = options;
        init(options);
    }

    /**
     * 异步执行 id 请求
     */
    public abstract void requestId(String key, Bundle options, OnGetResultCallback<String> callback);

    public interface OnGetResultCallback<T> {
        void onResult(T result, Bundle extra);

        void onError(int code, Exception e, Bundle extra);
    }

    /**
     * errCode 0 means success. error leaves id null and success leaves exception null.
     */
    public static class Result2 {
        public int errCode; // 返回值
        public String id;
        public Exception exception; // 当错误时携带的异常

        public Result2() {
        }

        public Result2(int code, String id, Exception exception) {
            this.errCode = code;
            this.id = id;
            this.exception = exception;
        }

        public static Result2 error(int code, Exception e) {
            return new Result2(code, null, e);
        }

        public static Result2 success(String id) {
            return new Result2(0, id, null);
        }

        public boolean isSuccess() {
            return errCode == 0;
        }
    }


    public static class Options {
    }

    /**
     * Plain holder that the subclass reads during init; IdManager fills all five fields before
     * calling setConfig.
     */
    public static class Config {
        public IdProviderFactory.IdFactoryProvider idFactoryProvider;
        public ChannelFactory.ChannelProvider channelProvider;
        public Context context;
        public ExecutorService workExecutor;
        public ExecutorService parallelExecutor;
    }
}

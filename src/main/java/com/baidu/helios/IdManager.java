/*
 * Builds one process-wide id manager. Its constructor creates a bridge through the factory, gives
 * it a Config of id providers, channels, the application context and two executors, and then calls
 * setOptions, which starts the bridge's init. Synchronous requests go straight to the bridge.
 * Asynchronous requests wrap the caller's callback so that results reach a Looper thread as
 * ResultHandler messages.
 */
package com.baidu.helios;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.baidu.helios.bridge.BaseBridge;
import com.baidu.helios.bridge.BridgeFactory;
import com.baidu.helios.impl.BridgeProviderImpl;
import com.baidu.helios.impl.DefaultChannels;
import com.baidu.helios.impl.DefaultIdProviders;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IdManager {
    private static volatile IdManager instance;

    private Context mContext;
    private BridgeFactory bridgeFactory;
    private BaseBridge bridge;
    private ExecutorService executor;

    private IdManager(Context context) {
        mContext = context.getApplicationContext();
        bridgeFactory = new BridgeFactory(new BridgeProviderImpl());
        bridge = bridgeFactory.createBridge();

        BaseBridge.Config config = new BaseBridge.Config();
        config.idFactoryProvider = new DefaultIdProviders();
        config.channelProvider = new DefaultChannels();
        config.context = mContext;
        // With a core size of 0 and an unbounded queue, tasks still run on at most one thread, one
        // at a time and in submit order; that thread ends after 30 seconds idle.
        config.workExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // A SynchronousQueue holds no tasks, so each task starts at once on an idle or a new
        // thread; idle threads end after 5 seconds.
        config.parallelExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // setConfig must come before setOptions, because setOptions calls init, and
        // LocalBridge.init reads config.context and config.workExecutor.
        bridge.setConfig(config);
        bridge.setOptions(new BaseBridge.Options());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized IdManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdManager(context.getApplicationContext());
        }

        return instance;
    }

    public String getAid() {
        // Returns only the id field of the result; errCode and exception are not checked here.
        return bridge.requestIdSync("aid", null).id;
    }

    public void getOid(OnGetIdResultCallback<String> callback) {
        // Passing the main looper makes the caller's callback run on the UI thread, whatever
        // thread the bridge answers on.
        requestIdAsync("oid", callback, Looper.getMainLooper());
    }

    /**
     * The handler is bound to the given looper, so the bridge callback below only posts messages,
     * and the caller's callback runs later on that looper's thread.
     */
    private void requestIdAsync(String key, final OnGetIdResultCallback<String> callback, Looper looper) {
        final ResultHandler<String> handler = new ResultHandler<String>(callback, looper);
        bridge.requestId(key, null, new BaseBridge.OnGetResultCallback<String>() {
            @Override
            public void onResult(String id, Bundle options) {
                deliverResult(id, options);
            }

            public void deliverResult(String id, Bundle extra) {
                handler.sendResult(id, extra);
            }

            @Override
            public void onError(int errCode, Exception exception, Bundle extra) {
                handler.sendError(errCode, exception, extra);
            }
        });
    }

    BaseBridge getBridge() {
        return bridge;
    }

    /**
     * A message with what 0 carries a (result, extra) Pair. A message with what 1 carries an
     * (exception, extra) Pair, with the error code in arg1. Messages with any other what value are
     * dropped.
     */
    static class ResultHandler<T> extends Handler {
        private OnGetIdResultCallback<T> callback;

        public ResultHandler(OnGetIdResultCallback<T> callback, Looper mainLooper) {
            super(mainLooper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Pair<T, Bundle> result = (Pair<T, Bundle>) msg.obj;
                    callback.onResult(result.first, result.second);
                    break;
                }

                case 1: {
                    Pair<Exception, Bundle> result = (Pair<Exception, Bundle>) msg.obj;
                    callback.onError(msg.arg1, result.first, result.second);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * obtainMessage takes a pooled Message, and sendToTarget queues it on this handler's
         * looper.
         */
        public void sendResult(T result, Bundle bundle) {
            obtainMessage(0, Pair.create(result, bundle)).sendToTarget();
        }

        public void sendError(int code, Exception e, Bundle bundle) {
            obtainMessage(1, code, 0, Pair.create(e, bundle)).sendToTarget();
        }
    }
}

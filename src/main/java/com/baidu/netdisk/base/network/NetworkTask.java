/*
 * Wraps a factory-built RequestExecutor and forwards the arguments of execute to it, casting the
 * result to T. A null or omitted factory falls back to the default one, and the no-argument
 * constructor passes 20000 as the int argument.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.RequestExecutor;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 * 网络请求实现任务
 * @param <T>
 */
public class NetworkTask<T> {
    protected RequestExecutor task;

    public NetworkTask(int intParam, NetworkTaskFactory factory) {
        if (factory == null) {
            factory = new DefaultNetworkTaskFactory();
        }
        task = factory.createTask(intParam);
    }

    public NetworkTask(int priority) {
        this(priority, new DefaultNetworkTaskFactory());
    }

    public NetworkTask() {
        this(20000);
    }

    /**
     * 执行请求
     */
    public T execute(Object... params) throws UnsupportedOperationException,
            KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // The cast is unchecked because of erasure, so a wrong result type fails only where the
        // caller uses the value.
        return (T) task.execute(params);
    }
}

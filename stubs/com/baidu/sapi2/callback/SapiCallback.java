// Stand-in for the sign-in SDK (com.baidu.sapi2.callback.SapiCallback): the callback of each sign-in request; the stand-in calls it on the main thread.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}

/*
 * Receives the result of an asynchronous SAPI tpl stoken request and records it in the internal
 * AccountUtils store, sending a statistics event each time. On success the stoken for the current
 * tpl name is stored. On failure the tpl stoken validity flag is set from the failure type and
 * from the SAPI session's bduss. Both outcomes count down the optional latch, so a waiting thread
 * resumes after either one, while onStart and onFinish only log.
 */
package com.baidu.netdisk.account;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.activation.ActivationStats;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

import java.util.concurrent.CountDownLatch;

class AccountStokenCallback extends GetTplStokenCallback {
    /**
     * May be null; when set, it is counted down once in onSuccess or once in onFailure.
     */
    private final CountDownLatch latch;

    AccountStokenCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.baidu.sapi2.callback.GetTplStokenCallback#onSuccess(com.baidu.sapi2
	 * .result.GetTplStokenResult)
	 */
    @Override
    public void onSuccess(GetTplStokenResult result) {
        String tplName = AccountTplHelper.getTplName();
        // With an empty tpl name nothing is stored and no stats event is sent, but the latch is
        // still released below.
        if (!TextUtils.isEmpty(tplName)) {
            String stoken = result.tplStokenMap.get(tplName);
            ActivationStats.recordEvent(BaseApplication.getContext(), "i_stats_get_stoken", "async");
            AccountUtils.getInstance().setStoken(stoken);
            AccountUtils.getInstance().setTplStokenValid(false);
        }
        Logger2.d("Callback", "获取SToken成功:" + tplName);
        if (null != latch) {
            latch.countDown();
        }
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.baidu.sapi2.callback.GetTplStokenCallback#onFailure(com.baidu.sapi2.
	 * result.GetTplStokenResult)
	 */
    @Override
    public void onFailure(GetTplStokenResult result) {
        Logger2.d("Callback", "获取SToken失败:" + result);
        ActivationStats.recordEvent(BaseApplication.getContext(), "i_stats_get_stoken", result.failureType.name(), String.valueOf(result.getResultCode()));
        // Only these two failure types compare the SAPI session's bduss with the app's own; every
        // other failure type marks the stoken invalid.
        if (result.failureType == GetTplStokenResult.FailureType.PTOKEN_EMPTY
                || result.failureType == GetTplStokenResult.FailureType.BDUSS_PTOKEN_NOT_MATCH) {
            String sapiBduss = SapiAccountManager.getInstance().getSession("bduss");
            // If SAPI has no bduss or a different one, the stoken is marked invalid, and a
            // non-empty SAPI bduss is saved as the app's session; an equal bduss marks it valid.
            if (TextUtils.isEmpty(sapiBduss) || !sapiBduss.equals(AccountUtils.getInstance().getBduss())) {
                AccountUtils.getInstance().setTplStokenValid(false);
                if (!TextUtils.isEmpty(sapiBduss)) {
                    AccountUtils.getInstance().saveSession(BaseApplication.getContext(), sapiBduss);
                }
            } else {
                AccountUtils.getInstance().setTplStokenValid(true);
            }
        } else {
            AccountUtils.getInstance().setTplStokenValid(false);
        }
        if (null != latch) {
            latch.countDown();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.sapi2.callback.GetTplStokenCallback#onStart()
     */
    @Override
    public void onStart() {
        Logger2.d("Callback", "获取SToken onStart()");
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.sapi2.callback.GetTplStokenCallback#onFinish()
     */
    @Override
    public void onFinish() {
        Logger2.d("Callback", "获取SToken onFinish()");
    }
}

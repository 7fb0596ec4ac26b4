/*
 * Makes sure the session has a stoken for a bduss by asking the account SDK for the login
 * template's stoken when none is stored and a refresh is wanted. The answer comes through a
 * callback, and a latch lets background callers wait for it while the main thread returns at once.
 */
package com.baidu.netdisk.component.caller;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountTplHelper;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 网络层调用账号模块的入口.
 */
public class LoginCaller {

    private static final String TAG = "LoginCaller";

    /**
     * 等待登录模块给出 stoken 的最长时间.
     */
    private static final long WAIT_SECONDS = 10;

    /**
     * 保证当前会话有 bduss 对应的 stoken: 没有且 refreshOnMissing 时, 向登录模块取登录模板的 stoken 并存入
     * AccountUtils. 不在主线程时等到取完为止.
     */
    public static void insureSToken(String bduss, boolean refreshOnMissing) {
        // There is nothing to do when refresh is off, there is no bduss, or a stoken is already
        // stored, so repeat calls send no request.
        if (!refreshOnMissing || TextUtils.isEmpty(bduss)
                || !TextUtils.isEmpty(AccountUtils.getInstance().getStoken())) {
            return;
        }
        final String tpl = AccountTplHelper.getTplName();
        // The latch has one count and is released in onFinish, so a waiting caller wakes after
        // either success or failure.
        final CountDownLatch latch = new CountDownLatch(1);
        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onSuccess(GetTplStokenResult result) {
                // The result maps template names to stokens, and only this app's template entry is
                // used; an empty or missing entry stores nothing.
                String stoken = result.tplStokenMap.get(tpl);
                if (!TextUtils.isEmpty(stoken)) {
                    AccountUtils.getInstance().setStoken(stoken);
                }
            }

            @Override
            public void onFailure(GetTplStokenResult result) {
                KernelLog.d(TAG, "get stoken failed: " + result.failureType);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                latch.countDown();
            }
        }, bduss, Collections.singletonList(tpl));
        // On the main thread the method returns before the stoken arrives and so never blocks the
        // UI. Other threads wait at most WAIT_SECONDS and then return whether or not it came.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}

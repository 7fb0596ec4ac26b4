/*
 * Implements IApplicationLike with every lifecycle callback left empty, so its only behaviour is
 * holding an IP2PManager, an ICookie and an IPrivateConfig behind setters and getters. Each getter
 * returns null until its setter has run, and a setter given null stores null.
 */
package com.baidu.netdisk.component.statistics;

import android.content.Context;

import com.baidu.netdisk.component.base.applicationlike.IApplicationLike;
import com.baidu.netdisk.ioc.ICookie;
import com.baidu.netdisk.ioc.IP2PManager;
import com.baidu.netdisk.ioc.IPrivateConfig;

public class StatsApplicationLike implements IApplicationLike {

    /**
     * Written only by setIP2PManager and read only by getIP2PManager within this class.
     */
    private IP2PManager mIP2PManager;

    private ICookie mICookie;

    private IPrivateConfig mIPrivateConfig;

    /**
     * All seven lifecycle callbacks have empty bodies, so calling them in any order has no effect
     * here.
     */
    @Override
    public void onAttachContext(Context base) {
    }

    @Override
    public void onPreSyncInit(final Context base) {
    }

    @Override
    public void onPostSyncInit(final Context base) {
    }

    @Override
    public void onAsyncInit(final Context base) {
    }

    @Override
    public void onAsyncDelayedInit(Context base) {

    }

    @Override
    public void onDestroy(Context base) {
    }

    @Override
    public void onFirstActivityCreated(Context base) {

    }

    public IP2PManager getIP2PManager() {
        return mIP2PManager;
    }

    public void setIP2PManager(IP2PManager mIP2PManager) {
        // The parameter shadows the field, so this. is needed; without it the assignment would
        // change only the parameter and the field would stay null.
        this.mIP2PManager = mIP2PManager;
    }

    public ICookie getICookie() {
        return mICookie;
    }

    public void setICookie(ICookie mICookie) {
        this.mICookie = mICookie;
    }

    public IPrivateConfig getIPrivateConfig() {
        return mIPrivateConfig;
    }

    public void setIPrivateConfig(IPrivateConfig mIPrivateConfig) {
        this.mIPrivateConfig = mIPrivateConfig;
    }
}

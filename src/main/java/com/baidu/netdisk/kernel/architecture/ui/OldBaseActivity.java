/*
 * Keeps a static list of live activities in creation order and loads each screen's layout when it
 * is created. onCreate sets the dark-skin flag before the superclass creation runs, then registers
 * the activity, calls setContentView and calls initView, in that order. onDestroy unregisters the
 * activity. The static helpers read the list to find the topmost unfinished activity or to finish
 * every activity.
 */
package com.baidu.netdisk.kernel.architecture.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry;
import com.bralatec.themeskin.SkinConfig;
import com.bralatec.themeskin.base.SkinBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：跟随主题换肤，记录存活的页面，创建时装入布局
 */
public abstract class OldBaseActivity extends SkinBaseActivity {

    /**
     * 存活的页面，按创建顺序，最后一个在最上层
     */
    public static final List<FragmentActivity> sActivities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 深色主题下页面的换肤属性随主题应用
        mIsActivityDark = !SkinConfig.isDefaultSkin(this);
        super.onCreate(savedInstanceState);
        // The activity is added only after super.onCreate, so getTopActivity, which reads from the
        // end of the list, sees it once base creation is done.
        sActivities.add(this);
        setContentView();
        // initView runs after setContentView, so views from getLayoutId's layout already exist
        // here.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Once removed, a destroyed activity can no longer be returned by getTopActivity or
        // finished by closeApplication.
        sActivities.remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 装入 getLayoutId 给出的布局，为 0 时不装
     */
    protected void setContentView() {
        int layoutId = getLayoutId();
        // A subclass that returns 0 supplies its content itself, for example in initView.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    public Context getContext() {
        return this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * 按名字取已注册的服务，未注册时为 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        // The cast to T is erased, so a wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) ServiceRegistry.INSTANCE.getServices().get(name);
    }

    public static FragmentActivity getTopActivity() {
        synchronized (sActivities) {
            // Walks from the newest entry back and skips finishing ones. For example, with [A, B]
            // where B is finishing, A is returned.
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                FragmentActivity activity = sActivities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 结束所有页面
     */
    public static void closeApplication() {
        List<FragmentActivity> activities;
        synchronized (sActivities) {
            // The loop runs over a copy, so entries removed from sActivities while activities
            // finish don't disturb it.
            activities = new ArrayList<>(sActivities);
        }
        for (FragmentActivity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

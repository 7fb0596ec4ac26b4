/*
 * Base activity that runs each lifecycle callback's superclass call inside a try block and hands
 * any Throwable to GaeaExceptionCatcher.handler instead of letting it propagate. When
 * DebugConfig.debugEnabled is set, the create, start, resume, pause, stop and destroy callbacks
 * also report a line naming the concrete subclass. A fragment factory is installed before
 * super.onCreate, and subclasses can add instantiators to it later. The fastOpen methods bracket
 * load-data and show-data phases under getName().
 */
package com.baidu.netdisk;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.netdisk.kernel.logging.DebugConfig;
import com.baidu.netdisk.kernel.logging.StatisticsUploader;
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.ui.widget.titlebar.AbstractTitleBar;
import com.baidu.netdisk.ui.widget.titlebar.BaseCollapsingTitleBar;
import com.baidu.netdisk.ui.widget.titlebar.BaseTitleBar;
import com.torsavio.monitor.fastopen.FastOpenStatistics;

import kotlin.jvm.functions.Function2;

/**
 * Activity基类，捕获生命周期中的异常
 */
public abstract class BaseActivity extends OldBaseActivity {

    private static final String TAG = "BaseActivity";

    /**
     * One factory per activity, built with this activity; keeping the same instance lets
     * instantiators added later reach the factory already set on the fragment manager.
     */
    private ActivityFragmentFactory mFragmentFactory = new ActivityFragmentFactory(this);

    /**
     * Not assigned in this class; when non-null it is destroyed in onDestroy and takes precedence
     * in getAbstractTitleBar.
     */
    protected BaseTitleBar            mTitleBar;
    // 带有折叠效果的标题栏，不要跟BaseTitleBar同时使用
    protected BaseCollapsingTitleBar  mCollapsingTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            if (DebugConfig.debugEnabled) {
                // For a subclass named MainActivity this reports "Activity MainActivity create";
                // the other callbacks differ only in the last word.
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" create");
            }
            // Set before super.onCreate because the fragment manager recreates saved fragments
            // during that call and must already use this factory.
            getSupportFragmentManager().setFragmentFactory(mFragmentFactory);
            super.onCreate(savedInstanceState);
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onStart() {
        try {
            if (DebugConfig.debugEnabled) {
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" start");
            }
            super.onStart();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onResume() {
        try {
            if (DebugConfig.debugEnabled) {
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" resume");
            }
            super.onResume();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onPause() {
        try {
            if (DebugConfig.debugEnabled) {
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" pause");
            }
            super.onPause();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onStop() {
        try {
            if (DebugConfig.debugEnabled) {
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" stop");
            }
            super.onStop();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (DebugConfig.debugEnabled) {
                StatisticsUploader.INSTANCE.report("Activity "+getClass().getSimpleName()+" destroy");
            }
            // Null when the subclass never set a title bar; it is released before the superclass
            // teardown, and the collapsing title bar is not destroyed here.
            if (mTitleBar != null) {
                mTitleBar.destroy();
            }
            super.onDestroy();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    /**
     * The instantiator receives a class name and this activity and returns a Fragment; the factory
     * is set again after adding so the manager keeps using the updated one.
     */
    protected void addFragmentInstantiator(Function2<? super String, ? super FragmentActivity, ? extends Fragment> instantiator) {
        mFragmentFactory.addFragmentInstantiator(instantiator);
        getSupportFragmentManager().setFragmentFactory(mFragmentFactory);
    }

    public BaseTitleBar getTitleBar() {
        return mTitleBar;
    }

    public BaseCollapsingTitleBar getCollapsingTitleBar() {
        return mCollapsingTitleBar;
    }

    /**
     * Prefers the plain title bar and falls back to the collapsing one, so the result is null when
     * neither is set.
     */
    public AbstractTitleBar getAbstractTitleBar() {
        if (mTitleBar != null) {
            return mTitleBar;
        }
        return mCollapsingTitleBar;
    }

    /**
     * Each call builds a new FastOpenStatistics keyed by getName(); a phase's start and end calls
     * match through that name and the shared part name, so start runs before end.
     */
    public void fastOpenLoadDataStart() {
        FastOpenStatistics fastOpenStatistics = new FastOpenStatistics(getName());
        fastOpenStatistics.startPart("part_loaddata");
    }

    public void fastOpenLoadDataEnd() {
        FastOpenStatistics fastOpenStatistics = new FastOpenStatistics(getName());
        fastOpenStatistics.endPart("part_loaddata");
    }

    public void fastOpenShowDataStart() {
        FastOpenStatistics fastOpenStatistics = new FastOpenStatistics(getName());
        fastOpenStatistics.startPart("part_showdata");
    }

    public void fastOpenShowDataEnd() {
        FastOpenStatistics fastOpenStatistics = new FastOpenStatistics(getName());
        fastOpenStatistics.endPart("part_showdata");
    }

    /**
     * Only wraps the superclass call; unlike the main callbacks it sends no debug report.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }

    @Override
    protected void onPostResume() {
        try {
            super.onPostResume();
        } catch (Throwable throwable) {
            GaeaExceptionCatcher.handler(throwable);
        }
    }
}

/*
 * ActivityGroup counterpart of the FragmentActivity skin base: it installs LayoutInflaterFactory
 * before super.onCreate, adds SkinInflaterFactory as an intercept for dark activities, overlays a
 * tinted full-screen LinearLayout on light ones after the first resume, and registers with
 * SkinManager while alive. Here mIsActivityDark is private and never assigned, so the dark path
 * runs only when a subclass overrides isActivityDark, and onThemeUpdate refreshes recorded views
 * and bar colors for every activity. All lifecycle overrides pass any Throwable to
 * GaeaExceptionCatcher.handler.
 */
package com.bralatec.themeskin.base;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.LayoutInflaterCompat;

import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.bralatec.themeskin.SkinConfig;
import com.bralatec.themeskin.util.BarUtils;
import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.util.SkinLog;
import com.bralatec.themeskin.attr.AttrKey;
import com.bralatec.themeskin.listener.IDynamicNewView;
import com.bralatec.themeskin.listener.ISkinUpdate;
import com.bralatec.themeskin.loader.LayoutInflaterFactory;
import com.bralatec.themeskin.loader.SkinInflaterFactory;
import com.bralatec.themeskin.loader.SkinManager;

import java.util.List;

public class SkinBaseActivityGroup extends ActivityGroup implements IDynamicNewView, ISkinUpdate {

    private static final String TAG = "skinTheme/SkinBaseActivityGroup";

    /**
     * 是否黑色主题
     */
    private boolean mIsActivityDark = false;

    protected LinearLayout mMongoliaView;

    private boolean hasMongoAttah = false;

    private LayoutInflaterFactory mLayoutInflaterFactory = new LayoutInflaterFactory();

    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            mSkinInflaterFactory = new SkinInflaterFactory(this);
            // A fresh LayoutInflaterFactory replaces the field's initial instance; it is set on
            // the inflater before super.onCreate, since a LayoutInflater takes only one factory
            // and inflation must already see it.
            mLayoutInflaterFactory = new LayoutInflaterFactory();

            LayoutInflaterCompat.setFactory2(getLayoutInflater(), mLayoutInflaterFactory);
            if (isActivityDark()) {
                mLayoutInflaterFactory.addIntercept(mSkinInflaterFactory);
            }

            super.onCreate(savedInstanceState);

            // Created after super.onCreate unless a subclass already set it; setActivityBg below
            // needs it non-null.
            if (mMongoliaView == null) {
                mMongoliaView = new LinearLayout(this);
            }

            setActivityBg();
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The overlay is attached on resume, once only, then bars are recolored and the
            // activity registers for skin updates; registration repeats on each resume.
            addMongoliaView();
            changeStatusColor();
            changeNavigationBarColor();
            SkinManager.getInstance().register(this);
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }

    private void addMongoliaView() {
        // hasMongoAttah stops a second addView of the same overlay, which would throw;
        // MATCH_PARENT plus being added last make it span and draw over the content.
        if (!isActivityDark() && !hasMongoAttah) {
            hasMongoAttah = true;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mMongoliaView.setLayoutParams(lp);
            ((ViewGroup) (getWindow().findViewById(android.R.id.content)))
                    .addView(mMongoliaView);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Skin listening stops and the skin factory is cleaned only after super.onDestroy
            // returns.
            SkinManager.getInstance().unregister(this);
            mSkinInflaterFactory.clean();
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    public void onThemeUpdate() {
        SkinLog.log(TAG, "onThemeUpdate");
        // Runs for light activities too, with no dark check.
        mSkinInflaterFactory.refreshSkin();
        changeStatusColor();
        changeNavigationBarColor();
        setActivityBg();
    }

    public SkinInflaterFactory getInflaterFactory() {
        return mSkinInflaterFactory;
    }

    public void changeStatusColor() {
        // Same outcome as an early return on customStatusBar: all three conditions must hold.
        if (needSetStatusBar() && SkinConfig.isEnabled() && !customStatusBar()) {
            BarUtils.setStatusBarColor(this);
        }
    }

    public void changeNavigationBarColor() {
        if (SkinConfig.isEnabled() && !customNavigationBar()) {
            BarUtils.setNavigationBarColor(this);
        }
    }

    public void setActivityBg() {
        // Ignored activities hide the overlay and skip tinting; for the rest it is shown, and
        // tinted only when not dark.
        if (SkinConfig.isIgnoredActivity(this)) {
            mMongoliaView.setVisibility(View.GONE);
            return;
        } else {
            mMongoliaView.setVisibility(View.VISIBLE);
        }
        if (!isActivityDark()) {
            mMongoliaView.setBackgroundColor(SkinColors.getBgColor());
        }
    }

    public boolean isActivityDark() {
        return mIsActivityDark;
    }

    @Override
    public void dynamicAddView(View view, List<AttrKey> attrKeys) {
        mSkinInflaterFactory.addDynamicViews(this, view, attrKeys);
    }

    @Override
    public void dynamicAddView(View view, String attrName, int attrRefId) {
        mSkinInflaterFactory.addDynamicView(this, view, attrName, attrRefId);
    }

    @Override
    public void dynamicAddFontView(TextView textView) {
        mSkinInflaterFactory.addDynamicFontView(this, textView);
    }

    /**
     * 是否自定义statusbar
     */
    public boolean customStatusBar() {
        return false;
    }

    /**
     * 是否自定义navigationbar
     */
    public boolean customNavigationBar() {
        return false;
    }

    /**
     * 是否需要设置状态栏
     */
    protected boolean needSetStatusBar() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    protected void onPostResume() {
        try {
            super.onPostResume();
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }
}

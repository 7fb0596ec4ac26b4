/*
 * Base FragmentActivity that wires skinning into layout inflation and theme changes. onCreate
 * installs LayoutInflaterFactory on the inflater and, for dark activities only, adds
 * SkinInflaterFactory as an intercept; light activities instead get a full-screen LinearLayout
 * overlay, added over the content on first resume and tinted with the skin background color. Each
 * resume registers with SkinManager as an ISkinUpdate listener, and onDestroy unregisters and
 * cleans the skin factory. Every lifecycle override passes any Throwable to
 * GaeaExceptionCatcher.handler instead of letting it propagate.
 */
package com.bralatec.themeskin.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.FragmentActivity;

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

public class SkinBaseActivity extends FragmentActivity implements IDynamicNewView, ISkinUpdate {

    private static final String TAG = "skinTheme/SkinBaseActivity";

    /**
     * 是否黑色主题
     */
    protected boolean mIsActivityDark = false;

    protected LinearLayout mMongoliaView;

    /**
     * Guards addMongoliaView so the overlay joins the content container once; a second addView of
     * the same child would throw.
     */
    private boolean hasMongoAttah = false;

    private LayoutInflaterFactory mLayoutInflaterFactory = new LayoutInflaterFactory();

    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            mSkinInflaterFactory = new SkinInflaterFactory(this);

            // The factory must be installed before any layout is inflated, so before
            // super.onCreate and setContentView; a LayoutInflater accepts only one factory.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), mLayoutInflaterFactory);
            // mIsActivityDark is read here, before super.onCreate, so a subclass must set it or
            // override isActivityDark before this point for the dark path to apply.
            if (isActivityDark()) {
                mLayoutInflaterFactory.addIntercept(mSkinInflaterFactory);
            }

            super.onCreate(savedInstanceState);

            // A subclass may supply its own overlay before this point; otherwise a plain
            // LinearLayout is created.
            if (mMongoliaView == null) {
                mMongoliaView = new LinearLayout(this);
            }

            // Visibility and color are set now although the overlay is attached only in onResume.
            setActivityBg();
        } catch (Throwable e){
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            addMongoliaView();
            changeStatusColor();
            changeNavigationBarColor();
            // Registration repeats on every resume; unregistering happens only in onDestroy.
            SkinManager.getInstance().register(this);
        } catch (Throwable e){
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Throwable e){
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    protected void onPostResume() {
        try {
            super.onPostResume();
        } catch (Throwable e){
            GaeaExceptionCatcher.handler(e);
        }
    }

    protected void addMongoliaView() {
        if (!isActivityDark() && !hasMongoAttah) {
            hasMongoAttah = true;
            // MATCH_PARENT on both axes and being added after the content views make the overlay
            // span and draw above the whole content area; dark activities never get it.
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
            // Only after super.onDestroy does the activity stop listening for skin changes and
            // have its skin factory cleaned.
            SkinManager.getInstance().unregister(this);
            mSkinInflaterFactory.clean();
        } catch (Throwable e){
            GaeaExceptionCatcher.handler(e);
        }
    }

    @Override
    public void onThemeUpdate() {
        SkinLog.log(TAG, "onThemeUpdate");
        // Only dark activities refresh the views recorded by the skin factory and recolor the bars
        // here; light ones just retint the overlay below.
        if(isActivityDark()) {
            mSkinInflaterFactory.refreshSkin();
            changeStatusColor();
            changeNavigationBarColor();
        }
        setActivityBg();
    }

    public SkinInflaterFactory getInflaterFactory(){
        return mSkinInflaterFactory;
    }

    public void changeStatusColor(){
        // A custom status bar returns before the needSetStatusBar and enabled checks.
        if(customStatusBar()) return;

        if(needSetStatusBar() && SkinConfig.isEnabled()){
            BarUtils.setStatusBarColor(this);
        }
    }

    public void changeNavigationBarColor(){
        if(SkinConfig.isEnabled() && !customNavigationBar()){
            BarUtils.setNavigationBarColor(this);
        }
    }

    public void setActivityBg() {
        // Ignored activities hide the overlay and skip tinting; others show it, and only light
        // activities get the background color.
        if(SkinConfig.isIgnoredActivity(this)){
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

    public LayoutInflaterFactory getLayoutInflaterFactory(){
        return mLayoutInflaterFactory;
    }

    /**
     * 是否自定义statusbar
     */
    public boolean customStatusBar(){
        return false;
    }

    /**
     * 是否自定义navigationbar
     */
    public boolean customNavigationBar(){
        return false;
    }

    /**
     * 是否需要设置状态栏
     */
    protected boolean needSetStatusBar(){
        return true;
    }

}

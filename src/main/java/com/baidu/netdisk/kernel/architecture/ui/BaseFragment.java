/*
 * Subclasses opt into theme updates by overriding isObserveSkinChange. Registration with
 * SkinManager happens in onCreate and removal in onDestroy, and each theme update calls
 * onSkinChanged. Back handling returns false unless overridden; FragmentManager.handleBackKey asks
 * every shown BaseFragment.
 */
package com.baidu.netdisk.kernel.architecture.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bralatec.themeskin.listener.ISkinUpdate;
import com.bralatec.themeskin.loader.SkinManager;

/**
 * 所有 Fragment 的基类：可接返回键，需要时跟随主题切换
 */
public class BaseFragment extends Fragment implements ISkinUpdate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isObserveSkinChange is read in both onCreate and onDestroy, so it must return the same
        // value for the fragment's whole life, or registration and removal will not pair up.
        if (isObserveSkinChange()) {
            SkinManager.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isObserveSkinChange()) {
            // The fragment is removed from SkinManager before the base class tears it down.
            SkinManager.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 返回键，处理了返回 true
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    /**
     * 是否跟随主题切换，是则在切换后调 onSkinChanged
     */
    public boolean isObserveSkinChange() {
        return false;
    }

    public void onSkinChanged() {
    }

    @Override
    public void onThemeUpdate() {
        onSkinChanged();
    }
}

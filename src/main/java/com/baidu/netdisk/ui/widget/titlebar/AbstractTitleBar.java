/*
 * Holds a page's activity and root view for subclasses. destroy clears the root's click listener
 * and then drops both references.
 */
package com.baidu.netdisk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

/**
 * A page's title bar: a view of the page with its back action; destroy releases the page.
 */
public abstract class AbstractTitleBar {

    protected Activity mActivity;

    protected View mRootView;

    protected AbstractTitleBar(Activity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
    }

    public void destroy() {
        if (mRootView != null) {
            mRootView.setOnClickListener(null);
        }
        // After destroy both fields are null, so subclasses must check them. A second call passes
        // the null check harmlessly.
        mRootView = null;
        mActivity = null;
    }
}

/*
 * Adds no behavior to AbstractTitleBar; the constructor passes the activity and root view through.
 */
package com.baidu.netdisk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

/**
 * The title bar that collapses as the page scrolls.
 */
public class BaseCollapsingTitleBar extends AbstractTitleBar {

    public BaseCollapsingTitleBar(Activity activity, View rootView) {
        super(activity, rootView);
    }
}

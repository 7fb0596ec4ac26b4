/*
 * A concrete AbstractTitleBar that only forwards its constructor arguments.
 */
package com.baidu.netdisk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

/**
 * The plain title bar.
 */
public class BaseTitleBar extends AbstractTitleBar {

    public BaseTitleBar(Activity activity, View rootView) {
        super(activity, rootView);
    }
}

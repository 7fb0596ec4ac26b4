/*
 * Adds no behaviour to FrameLayout. The one-argument constructor passes null attributes, and its
 * own type is what marks the header container.
 */
package com.baidu.netdisk.widget.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a list's pull-to-refresh header, held as the list's first item.
 */
public class RefreshHeaderLayout extends FrameLayout {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

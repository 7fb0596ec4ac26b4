/*
 * Swaps the drawable a ProgressBar shows in indeterminate mode and leaves its progress drawable
 * untouched; only ProgressBar views with drawable-type attributes change.
 */
package com.bralatec.themeskin.skin;

import android.view.View;
import android.widget.ProgressBar;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

/**
 * <p>indeterminate,区别于progressDrawable，精确进度值与未知进度值的区别</p>
 */
public class ProgressIndeterminateSkin extends SkinAttr {

    @Override
    protected void applyView(View view) {
        if (!(view instanceof ProgressBar)) return;
        ProgressBar progress = (ProgressBar) view;
        if (isDrawableType()) {
            progress.setIndeterminateDrawable(SkinColors.getDrawable(attrRefId));
        }
    }
}

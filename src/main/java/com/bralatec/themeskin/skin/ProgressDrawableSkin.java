/*
 * Swaps a ProgressBar's determinate progress drawable for a drawable-type attribute, and returns
 * at once for views that are not ProgressBars.
 */
package com.bralatec.themeskin.skin;

import android.view.View;
import android.widget.ProgressBar;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class ProgressDrawableSkin extends SkinAttr {

    @Override
    protected void applyView(View view) {
        if (!(view instanceof ProgressBar)) return;
        ProgressBar progress = (ProgressBar) view;
        if (isDrawableType()) {
            progress.setProgressDrawable(SkinColors.getDrawable(attrRefId));
        }
    }
}

/*
 * Reskins a view's background from attrRefId, as a plain color for color-type attributes or as a
 * drawable for drawable-type ones, and leaves it unchanged for any other type.
 */
package com.bralatec.themeskin.skin;

import android.view.View;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class BackgroundSkin extends SkinAttr {
    @Override
    protected void applyView(View view) {
        if (isColorType()) {
            view.setBackgroundColor(SkinColors.getColor(attrRefId));
        } else if (isDrawableType()) {
            view.setBackgroundDrawable(SkinColors.getDrawable(attrRefId));
        }
    }
}

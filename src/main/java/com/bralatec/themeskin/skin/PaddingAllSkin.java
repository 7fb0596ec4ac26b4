/*
 * Applies one dimension attribute as the same padding on all four sides, and leaves the view
 * untouched for any non-dimension attribute.
 */
package com.bralatec.themeskin.skin;

import android.view.View;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class PaddingAllSkin extends SkinAttr {
    @Override
    protected void applyView(View view) {
        if(isDimenType()) {
            int padding = SkinColors.getDimen(attrRefId);
            view.setPadding(padding, padding, padding, padding);
        }
    }
}

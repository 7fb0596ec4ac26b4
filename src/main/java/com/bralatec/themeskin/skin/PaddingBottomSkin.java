/*
 * Replaces only the bottom padding with a dimension attribute, passing the current left, top and
 * right values back so setPadding keeps them.
 */
package com.bralatec.themeskin.skin;

import android.view.View;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class PaddingBottomSkin extends SkinAttr{

    @Override
    protected void applyView(View view) {
        if(isDimenType()) {
            int padding = SkinColors.getDimen(attrRefId);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),view.getPaddingRight(), padding);
        }
    }
}

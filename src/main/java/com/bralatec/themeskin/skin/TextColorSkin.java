/*
 * Recolors a TextView's text: a color attribute gives one color for every state, while a
 * drawable-type attribute is read as a ColorStateList so the color can follow the view's state.
 */
package com.bralatec.themeskin.skin;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class TextColorSkin extends SkinAttr {

    @Override
    protected void applyView(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (isColorType()) {
                textView.setTextColor(SkinColors.getColor(attrRefId));
            } else if (isDrawableType()) {
                ColorStateList colorStateList = SkinColors.getColorStateList(attrRefId);
                // A null list leaves the current text color in place.
                if (colorStateList != null){
                    textView.setTextColor(colorStateList);
                }
            }
        }
    }
}

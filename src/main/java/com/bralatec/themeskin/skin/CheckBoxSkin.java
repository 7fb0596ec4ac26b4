/*
 * Replaces a CheckBox's button drawable with the one referenced by attrRefId, for drawable-type
 * attributes only.
 */
package com.bralatec.themeskin.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class CheckBoxSkin extends SkinAttr{
    @Override
    protected void applyView(View view) {
        if (isDrawableType()) {
            // The drawable is fetched before the CheckBox check, so other views still trigger the
            // lookup but are left unchanged.
            Drawable drawable = SkinColors.getDrawable(attrRefId);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setButtonDrawable(drawable);
            }
        }
    }
}

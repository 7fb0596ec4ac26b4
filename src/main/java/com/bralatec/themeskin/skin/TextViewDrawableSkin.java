/*
 * Puts the referenced drawable above a TextView's text at the drawable's intrinsic size, for
 * drawable-type attributes only.
 */
package com.bralatec.themeskin.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class TextViewDrawableSkin extends SkinAttr {
    @Override
    protected void applyView(View view) {
        if (!(view instanceof TextView)) return;

        TextView textView = (TextView) view;
        if (isDrawableType()) {
            Drawable drawable = SkinColors.getDrawable(attrRefId);
            // The left, right and bottom slots are passed as null, so any compound drawables
            // already on those sides are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }
}

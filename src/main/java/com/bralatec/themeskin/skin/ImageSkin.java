/*
 * Sets an ImageView's image from attrRefId: drawables are used directly, and colors are wrapped in
 * a ColorDrawable so a solid color fills the image slot.
 */
package com.bralatec.themeskin.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bralatec.themeskin.util.SkinColors;
import com.bralatec.themeskin.attr.SkinAttr;

public class ImageSkin extends SkinAttr {

    @Override
    protected void applyView(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (isDrawableType()) {
                imageView.setImageDrawable(SkinColors.getDrawable(attrRefId));
            } else if (isColorType()) {
                // A ColorDrawable has no intrinsic size, so the view's own bounds decide the
                // filled area.
                imageView.setImageDrawable(new ColorDrawable(SkinColors.getColor(attrRefId)));
            }
        }
    }
}

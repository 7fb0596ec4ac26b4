/*
 * Draws the icon straight onto the target canvas on every call, with no cache, passing the colour
 * filter through and not using dstRect.
 */
package com.baidu.netdisk.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

public class DirectRenderer extends Renderer {

    public DirectRenderer(VectorIcon params) {
        super(params);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect dstRect) {
        params.drawContent(canvas, width, height, colorFilter);
    }
}

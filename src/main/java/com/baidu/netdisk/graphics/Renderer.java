/*
 * Base for icon renderers. Each holds the shared icon parameters and draws them at a given pixel
 * size into a destination rectangle.
 */
package com.baidu.netdisk.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

public abstract class Renderer {
    protected VectorIcon params;

    public Renderer(VectorIcon params) {
        this.params = params;
    }

    public abstract void draw(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect dstRect);
}

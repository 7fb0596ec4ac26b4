package com.baidu.netdisk.graphics;

import android.graphics.Canvas;

public class RendererFactory {

    /**
     * The choice depends on the canvas and alpha at call time.
     */
    public static Renderer create(VectorIcon params, Canvas canvas) {
        // opaque drawing on a software canvas is recorded into a picture, everything else is cached in a bitmap
        if (!canvas.isHardwareAccelerated() && params.mAlpha == 1f) {
            // Always true here, since the outer test already requires a software canvas, so
            // DirectRenderer is never returned.
            if (!canvas.isHardwareAccelerated()) {
                return new PictureRenderer(params);
            }
            return new DirectRenderer(params);
        }
        // Hardware canvases and any alpha below 1 use the bitmap cache.
        return new BitmapCacheRenderer(params);
    }
}

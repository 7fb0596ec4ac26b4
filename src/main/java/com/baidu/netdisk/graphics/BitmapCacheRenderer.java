/*
 * Caches the icon as an ARGB bitmap. Each draw ensures a buffer of the capped target size exists
 * and re-renders the content into it only when the cache is invalid. It then stretches the whole
 * buffer into dstRect. Alpha and colour filter are applied by a paint at blit time, so they never
 * enter the cached pixels.
 */
package com.baidu.netdisk.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapCacheRenderer extends CacheRenderer {
    private Bitmap buffer;
    private Paint mPaint;

    public BitmapCacheRenderer(VectorIcon params) {
        super(params);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect dstRect) {
        // Each side is capped at 2048 pixels. A 3000x100 request gives a 2048x100 buffer, which
        // drawBitmap then stretches up to dstRect.
        int cacheWidth = Math.min(2048, width);
        int cacheHeight = Math.min(2048, height);
        ensureBuffer(cacheWidth, cacheHeight);

        if (!isCacheValid()) {
            renderToBuffer(cacheWidth, cacheHeight);
            markCacheValid();
        }
        drawBuffer(canvas, colorFilter, dstRect);
    }

    private void ensureBuffer(int width, int height) {
        if (buffer == null || !bufferMatches(width, height)) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheDirty = true;
        }
    }

    private boolean bufferMatches(int width, int height) {
        return width == buffer.getWidth() && height == buffer.getHeight();
    }

    private void renderToBuffer(int width, int height) {
        // The buffer is reused, so it is cleared first or the previous frame would show through
        // transparent areas.
        buffer.eraseColor(Color.TRANSPARENT);
        Canvas bufferCanvas = new Canvas(buffer);
        params.drawContent(bufferCanvas, width, height, null);
    }

    private void drawBuffer(Canvas canvas, ColorFilter filter, Rect dstRect) {
        Paint paint = obtainPaint(filter);
        canvas.drawBitmap(buffer, null, dstRect, paint);
    }

    private Paint obtainPaint(ColorFilter filter) {
        if (!isTranslucent() && filter == null) {
            // With full alpha and no filter there is nothing for a paint to do, so the bitmap is
            // drawn with the default paint.
            return null;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setFilterBitmap(true);
        }
        mPaint.setAlpha((int) (params.mAlpha * 255));
        mPaint.setColorFilter(filter);
        return mPaint;
    }
}

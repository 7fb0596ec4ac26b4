/*
 * Draws a left-pointing chevron as one stroked two-segment line on a 21 by 39 unit grid, scaled to
 * the requested width and height on each draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class ChevronLeftIcon extends VectorIcon {

    public ChevronLeftIcon(final Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(21.0f);
        mHeight = dp(39.0f);
    }

    @Override
    public void drawIcon(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        float scaleW = w / 21.0f;
        float scaleH = h / 39.0f;
        // The stroke follows the smaller axis factor so a stretched icon keeps an even line: for w
        // 42 and h 117 the factors are 2 and 3, dimension is 2 and the stroke is 12 pixels.
        float dimension = Math.min(scaleW, scaleH);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // The line runs from (18,36) to the tip at (3,19.5) and back to (18,3), so the 6-unit
        // round-capped stroke just fits the 21 by 39 grid on every side.
        mPath.moveTo(18, 36);
        mPath.rLineTo(-15, -16.5f);
        mPath.rLineTo(15, -16.5f);
        transformedPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f * 1.0f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * dimension * 6.0f);
        canvas.drawPath(transformedPath, strokePaint);
    }
}

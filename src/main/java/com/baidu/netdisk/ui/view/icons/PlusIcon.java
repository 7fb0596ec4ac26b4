/*
 * Draws a plus sign as a vertical and a horizontal stroke on a 24-by-24 unit grid. Each stroke is
 * drawn in its own pass after clearing the reused paths and reloading the scale matrix.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlusIcon extends VectorIcon {

    public PlusIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        float sx = w / 24.0f;
        float sy = h / 24.0f;
        // The stroke is 2.5 units times the smaller scale. At w = h = 48 it is 5 pixels wide, and
        // the round caps extend each bar 2.5 pixels past its end points.
        float vectorScale = Math.min(sx, sy);
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        mPath.moveTo(12.0f, 4.0f);
        // The end x of 11.9998 rather than 12 tilts the bar very slightly; at w = 24 the offset is
        // 0.0002 pixels.
        mPath.lineTo(11.9998f, 20.0f);
        iconPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFF030B1A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 2.5f);
        canvas.drawPath(iconPath, strokePaint);
        // Clearing the paths keeps the vertical bar from being stroked again with the horizontal
        // one.
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        mPath.moveTo(4.0f, 12.0f);
        mPath.lineTo(20.0f, 12.0f);
        iconPath.addPath(mPath, matrix);

        // strokePaint already exists from the first pass, so only its settings are reapplied here.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFF030B1A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 2.5f);
        canvas.drawPath(iconPath, strokePaint);
    }
}

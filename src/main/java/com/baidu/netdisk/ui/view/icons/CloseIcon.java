/*
 * Draws an X from two diagonal strokes across an 18-by-18 unit grid scaled to w by h. Each
 * diagonal is built, stroked and drawn in its own pass over the same path, matrix and stroke paint
 * fields.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class CloseIcon extends VectorIcon {

    public CloseIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(18.0f);
        mHeight = dp(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        float sx = w / 18.0f;
        float sy = h / 18.0f;
        // Taking the smaller axis scale keeps the stroke from growing along the longer side. For
        // example, at w = 36 and h = 54 the width is 2 * 1.275 = 2.55 pixels.
        float vectorScale = Math.min(sx, sy);
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        mPath.moveTo(3.8999f, 4.2f);
        mPath.lineTo(14.0999f, 14.4f);
        iconPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFF030B1A, 0.4f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 1.275f);
        canvas.drawPath(iconPath, strokePaint);
        // Clearing both paths here keeps the first diagonal from being stroked a second time
        // together with the second one.
        mPath.reset();
        iconPath.reset();

        // Reloading the identity before postScale stops the scale from being applied twice on top
        // of the first pass's matrix.
        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        mPath.moveTo(14.1001f, 4.2f);
        mPath.lineTo(3.9001f, 14.4f);
        iconPath.addPath(mPath, matrix);

        // No null check is needed here, because the first pass always creates strokePaint before
        // this point.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFF030B1A, 0.4f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 1.275f);
        canvas.drawPath(iconPath, strokePaint);
    }
}

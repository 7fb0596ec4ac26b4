/*
 * Draws an X by stroking two crossing diagonals from an 18-unit design box. Each draw resets the
 * inherited mPath and scaledPath, reloads scaleMatrix with the identity before scaling, and reuses
 * a stroke Paint that is created on the first call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CloseIcon5 extends VectorIcon {
    public CloseIcon5(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(18.0f);
        mHeight = toPx(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        float scaleX = width / 18.0f;
        float scaleY = height / 18.0f;
        // The path stretches by scaleX and scaleY separately, but the stroke width uses the
        // smaller factor. At 36×54 px the scale is 2, so the lines are 3.75 px thick.
        float scale = Math.min(scaleX, scaleY);

        mPath.reset();
        scaledPath.reset();
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.8999f, 4.20000f);
        mPath.lineTo(14.0999f, 14.4f);
        mPath.moveTo(14.0999f, 4.20000f);
        mPath.lineTo(3.8999f, 14.4f);
        scaledPath.addPath(mPath, scaleMatrix);

        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // Round caps extend each line half a stroke width past its endpoints.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(scale * 1.0f * 1.875f);

        canvas.drawPath(scaledPath, strokePaint);
    }
}

/*
 * Draws a right-pointing chevron as one filled outline laid out in a 7×11 unit box. Each draw call
 * rebuilds the outline in the inherited mPath. It then copies the outline into scaledPath through
 * scaleMatrix, stretched to the requested width and height, and paints it with the lazily created
 * fillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ChevronRightIcon extends VectorIcon {
    {
        // Instance initializers run right after super(context) returns, so these values replace
        // any the superclass constructor set; the 7 and 11 match the box the path uses.
        mAlpha = 1f;
        mWidth = dp(7);
        mHeight = dp(11);
    }

    public ChevronRightIcon(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        // The matrix goes back to identity first because postScale multiplies onto whatever is
        // already there; without this, a second draw at 14×22 would scale by 4 instead of 2 and
        // map (4.9253, 5.2508) to about (19.70, 21.00) rather than (9.85, 10.50).
        scaleMatrix.setValues(new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        scaleMatrix.postScale(width / 7f, height / 11f);

        mPath.moveTo(2.4035f, 0.2336f);
        mPath.cubicTo(2.0786f, -0.0913f, 1.5358f, -0.0753f, 1.1911f, 0.2694f);
        mPath.cubicTo(0.8583f, 0.6022f, 0.8318f, 1.1197f, 1.1229f, 1.4475f);
        mPath.lineTo(4.9253f, 5.2508f);
        mPath.lineTo(1.0113f, 9.1642f);
        mPath.cubicTo(0.6722f, 9.5032f, 0.6652f, 10.0459f, 0.9955f, 10.3762f);
        mPath.cubicTo(1.3145f, 10.6952f, 1.8313f, 10.6996f, 2.1718f, 10.3943f);
        mPath.lineTo(6.741f, 5.827f);
        mPath.cubicTo(6.9911f, 5.5769f, 7.0606f, 5.216f, 6.9472f, 4.9113f);
        mPath.cubicTo(6.9144f, 4.803f, 6.859f, 4.7009f, 6.7805f, 4.6125f);
        mPath.lineTo(2.4035f, 0.2336f);
        mPath.close();
        mPath.moveTo(2.4035f, 0.2336f);
        scaledPath.addPath(mPath, scaleMatrix);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xff333333, 1.0f));
        // fillPaint outlives each call, so the caller's filter is set every time; a null argument
        // replaces a filter left from an earlier draw.
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

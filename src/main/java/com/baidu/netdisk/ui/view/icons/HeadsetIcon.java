/*
 * Fills a headset outline in a 48-unit design box: a headband arc joined to two rounded ear cups,
 * traced as one closed contour. Each draw resets the inherited paths, reloads scaleMatrix with the
 * identity before scaling by width/48 and height/48, and fills with a Paint created on the first
 * call. A non-square size stretches the shape.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class HeadsetIcon extends VectorIcon {
    public HeadsetIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(48.0f);
        mHeight = toPx(48.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        scaledPath.reset();
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(width / 48.0f, height / 48.0f);
        mPath.moveTo(2.4f, 25.20000f);
        // The outer arc runs from x 2.4 to 45.6 around a center at (24, 25.2), a radius of 21.6.
        // The inner arc on the way back spans 40.72 to 7.12, a radius near 16.8, so the band is
        // about 4.8 units thick.
        mPath.cubicTo(2.4f, 13.2706f, 12.0706f, 3.6f, 24.0f, 3.6f);
        mPath.cubicTo(35.9294f, 3.6f, 45.6f, 13.2706f, 45.6f, 25.20000f);
        mPath.lineTo(45.6f, 39.0f);
        // Each ear cup is 10.8 units wide and runs from y 25.2 to 44.4, with both ends rounded by
        // a 5.4 radius.
        mPath.cubicTo(45.6f, 41.9823f, 43.1823f, 44.4f, 40.2f, 44.4f);
        mPath.cubicTo(37.2177f, 44.4f, 34.8f, 41.9823f, 34.8f, 39.0f);
        mPath.lineTo(34.8f, 30.6f);
        mPath.cubicTo(34.8f, 27.6177f, 37.2177f, 25.20000f, 40.2f, 25.20000f);
        mPath.cubicTo(40.3746f, 25.20000f, 40.5474f, 25.2083f, 40.7178f, 25.2245f);
        mPath.lineTo(40.7172f, 25.20000f);
        mPath.cubicTo(40.7172f, 16.0295f, 33.3695f, 8.5752f, 24.2402f, 8.403f);
        mPath.lineTo(23.9172f, 8.4f);
        mPath.cubicTo(14.7467f, 8.4f, 7.2924f, 15.7477f, 7.1203f, 24.8771f);
        mPath.lineTo(7.1172f, 25.20000f);
        mPath.lineTo(7.1171f, 25.2428f);
        mPath.cubicTo(7.3408f, 25.2145f, 7.5687f, 25.20000f, 7.8f, 25.20000f);
        mPath.cubicTo(10.7823f, 25.20000f, 13.2f, 27.6177f, 13.2f, 30.6f);
        mPath.lineTo(13.2f, 39.0f);
        mPath.cubicTo(13.2f, 41.9823f, 10.7823f, 44.4f, 7.8f, 44.4f);
        mPath.cubicTo(4.8177f, 44.4f, 2.4f, 41.9823f, 2.4f, 39.0f);
        mPath.lineTo(2.4f, 25.20000f);
        mPath.close();
        mPath.moveTo(2.4f, 25.20000f);

        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFAFB3BF, 1.0f));
        fillPaint.setColorFilter(filter);

        canvas.drawPath(scaledPath, fillPaint);
    }
}

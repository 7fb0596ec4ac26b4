/*
 * Draws a filled rounded capsule above a curved stroke in a 20 by 26 unit grid, using the same
 * colour argument and 0.3 for both parts. The scratch path, target path and matrix are reset
 * between the two parts. The fill paint and the stroke paint are each created on first use and
 * reconfigured on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class LocationPinIcon extends VectorIcon {
    public LocationPinIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(20.0f);
        mHeight = scaleSize(26.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        final float virtualWidth = width / 20.0f;
        final float virtualHeight = height / 26.0f;
        final float strokeScale = Math.min(virtualWidth, virtualHeight);
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        // The capsule spans x 4 to 16 and y 0 to 16, with corners of radius 6 made from cubic
        // curves. The repeated point at 10, 0 adds no visible segment.
        mPath.moveTo(10,0);
        mPath.lineTo(10,0);
        mPath.cubicTo(11.590689f,4.5060543e-16f,13.117854f,0.6325726f,14.2426405f,1.7573593f);
        mPath.cubicTo(15.367428f,2.8821461f,16,4.4093113f,16,6);
        mPath.lineTo(16,10);
        mPath.cubicTo(16,11.590689f,15.367428f,13.117854f,14.2426405f,14.2426405f);
        mPath.cubicTo(13.117854f,15.367428f,11.590689f,16,10,16);
        mPath.lineTo(10,16);
        mPath.cubicTo(8.409311f,16,6.882146f,15.367428f,5.7573595f,14.2426405f);
        mPath.cubicTo(4.6325727f,13.117854f,4,11.590689f,4,10);
        mPath.lineTo(4,6);
        mPath.cubicTo(4,4.4093113f,4.6325727f,2.8821461f,5.7573595f,1.7573593f);
        mPath.cubicTo(6.882146f,0.6325726f,8.409311f,2.9220477e-16f,10,0);
        mPath.close();
        mPath.moveTo(10,0);
        path.addPath(mPath, matrix);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        fillPaint.setColor(colorWithAlpha(0xFF5040FF, 0.3f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(path, fillPaint);


        // The second part is an open curve from 2, 19 to 18, 19 whose control points reach y
        // 23.0078, so it sags below the capsule.
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        mPath.moveTo(2,19);
        mPath.lineTo(2,19);
        mPath.cubicTo(6.5804f,23.0078f,13.4196f,23.0078f,18,19);
        mPath.lineTo(18,19);
        path.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF5040FF, 0.3f));
        strokePaint.setColorFilter(cf);
        // The stroke is 4 times the smaller axis scale. A 40 by 52 target gives scales 2 and 2, so
        // the stroke is 8 pixels wide, and the round caps extend both ends by 4.
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 4);
        canvas.drawPath(path, strokePaint);



    }

}

/*
 * Strokes three separate paths in a 24 by 24 unit grid: two hook-shaped segments and one short
 * diagonal between them. Each block resets the shared scratch path, target path and matrix, builds
 * its shape, maps it through the matrix, and strokes it with the one paint, which the first block
 * creates if it is missing. All blocks set the same join, cap, colour argument and width, so the
 * paint settings left over from an earlier call do not matter.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class UnlinkIcon extends VectorIcon {
    public UnlinkIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(24.0f);
        mHeight = scaleSize(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        final float virtualWidth = width / 24.0f;
        final float virtualHeight = height / 24.0f;
        // Every stroke is 1.7 times the smaller axis scale. A 48 by 48 target gives a stroke scale
        // of 2, so each line is 3.4 pixels wide.
        final float strokeScale = Math.min(virtualWidth, virtualHeight);
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        // The upper-right hook starts at 16.1978, 13.6145, curves around the upper right, and
        // stops at 10.3854, 7.8022. It leaves a gap toward the centre.
        mPath.moveTo(16.1978f,13.6145f);
        mPath.lineTo(18.4581f,11.3542f);
        mPath.cubicTo(20.0632f,9.7491f,20.0632f,7.1469f,18.4581f,5.5418f);
        mPath.lineTo(18.4581f,5.5418f);
        mPath.cubicTo(16.8531f,3.9368f,14.2508f,3.9368f,12.6458f,5.5418f);
        mPath.lineTo(10.3854f,7.8022f);
        path.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);


        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        // This hook mirrors the first one across the main diagonal, with x and y swapped, so its
        // open end faces the same central gap from the lower left.
        mPath.moveTo(13.6145f,16.1978f);
        mPath.lineTo(11.3541f,18.4582f);
        mPath.cubicTo(9.7491f,20.0632f,7.1468f,20.0632f,5.5417f,18.4582f);
        mPath.lineTo(5.5417f,18.4582f);
        mPath.cubicTo(3.9367f,16.8532f,3.9367f,14.2509f,5.5417f,12.6458f);
        mPath.lineTo(7.8021f,10.3855f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);



        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        // The short diagonal from 14.5832, 9.3272 to 9.3271, 14.5833 crosses the gap between the
        // hooks at right angles to the line joining them.
        mPath.moveTo(14.5832f,9.3272f);
        mPath.lineTo(9.3271f,14.5833f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);



    }

}

/*
 * Strokes two rounded bracket outlines on a 24 by 24 grid: one on the left opening leftward and
 * one on the right opening rightward. draw scales the grid to the requested size through the
 * matrix, builds each bracket in mPath, copies it scaled into outlinePath and strokes it with
 * strokePaint. Both brackets reuse the same inherited path, matrix and paint objects, so each pass
 * clears them before building its bracket.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ExitIcon extends VectorIcon {

    public ExitIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // The stroke width follows the smaller axis scale, so lines keep an even thickness when
        // the shape stretches; for w = 48 and h = 24, scaleX is 2, scaleY is 1 and strokes are 1.7
        // px wide.
        float scaleX = w / 24.0f;
        float scaleY = h / 24.0f;
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        outlinePath.reset();
        // Loading the identity before postScale keeps the scale from compounding onto whatever the
        // matrix held from the previous bracket or draw call.
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(5.0015f, 20.0f);
        mPath.lineTo(8.9999f, 20.0f);
        mPath.cubicTo(10.1045f, 20.0f, 10.9999f, 19.1046f,  10.9999f, 18.0f);
        mPath.lineTo(10.9999f, 6.0f);
        mPath.cubicTo(10.9999f, 4.8954f, 10.1045f, 4.0f, 8.9999f, 4.0f);
        mPath.lineTo(5.0015f, 4.0f);


        outlinePath.addPath(mPath, matrix);
        // The paint is made once and kept, and the second bracket below uses it without a null
        // check, so this block must stay ahead of it.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }


        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        float strokeWidth = scale * 1.7f;
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
        // Both paths are cleared again, or the left bracket would be stroked a second time
        // together with the right one.
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(20.0f, 4.0f);
        mPath.lineTo(16.0f, 4.0f);
        mPath.cubicTo(14.8954f, 4.0f, 14.0f, 4.8954f, 14.0f, 6.0f);
        mPath.lineTo(14.0f, 18.0f);
        mPath.cubicTo(14.0f, 19.1046f, 14.8954f, 20.0f, 16.0f, 20.0f);
        mPath.lineTo(20.0f, 20.0f);


        outlinePath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
    }
}

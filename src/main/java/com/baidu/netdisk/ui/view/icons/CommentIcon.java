/*
 * Draws a speech-bubble outline holding a right-pointing arrow, as four stroked segments on a 17
 * by 16 grid stretched to the requested size. Each segment runs the same cycle on the inherited
 * mPath, drawPath, matrix and strokePaint: clear both paths, reset the matrix and scale it, trace
 * the shape in grid units, copy it through the matrix into drawPath, set the paint, then draw. The
 * paint is created once and reused, so its settings are written again before every draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CommentIcon extends VectorIcon {

    /**
     * Sets the intrinsic size in the same 17 by 16 proportions as the grid that draw traces on.
     */
    public CommentIcon(Context context) {
        super(context);

        mAlpha = 1;
        mWidth = dp(17);
        mHeight = dp(16);
    }


    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Paths scale per axis, so width 34 and height 16 give scaleX 2 and scaleY 1, and the
        // bubble stretches to fit.
        float scaleX = width / (17.0f);
        float scaleY = height / (16.0f);

        // Stroke width follows the smaller factor: with those sizes scale is 1, so each line is
        // 1.5 pixels wide.
        float scale = Math.min(scaleX, scaleY);

        mPath.reset();
        drawPath.reset();

        // The matrix goes back to identity first so that postScale replaces the last scale instead
        // of multiplying it.
        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        // Rounded outline with a corner radius of 2.5. The right edge runs down to (16, 15) and
        // cuts back to (13.0226, 13.3712), which forms the tail.
        mPath.moveTo(1, 3.5f);
        mPath.cubicTo(1, 2.1193f, 2.1193f, 1, 3.5f, 1);
        mPath.lineTo(13.5f, 1);
        mPath.cubicTo(14.8807f, 1, 16, 2.1193f, 16, 3.5f);
        mPath.lineTo(16, 13.3712f);
        mPath.lineTo(16.0f, 15f);
        mPath.lineTo(13.0226f, 13.3712f);
        mPath.lineTo(3.5f, 13.3712f);
        mPath.cubicTo(2.1193f, 13.3712f, 1.0f, 12.2519f, 1.0f, 10.8712f);
        mPath.lineTo(1.0f, 3.5f);
        mPath.close();
        mPath.moveTo(1.0f, 3.5f);
        drawPath.addPath(mPath, matrix);

        drawPath.setFillType(Path.FillType.EVEN_ODD);

        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }

        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.5f);

        canvas.drawPath(drawPath, strokePaint);

        // addPath appends, so without this reset the bubble would be drawn again under the next
        // paint settings.
        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        // Shaft along y = 7, from x 6 to the arrow tip at x 12.
        mPath.moveTo(6, 7);
        mPath.lineTo(12, 7);
        drawPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.5f);

        canvas.drawPath(drawPath, strokePaint);

        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        // Both barbs start at the tip and end 2 units to the left, one about 2.04 up and the other
        // about 2.41 down.
        mPath.moveTo(12, 7);
        mPath.lineTo(10, 4.9588f);
        drawPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.5f);

        canvas.drawPath(drawPath, strokePaint);

        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(12, 7);
        mPath.lineTo(10, 9.4124f);
        drawPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.5f);

        canvas.drawPath(drawPath, strokePaint);
    }
}

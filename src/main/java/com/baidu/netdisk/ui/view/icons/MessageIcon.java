/*
 * Strokes a speech bubble with a plus sign inside, from three segments on a 20 by 19 grid scaled
 * per axis to the requested size. Each segment clears the shared paths, resets the matrix to
 * identity and rescales it, traces its shape, and draws with the lazily created stroke paint. The
 * paint's settings are written again each time. Stroke width is 1.7 times the smaller axis factor.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class MessageIcon extends VectorIcon {

    public MessageIcon(Context context) {
        super(context);

        mAlpha = 1;
        mWidth = dp(20);
        mHeight = dp(19);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Width 40 and height 19 give scaleX 2 and scaleY 1. The shape stretches, but min keeps
        // the stroke at 1.7 pixels.
        float scaleX = width / (20.0f);
        float scaleY = height / (19.0f);

        float scale = Math.min(scaleX, scaleY);

        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(1, 4);
        mPath.cubicTo(1, 2.3431f, 2.3431f, 1, 4, 1);
        mPath.lineTo(16, 1);
        mPath.cubicTo(17.6569f, 1, 19, 2.3431f, 19, 4);
        mPath.lineTo(19, 16);
        // Tail: the right edge runs past the bubble's bottom at y 16 down to 17.975, then cuts
        // back to (15.4271, 16).
        mPath.lineTo(19, 17.975f);
        mPath.lineTo(15.4271f, 16);
        mPath.lineTo(4, 16);
        mPath.cubicTo(2.3431f, 16, 1, 14.6569f, 1, 13);
        mPath.lineTo(1, 4);
        mPath.close();
        mPath.moveTo(1, 4);
        drawPath.addPath(mPath, matrix);

        drawPath.setFillType(Path.FillType.EVEN_ODD);

        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }

        // Round joins soften the bubble's corners and tail point. The later single-segment strokes
        // have no joins, so their miter setting does not change how they look.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.7f);

        canvas.drawPath(drawPath, strokePaint);

        // Reset before each segment because addPath appends; otherwise the bubble would be stroked
        // again.
        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        // Horizontal bar, 6.2 units long and centred on x 10.
        mPath.moveTo(6.9f, 8.5231f);
        mPath.lineTo(13.1f, 8.5231f);
        drawPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.7f);

        canvas.drawPath(drawPath, strokePaint);

        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        matrix.postScale(scaleX, scaleY);

        // Vertical bar of the same 6.2 length, centred on y 8.5231, so the two bars cross at their
        // midpoints.
        mPath.moveTo(10, 11.6231f);
        mPath.lineTo(10, 5.4231f);
        drawPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * 1.7f);

        canvas.drawPath(drawPath, strokePaint);
    }

}

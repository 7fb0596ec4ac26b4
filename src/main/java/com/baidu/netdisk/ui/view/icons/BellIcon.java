/*
 * Draws three stroked shapes on a 14 by 14 design grid: a short horizontal bar near the bottom, a
 * short vertical tick at the top, and a figure with straight sides, an arched top and a base line.
 * Each shape repeats the same steps: clear path and mPath, reset and scale the matrix, build the
 * outline in design units, copy it scaled into path, then configure the shared stroke paint and
 * draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class BellIcon extends VectorIcon {

    public BellIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(14.0f);
        this.mHeight = dp(14.0f);
    }

    @Override
    public void draw(final Canvas canvas, final int width, final int height, final ColorFilter colorFilter) {
        float scaleX = width / 14.0f;
        float scaleY = height / 14.0f;
        // Stroke widths use the smaller axis scale; at 28 by 14 scaleX is 2 and scaleY is 1, so a
        // 1-unit stroke is 1 pixel wide.
        float scaleXY = Math.min(scaleX, scaleY);

        // Shape 1
        path.reset();
        mPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(5.2666f, 11.55f);
        mPath.lineTo(8.7333f, 11.55f);
        path.addPath(mPath, matrix);
        // The paint is created only here; shapes 2 and 3 use strokePaint without a null check, so
        // this shape must stay first.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(this.withAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.0f);
        canvas.drawPath(path, strokePaint);

        // Shape 2
        path.reset();
        // Without clearing path, the next drawPath would repaint shape 1 together with shape 2.
        mPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(6.9999f, 2.5041f);
        mPath.lineTo(6.9999f, 1.8541f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(this.withAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.0f);
        canvas.drawPath(path, strokePaint);

        // Shape 3
        path.reset();
        mPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.7501f, 9.7083f);
        mPath.lineTo(3.7501f, 5.5252f);
        mPath.cubicTo(3.7501f, 3.9465f, 5.2051f, 2.6666f, 7.0001f, 2.6666f);
        mPath.cubicTo(8.795f, 2.6666f, 10.2501f, 3.9465f, 10.2501f, 5.5252f);
        mPath.lineTo(10.2501f, 9.7083f);
        // A second contour in the same path: a nearly horizontal base line under the two sides,
        // drawn with the same paint.
        mPath.moveTo(2.2334f, 9.8955f);
        mPath.lineTo(11.7665f, 9.9544f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(this.withAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        // Slightly thinner than the other shapes; at scaleXY 2 this gives about 1.84 pixels
        // instead of 2.
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 0.920833f);
        canvas.drawPath(path, strokePaint);
    }
}

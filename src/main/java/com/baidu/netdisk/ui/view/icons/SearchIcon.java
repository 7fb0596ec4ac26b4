/*
 * Strokes three shapes on a 25 by 24 design grid: a diagonal line from the upper right toward the
 * middle, a short line at right angles to it, and a circle of radius 6 centred at (10.5004, 14).
 * Each shape clears path and mPath, resets and scales the matrix, copies the design-unit outline
 * into path and draws it with the one shared stroke paint, whose join and cap are set again for
 * every shape.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class SearchIcon extends VectorIcon {

    public SearchIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(25.0f);
        this.mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        float scaleX = width / 25.0f;
        float scaleY = height / 24.0f;
        // At 25 by 48, scaleX is 1 and scaleY is 2, so the circle becomes an upright ellipse while
        // the strokes, scaled by the smaller factor, stay 1.7 pixels wide.
        float scaleXY = Math.min(scaleX, scaleY);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(20.3702f, 4.2595f);
        mPath.lineTo(14.993f, 9.6366f);
        path.addPath(mPath, matrix);
        // The paint is created only here; shapes 2 and 3 use strokePaint without a null check, so
        // this shape has to run first.
        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Runs with slope +1 in design units (2.3204 across and 2.3204 down), at right angles to
        // the first line's slope of -1.
        mPath.moveTo(17.6469f, 7.1465f);
        mPath.lineTo(19.9673f, 9.4669f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // The circle is traced from its top point (10.5004, 8) through its right, bottom and left
        // points, with each quarter split into cubic segments, and is then closed.
        mPath.moveTo(10.5004f, 8);
        mPath.lineTo(10.5004f, 8);
        mPath.cubicTo(11.553541f, 8, 12.588352f, 8.277277f, 13.5004f, 8.803847f);
        mPath.cubicTo(14.412448f, 9.330418f, 15.169982f, 10.087953f, 15.696553f, 11);
        mPath.cubicTo(16.223124f, 11.912047f, 16.5004f, 12.946858f, 16.5004f, 14);
        mPath.lineTo(16.5004f, 14);
        mPath.cubicTo(16.5004f, 15.053142f, 16.223124f, 16.087954f, 15.696553f, 17);
        mPath.cubicTo(15.169982f, 17.912048f, 14.412448f, 18.669582f, 13.5004f, 19.196154f);
        mPath.cubicTo(12.588352f, 19.722723f, 11.553541f, 20, 10.5004f, 20);
        mPath.lineTo(10.5004f, 20);
        mPath.cubicTo(8.909711f, 20, 7.382546f, 19.367428f, 6.257759f, 18.242641f);
        mPath.cubicTo(5.1329727f, 17.117853f, 4.5004f, 15.590689f, 4.5004f, 14);
        mPath.lineTo(4.5004f, 14);
        mPath.cubicTo(4.5004f, 12.409311f, 5.1329727f, 10.882146f, 6.257759f, 9.7573595f);
        mPath.cubicTo(7.382546f, 8.632573f, 8.909711f, 8, 10.5004f, 8f);
        mPath.close();
        mPath.moveTo(10.5004f, 8);
        path.addPath(mPath, matrix);
        // A round join for the closed circle replaces the miter join the two lines used; shape 1
        // sets the miter join again on the next draw call.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);
    }
}

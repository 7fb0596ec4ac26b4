/*
 * Strokes two mirrored bracket shapes on a 24-unit grid, both running from y 4 to y 20 with 2-unit
 * rounded corners: one open to the left spanning x 5 to 11, one open to the right spanning x 14 to
 * 20. Each is built in mPath, mapped into iconPath by a scaled iconMatrix and drawn with the
 * shared strokePaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class PauseIcon extends VectorIcon {
    public PauseIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(24f);
        mHeight = dp(24f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        float scaleX = (float) w / 24f;
        float scaleY = (float) h / 24f;
        // Stroke width tracks the smaller axis; w=24, h=48 gives 1.7 px while the shapes double in
        // height.
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        iconPath.reset();
        // Identity first: postScale multiplies onto the current matrix, so skipping this would
        // compound scales.
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(5.0015f, 20f);
        mPath.lineTo(8.9999f, 20f);
        mPath.cubicTo(10.1045f, 20f, 10.9999f, 19.1046f, 10.9999f, 18f);
        mPath.lineTo(10.9999f, 6f);
        mPath.cubicTo(10.9999f, 4.8954f, 10.1045f, 4f, 8.9999f, 4f);
        mPath.lineTo(5.0015f, 4f);
        iconPath.addPath(mPath, iconMatrix);
        // Only this first segment creates the paint; the second one reuses it without a check.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.7f);
        canvas.drawPath(iconPath, strokePaint);
        // Clear both paths so the first bracket is not drawn a second time.
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(20f, 4f);
        mPath.lineTo(16f, 4f);
        mPath.cubicTo(14.8954f, 4f, 14f, 4.8954f, 14f, 6f);
        mPath.lineTo(14f, 18f);
        mPath.cubicTo(14f, 19.1046f, 14.8954f, 20f, 16f, 20f);
        mPath.lineTo(20f, 20f);
        iconPath.addPath(mPath, iconMatrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.7f);
        canvas.drawPath(iconPath, strokePaint);

    }
}

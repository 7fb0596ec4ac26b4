/*
 * Strokes two open, round-cornered U shapes on a 24-unit grid, one opening up at the top and one
 * opening down at the bottom. Each is traced in mPath, copied into iconPath through iconMatrix
 * scaled to w and h, then drawn with the shared strokePaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class InboxIcon extends VectorIcon {
    public InboxIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(24f);
        mHeight = dp(24f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        float scaleX = (float) w / 24f;
        float scaleY = (float) h / 24f;
        // Each axis scales on its own, so the drawing stretches to w by h, but stroke width
        // follows the smaller factor; for w=48, h=24 the factors are 2 and 1, so the width is 1 *
        // 1.7 = 1.7 px.
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        iconPath.reset();
        // Back to identity first, since postScale multiplies onto whatever the matrix already
        // holds.
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(4f, 5.0015f);
        mPath.lineTo(4f, 8.9999f);
        mPath.cubicTo(4f, 10.1045f, 4.8954f, 10.9999f, 6f, 10.9999f);
        mPath.lineTo(18f, 10.9999f);
        mPath.cubicTo(19.1046f, 10.9999f, 20f, 10.1045f, 20f, 8.9999f);
        mPath.lineTo(20f, 5.0015f);
        iconPath.addPath(mPath, iconMatrix);
        // Created once and kept; the second shape below relies on it already existing.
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
        // Cleared so the first shape is not stroked again along with the second.
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(20f, 20f);
        mPath.lineTo(20f, 16f);
        mPath.cubicTo(20f, 14.8954f, 19.1046f, 14f, 18f, 14f);
        mPath.lineTo(6f, 14f);
        mPath.cubicTo(4.8954f, 14f, 4f, 14.8954f, 4f, 16f);
        mPath.lineTo(4f, 20f);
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

/*
 * Strokes two rounded tray outlines on a 24 by 24 grid: an upper U opening upward that spans y 5
 * to 11, and a lower inverted U opening downward that spans y 14 to 20. Each shape is built in
 * mPath, copied through the scaling matrix into outlinePath, and stroked with strokePaint. The
 * shapes share those inherited objects, so each pass resets them first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class InboxIcon2 extends VectorIcon {

    public InboxIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // Each axis gets its own scale, and the line thickness uses the smaller one; for w = h =
        // 72 both scales are 3 and strokes are 5.1 px wide.
        float scaleX = w / 24.0f;
        float scaleY = h / 24.0f;
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        outlinePath.reset();
        // The identity reset stops postScale from multiplying onto the scale left in the matrix by
        // an earlier pass.
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(4.0f, 5.0015f);
        mPath.lineTo(4.0f, 8.9999f);
        mPath.cubicTo(4.0f, 10.1045f, 4.8954f, 10.9999f, 6.0f, 10.9999f);
        mPath.lineTo(18.0f, 10.9999f);
        mPath.cubicTo(19.1046f, 10.9999f, 20.0f, 10.1045f,  20.0f, 8.9999f);
        mPath.lineTo(20.0f, 5.0015f);


        outlinePath.addPath(mPath, matrix);
        // The paint is created lazily on the first draw; the second pass relies on this block
        // having run.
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
        // Clearing both paths keeps the upper tray from being stroked again with the lower one.
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(20.0f, 20.0f);
        mPath.lineTo(20.0f, 16.0f);
        mPath.cubicTo(20.0f, 14.8954f, 19.1046f, 14.0f, 18.0f, 14.0f);
        mPath.lineTo(6.0f, 14.0f);
        mPath.cubicTo(4.8954f, 14.0f, 4.0f, 14.8954f, 4.0f, 16.0f);
        mPath.lineTo(4.0f, 20.0f);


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

/*
 * Draws a small rounded chevron pointing right, in one flat grey, from a shape laid out on a 6 by
 * 9 design grid. The constructor sets the intrinsic size. Each drawIcon call rebuilds the path,
 * scales it through the shared matrix and fills it with a paint that is created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowRightIcon extends VectorIcon {
    public ArrowRightIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(6);
        mHeight = dp(9);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int maxSize, ColorFilter filter) {
        // Both paths are cleared first because addPath appends, so the previous draw's points
        // would otherwise pile up.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        // Width scales by size over 6 and height by maxSize over 9; size 12 and maxSize 18 both
        // give 2, so the tip near x 5.06 lands near 10.1 px, while unequal ratios stretch the
        // chevron.
        scaleMatrix.postScale(size * 1f / 6, maxSize * 1f / 9);

        mPath.moveTo(1.66963f, 8.0583f);
        mPath.cubicTo(1.43382f, 8.29412f, 1.05148f, 8.29412f, 0.81564f, 8.05828f);
        mPath.lineTo(0.72684f, 7.96948f);
        mPath.cubicTo(0.491f, 7.73364f, 0.491f, 7.3513f, 0.72682f, 7.11548f);
        mPath.lineTo(3.5987f, 4.24265f);
        mPath.lineTo(0.72682f, 1.36981f);
        mPath.cubicTo(0.491f, 1.13399f, 0.491f, 0.75165f, 0.72684f, 0.51581f);
        mPath.lineTo(0.81564f, 0.42701f);
        mPath.cubicTo(1.05148f, 0.19117f, 1.43382f, 0.19117f, 1.66963f, 0.42699f);
        mPath.lineTo(4.96074f, 3.71827f);
        mPath.cubicTo(4.96367f, 3.72108f, 4.96659f, 3.72395f, 4.96948f, 3.72684f);
        mPath.lineTo(5.05828f, 3.81564f);
        mPath.cubicTo(5.27053f, 4.02789f, 5.29174f, 4.35881f, 5.12196f, 4.5948f);
        mPath.lineTo(5.05828f, 4.66965f);
        mPath.lineTo(5.05828f, 4.66965f);
        mPath.lineTo(1.66963f, 8.0583f);
        mPath.close();
        mPath.moveTo(1.66963f, 8.0583f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFAFB3BF, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

/*
 * Draws three filled dots in a row on a 48 by 48 grid, scaled on each call to the requested size.
 * Each dot is a circle of radius 4.8 on y=24, centred at x=24, 40.8 and 7.2 and built from four
 * cubics. All three contours go into mPath, are copied through the scale matrix into fillPath and
 * are filled once.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ThreeDotsIcon extends VectorIcon {

    public ThreeDotsIcon(Context c) {
        super(c);
        mAlpha = 1;

        mWidth = dp(48);
        mHeight = dp(48);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        // For width 48 the factor is 1 and the dots keep their grid positions; for width 24 the
        // centres move to x=12, 20.4 and 3.6.
        matrix.postScale(width / 48f, height / 48f);

        // The middle dot is built first, then the right dot, then the left.
        mPath.moveTo(24.0f, 19.2f);
        mPath.cubicTo(26.651f, 19.2f, 28.8f, 21.349f, 28.8f, 24.0f);
        mPath.cubicTo(28.8f, 26.651f, 26.651f, 28.8f, 24.0f, 28.8f);
        mPath.cubicTo(21.349f, 28.8f, 19.2f, 26.651f, 19.2f, 24.0f);
        mPath.cubicTo(19.2f, 21.349f, 21.349f, 19.2f, 24.0f, 19.2f);
        mPath.close();
        mPath.moveTo(24.0f, 19.2f);

        mPath.moveTo(40.8f, 19.2f);
        mPath.cubicTo(43.451f, 19.2f, 45.6f, 21.349f, 45.6f, 24.0f);
        mPath.cubicTo(45.6f, 26.651f, 43.451f, 28.8f, 40.8f, 28.8f);
        mPath.cubicTo(38.149f, 28.8f, 36.0f, 26.651f, 36.0f, 24.0f);
        mPath.cubicTo(36.0f, 21.349f, 38.149f, 19.2f, 40.8f, 19.2f);
        mPath.close();
        mPath.moveTo(40.8f, 19.2f);

        mPath.moveTo(7.2f, 19.2f);
        mPath.cubicTo(9.851f, 19.2f, 12.0f, 21.349f, 12.0f, 24.0f);
        mPath.cubicTo(12.0f, 26.651f, 9.851f, 28.8f, 7.2f, 28.8f);
        mPath.cubicTo(4.549f, 28.8f, 2.4f, 26.651f, 2.4f, 24.0f);
        mPath.cubicTo(2.4f, 21.349f, 4.549f, 19.2f, 7.2f, 19.2f);
        mPath.close();
        mPath.moveTo(7.2f, 19.2f);
        fillPath.addPath(mPath, matrix);
        // EVEN_ODD only changes the result where contours overlap. The circles are 7.2 units apart
        // at their nearest points (12 to 19.2), so each one fills solid.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-5262401, 1));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }
}

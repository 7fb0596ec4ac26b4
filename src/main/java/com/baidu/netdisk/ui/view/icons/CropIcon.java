/*
 * Fills a crop-tool glyph defined on a 24 by 24 grid and scaled independently along each axis to
 * the requested size. One path holds an outer contour, shaped as two crossing corner brackets, and
 * an inner rectangle; the even-odd rule turns the rectangle into a hole. The inherited fill paint
 * is built lazily, and its color and filter are set again on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CropIcon extends VectorIcon {

    public CropIcon(Context context) {
        super(context);

        mAlpha = 1;
        mWidth = dp(24);
        mHeight = dp(24);
    }


    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        // Per-axis scaling: drawn at 48 by 48, grid point (7.1322, 3.5625) lands at (14.2644,
        // 7.125).
        matrix.postScale(width / (1.0f * 24), height / (1.0f * 24));

        mPath.moveTo(7.1322F, 3.5625F);
        mPath.cubicTo(7.1322F, 3.0931F, 6.7517F, 2.7125F, 6.2822F, 2.7125F);
        mPath.cubicTo(5.8128F, 2.7125F, 5.4323F, 3.0931F, 5.4323F, 3.5625F);
        mPath.lineTo(5.4323F, 5.3141F);
        mPath.lineTo(3.0166F, 5.3141F);
        mPath.cubicTo(2.5472F, 5.3141F, 2.1666F, 5.6947F, 2.1666F, 6.1641F);
        mPath.cubicTo(2.1666F, 6.6335F, 2.5472F, 7.0141F, 3.0166F, 7.0141F);
        mPath.lineTo(5.4323F, 7.0141F);
        mPath.lineTo(5.4323F, 17.0625F);
        mPath.cubicTo(5.4323F, 17.532F, 5.8128F, 17.9125F, 6.2822F, 17.9125F);
        mPath.lineTo(16.1666F, 17.9125F);
        mPath.lineTo(16.1666F, 19.6641F);
        mPath.cubicTo(16.1666F, 20.1335F, 16.5472F, 20.5141F, 17.0166F, 20.5141F);
        mPath.cubicTo(17.4861F, 20.5141F, 17.8666F, 20.1335F, 17.8666F, 19.6641F);
        mPath.lineTo(17.8666F, 17.9125F);
        mPath.lineTo(20.2823F, 17.9125F);
        mPath.cubicTo(20.7517F, 17.9125F, 21.1323F, 17.532F, 21.1323F, 17.0625F);
        mPath.cubicTo(21.1323F, 16.5931F, 20.7517F, 16.2125F, 20.2823F, 16.2125F);
        mPath.lineTo(17.8666F, 16.2125F);
        mPath.lineTo(17.8666F, 6.1641F);
        mPath.cubicTo(17.8666F, 5.6947F, 17.4861F, 5.3141F, 17.0166F, 5.3141F);
        mPath.lineTo(7.1322F, 5.3141F);
        mPath.lineTo(7.1322F, 3.5625F);
        mPath.close();
        mPath.moveTo(7.1322F, 3.5625F);
        // Inner rectangle from (7.1322, 7.0141) to (16.1666, 16.2125), traced as a second contour
        // inside the first.
        mPath.moveTo(7.1322F, 7.0141F);
        mPath.lineTo(7.1322F, 16.2125F);
        mPath.lineTo(16.1666F, 16.2125F);
        mPath.lineTo(16.1666F, 7.0141F);
        mPath.lineTo(7.1322F, 7.0141F);
        mPath.close();
        mPath.moveTo(7.1322F, 7.0141F);
        drawPath.addPath(mPath, matrix);

        // Even-odd counts how many contours enclose a point. (12, 12) lies inside both, two is
        // even, so that window stays unfilled.
        drawPath.setFillType(Path.FillType.EVEN_ODD);

        if (null == fillPaint) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        // The base color is opaque black; any ColorFilter passed in is applied to it when drawing.
        fillPaint.setColor(colorWithAlpha(0xff000000, 1));
        fillPaint.setColorFilter(colorFilter);

        canvas.drawPath(drawPath, fillPaint);
    }

}

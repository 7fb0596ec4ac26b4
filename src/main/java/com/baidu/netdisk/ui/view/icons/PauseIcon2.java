/*
 * Fills two rounded vertical bars in one blue inside an 8-unit square, scaled to the requested
 * width and height. Both bars go into mPath before a single transform and a single draw call, so
 * they share the fill type, paint and filter. The paint is created on first use and then reused
 * across calls.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PauseIcon2 extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public PauseIcon2(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(8);
        mHeight = dpToPx(8);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        // At a 24-pixel square the scale is 3, so each 2.16-unit bar becomes 6.48 pixels wide.
        float scaleSvgW = tempWidth / 8f;
        float scaleSvgH = tempHeight / 8f;

        // 图标形状
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // The left bar spans x 0.4 to 2.56 and y 0.4 to 7.6, with corners of radius 1.08.
            mPath.moveTo(1.48f, 0.4f);
            mPath.cubicTo(2.07647f, 0.4f, 2.56f, 0.88353f, 2.56f, 1.48f);
            mPath.lineTo(2.56f, 6.52f);
            mPath.cubicTo(2.56f, 7.11647f, 2.07647f, 7.6f, 1.48f, 7.6f);
            mPath.cubicTo(0.88353f, 7.6f, 0.4f, 7.11647f, 0.4f, 6.52f);
            mPath.lineTo(0.4f, 1.48f);
            mPath.cubicTo(0.4f, 0.88353f, 0.88353f, 0.4f, 1.48f, 0.4f);
            mPath.close();

            mPath.moveTo(1.48f, 0.4f);

            // The right bar spans x 4.96 to 7.12 with the same height and corners, leaving a
            // 2.4-unit gap between the bars.
            mPath.moveTo(6.04f, 0.4f);
            mPath.cubicTo(6.63647f, 0.4f, 7.12f, 0.88353f, 7.12f, 1.48f);
            mPath.lineTo(7.12f, 6.52f);
            mPath.cubicTo(7.12f, 7.11647f, 6.63647f, 7.6f, 6.04f, 7.6f);
            mPath.cubicTo(5.44353f, 7.6f, 4.96f, 7.11647f, 4.96f, 6.52f);
            mPath.lineTo(4.96f, 1.48f);
            mPath.cubicTo(4.96f, 0.88353f, 5.44353f, 0.4f, 6.04f, 0.4f);
            mPath.close();

            mPath.moveTo(6.04f, 0.4f);

            outPath.addPath(mPath, matrix);
            // The bars do not overlap, so even-odd fills each one completely.
            outPath.setFillType(Path.FillType.EVEN_ODD);

            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
            }

            fillPaint.setColor(applyAlpha(0xFF06A7FF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }
    }
}

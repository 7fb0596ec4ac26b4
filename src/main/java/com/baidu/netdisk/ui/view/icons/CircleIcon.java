/*
 * Strokes a circle of radius 5.25 around (9, 9) on an 18 by 18 design grid, scaled to the size
 * given to draw, using the shared path, the shared matrix and a stroke paint created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class CircleIcon extends VectorIcon {

    public CircleIcon(Context context) {

        super(context);

        mAlpha = 1.0f;

        mWidth = dp(18);
        mHeight = dp(18);

    }


    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        float wRadio = width / 18.0f;
        float hRadio = height / 18.0f;
        float radio = Math.min(wRadio, hRadio);

        // Shape 1
        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(wRadio, hRadio);
        mPath.moveTo(9f, 9f);
        // Relative move from the centre to the circle's leftmost point, (3.75, 9), where the first
        // of eight cubic segments starts; they run round the circle and end back at this point.
        mPath.rMoveTo(-5.25f, 0f);
        mPath.cubicTo(3.75f, 7.6081476f, 4.303501f, 6.271878f, 5.287689f, 5.287689f);
        mPath.cubicTo(6.271878f, 4.303501f, 7.6081476f, 3.75f, 9.0f, 3.75f);
        mPath.cubicTo(10.391852f, 3.75f, 11.728122f, 4.303501f, 12.712311f, 5.287689f);
        mPath.cubicTo(13.696499f, 6.271878f, 14.25f, 7.6081476f, 14.25f, 9.0f);
        mPath.cubicTo(14.25f, 10.391852f, 13.696499f, 11.728122f, 12.712311f, 12.712311f);
        mPath.cubicTo(11.728122f, 13.696499f, 10.391852f, 14.25f, 9.0f, 14.25f);
        mPath.cubicTo(7.6081476f, 14.25f, 6.271878f, 13.696499f, 5.287689f, 12.712311f);
        mPath.cubicTo(4.303501f, 11.728122f, 3.75f, 10.391852f, 3.75f, 9.0f);
        path.addPath(mPath, matrix);
        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
       }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF03081A, 1f));
        strokePaint.setColorFilter(colorFilter);
        // 1.5 design units of stroke, scaled by the smaller axis ratio: at 36 by 27 the ratios are
        // 2 and 1.5, so the stroke is 2.25 pixels.
        strokePaint.setStrokeWidth(radio * 1.0f * 1.5f);
        canvas.drawPath(path, strokePaint);
    }
}

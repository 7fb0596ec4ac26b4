/*
 * Fills a magnifying glass in a 24-unit design box: a disc with a handle traced as one contour,
 * plus a smaller circle inside it that the EVEN_ODD fill type turns into the lens hole. Each draw
 * resets the inherited paths, reloads scaleMatrix with the identity before postScale, and fills
 * with a Paint created on the first call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class SearchIcon3 extends VectorIcon {
    public SearchIcon3(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(24.0f);
        mHeight = toPx(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        scaledPath.reset();
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(width / 24.0f, height / 24.0f);
        mPath.moveTo(1.75f, 11.0f);
        // The outer circle is centered at (11, 11) with radius 9.25. It breaks off near (18.36,
        // 16.61) to run out along the handle, whose end is rounded around (20.57, 20.33), and
        // rejoins the circle at (16.58, 18.38).
        mPath.cubicTo(1.75f, 5.8914f, 5.8914f, 1.75f, 11.0f, 1.75f);
        mPath.cubicTo(16.1086f, 1.75f, 20.25f, 5.8914f, 20.25f, 11.0f);
        mPath.cubicTo(20.25f, 13.1087f, 19.5444f, 15.0525f, 18.3565f, 16.6084f);
        mPath.lineTo(21.4175f, 19.4122f);
        mPath.cubicTo(21.9266f, 19.8785f, 21.9612f, 20.6692f, 21.4949f, 21.1783f);
        mPath.cubicTo(21.0287f, 21.6874f, 20.238f, 21.722f, 19.7289f, 21.2557f);
        mPath.lineTo(16.5839f, 18.3751f);
        mPath.cubicTo(15.0322f, 19.5518f, 13.0976f, 20.25f, 11.0f, 20.25f);
        mPath.cubicTo(5.8914f, 20.25f, 1.75f, 16.1086f, 1.75f, 11.0f);
        mPath.close();
        mPath.moveTo(1.75f, 11.0f);
        // The inner circle has radius 6.75 around the same center, so the ring is 2.5 units wide,
        // or 5 px when width is 48.
        mPath.moveTo(15.7396f, 15.8061f);
        mPath.cubicTo(15.7357f, 15.8099f, 15.7319f, 15.8137f, 15.7281f, 15.8174f);
        mPath.cubicTo(14.5103f, 17.0128f, 12.8412f, 17.75f, 11.0f, 17.75f);
        mPath.cubicTo(7.2721f, 17.75f, 4.25f, 14.7279f, 4.25f, 11.0f);
        mPath.cubicTo(4.25f, 7.2721f, 7.2721f, 4.25f, 11.0f, 4.25f);
        mPath.cubicTo(14.7279f, 4.25f, 17.75f, 7.2721f, 17.75f, 11.0f);
        mPath.cubicTo(17.75f, 12.8809f, 16.9807f, 14.5821f, 15.7396f, 15.8061f);
        mPath.close();
        mPath.moveTo(15.7396f, 15.8061f);

        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1.0f));
        fillPaint.setColorFilter(filter);

        canvas.drawPath(scaledPath, fillPaint);
    }
}

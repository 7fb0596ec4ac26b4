/*
 * Draws two stroked open paths in a 24 by 24 unit space, each a vertical line with one slanted
 * stroke at its end. The right path runs from (15, 4) down to (15, 20) and then up-right to (19,
 * 15.58). The left path is the same shape rotated half a turn about (12, 12). Both use the shared
 * inherited stroke paint, which only the first block creates.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class SortIcon extends VectorIcon {

    public SortIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dpToPx(24);
        mHeight = dpToPx(24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        float scaleX = width/24f;
        float scaleY = height/24f;
        // For a 24 by 48 px target the scales are 1 and 2, so minScale is 1 and the stroke is 1.7
        // px wide.
        float minScale = Math.min(scaleX, scaleY);

        // path_1
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        mPath.moveTo(15f, 4f);
        mPath.lineTo(15f, 20f);
        mPath.lineTo(19f, 15.5789f);
        combinedPath.addPath(mPath, transform);

        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // The ROUND join rounds the corner at (15, 20), where the vertical line meets the slanted
        // stroke.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);

        // path_2
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        mPath.moveTo(9f, 20f);
        mPath.lineTo(9f, 4f);
        mPath.lineTo(5f, 8.4211f);
        combinedPath.addPath(mPath, transform);

        // The second block reuses the paint created above without a null check, so it must stay
        // after the first.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);
    }
}

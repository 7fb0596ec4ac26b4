/*
 * Draws a picture icon on a 24-by-24 unit grid in two passes. The first pass draws a closed
 * M-shaped outline that is both filled and stroked. The second draws a rounded frame ring filled
 * with the even-odd rule. Each pass clears mPath and iconPath and reloads the matrix with a w / 24
 * by h / 24 scale. The fill paint created in the first pass is reused by the second, so the passes
 * must run in this order.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ImageIcon extends VectorIcon {

    public ImageIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        float sx = w / 24.0f;
        float sy = h / 24.0f;
        // Only the stroke width uses this value. For example, w = 48 and h = 72 give vectorScale
        // 2, so the outline is 2 * 1.1 = 2.2 pixels wide.
        float vectorScale = Math.min(sx, sy);
        mPath.reset();
        iconPath.reset();

        // Loading the identity first stops postScale from compounding with a scale left in matrix
        // by an earlier call.
        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        // A single closed contour, about 0.9 units thick, goes up the left stem, over a peak near
        // (12.2, 9.5), up the right stem and back along the inner edge. The stroke drawn below
        // over the same path widens every edge by 0.55 units on each side.
        mPath.moveTo(8.2163f, 15.7528f);
        mPath.cubicTo(8.0514f, 15.6545f, 7.9394f, 15.4261f, 7.9394f, 15.1805f);
        mPath.lineTo(7.9394f, 7.81f);
        mPath.cubicTo(7.9394f, 7.4673f, 8.1389f, 7.1897f, 8.3873f, 7.1897f);
        mPath.cubicTo(8.6336f, 7.1897f, 8.8341f, 7.4673f, 8.8341f, 7.81f);
        mPath.lineTo(8.8341f, 13.7011f);
        mPath.lineTo(11.9231f, 9.5429f);
        mPath.cubicTo(12.1002f, 9.3053f, 12.3761f, 9.3053f, 12.5471f, 9.5429f);
        mPath.lineTo(15.6666f, 13.7183f);
        mPath.lineTo(15.6666f, 7.8191f);
        mPath.cubicTo(15.6666f, 7.4764f, 15.8661f, 7.1977f, 16.1145f, 7.1977f);
        mPath.cubicTo(16.3608f, 7.1977f, 16.5603f, 7.4753f, 16.5603f, 7.8191f);
        mPath.lineTo(16.5603f, 15.1885f);
        mPath.cubicTo(16.5603f, 15.4421f, 16.4544f, 15.6625f, 16.2905f, 15.7596f);
        mPath.cubicTo(16.1257f, 15.859f, 15.9313f, 15.8099f, 15.802f, 15.6374f);
        mPath.lineTo(12.2468f, 10.8578f);
        mPath.lineTo(8.7048f, 15.6294f);
        mPath.cubicTo(8.6224f, 15.7436f, 8.5104f, 15.8008f, 8.3924f, 15.8008f);
        mPath.cubicTo(8.3311f, 15.8011f, 8.2708f, 15.7843f, 8.2163f, 15.7528f);
        mPath.close();
        mPath.moveTo(8.2163f, 15.7528f);
        iconPath.addPath(mPath, matrix);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(color(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(iconPath, fillPaint);

        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFF030B1A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 1.1f);
        canvas.drawPath(iconPath, strokePaint);
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        // The outer frame edge runs from (1.75, 1.25) to (22.75, 21.75) with 5.5-unit corners. The
        // inner edge, starting below, is inset 2 units with 3.5-unit corners.
        mPath.moveTo(1.75f, 6.75f);
        mPath.cubicTo(1.75f, 3.7124f, 4.2124f, 1.25f, 7.25f, 1.25f);
        mPath.lineTo(17.25f, 1.25f);
        mPath.cubicTo(20.2876f, 1.25f, 22.75f, 3.7124f, 22.75f, 6.75f);
        mPath.lineTo(22.75f, 16.25f);
        mPath.cubicTo(22.75f, 19.2876f, 20.2876f, 21.75f, 17.25f, 21.75f);
        mPath.lineTo(7.25f, 21.75f);
        mPath.cubicTo(4.2124f, 21.75f, 1.75f, 19.2876f, 1.75f, 16.25f);
        mPath.lineTo(1.75f, 6.75f);
        mPath.close();
        mPath.moveTo(1.75f, 6.75f);
        mPath.moveTo(7.25f, 3.25f);
        mPath.cubicTo(5.317f, 3.25f, 3.75f, 4.817f, 3.75f, 6.75f);
        mPath.lineTo(3.75f, 16.25f);
        mPath.cubicTo(3.75f, 18.183f, 5.317f, 19.75f, 7.25f, 19.75f);
        mPath.lineTo(17.25f, 19.75f);
        mPath.cubicTo(19.183f, 19.75f, 20.75f, 18.183f, 20.75f, 16.25f);
        mPath.lineTo(20.75f, 6.75f);
        mPath.cubicTo(20.75f, 4.817f, 19.183f, 3.25f, 17.25f, 3.25f);
        mPath.lineTo(7.25f, 3.25f);
        mPath.close();
        mPath.moveTo(7.25f, 3.25f);
        iconPath.addPath(mPath, matrix);
        // This is set after both contours are added. Points inside both rectangles are enclosed
        // twice and stay empty, which leaves only the 2-unit band between them filled.
        iconPath.setFillType(Path.FillType.EVEN_ODD);

        // fillPaint is non-null here because the first pass created it.
        fillPaint.setColor(color(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(iconPath, fillPaint);
    }
}

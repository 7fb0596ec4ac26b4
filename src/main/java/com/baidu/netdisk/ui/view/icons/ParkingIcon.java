/*
 * Draws a letter P inside a rounded square frame on a 24-by-24 unit grid as one filled path. All
 * four contours are added to iconPath before a single even-odd fill. No stroke is drawn, so draw
 * computes no stroke-width scale.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ParkingIcon extends VectorIcon {

    public ParkingIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        // The two scales can differ, so a non-square area stretches the icon. For example, w = 48
        // and h = 24 give sx = 2 and sy = 1.
        float sx = w / 24.0f;
        float sy = h / 24.0f;
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        // Contour one is the outer frame edge, from (1.75, 1.25) to (22.75, 21.75) with 5.5-unit
        // corners.
        mPath.moveTo(7.25f, 1.25f);
        mPath.cubicTo(4.2124f, 1.25f, 1.75f, 3.7124f, 1.75f, 6.75f);
        mPath.lineTo(1.75f, 16.25f);
        mPath.cubicTo(1.75f, 19.2876f, 4.2124f, 21.75f, 7.25f, 21.75f);
        mPath.lineTo(17.25f, 21.75f);
        mPath.cubicTo(20.2876f, 21.75f, 22.75f, 19.2876f, 22.75f, 16.25f);
        mPath.lineTo(22.75f, 6.75f);
        mPath.cubicTo(22.75f, 3.7124f, 20.2876f, 1.25f, 17.25f, 1.25f);
        mPath.lineTo(7.25f, 1.25f);
        mPath.close();
        mPath.moveTo(7.25f, 1.25f);
        // Contour two is the inner frame edge, inset by 2 units. A point between the two edges
        // lies inside one contour and is filled. A point inside both is not filled.
        mPath.moveTo(3.75f, 6.75f);
        mPath.cubicTo(3.75f, 4.817f, 5.317f, 3.25f, 7.25f, 3.25f);
        mPath.lineTo(17.25f, 3.25f);
        mPath.cubicTo(19.183f, 3.25f, 20.75f, 4.817f, 20.75f, 6.75f);
        mPath.lineTo(20.75f, 16.25f);
        mPath.cubicTo(20.75f, 18.183f, 19.183f, 19.75f, 17.25f, 19.75f);
        mPath.lineTo(7.25f, 19.75f);
        mPath.cubicTo(5.317f, 19.75f, 3.75f, 18.183f, 3.75f, 16.25f);
        mPath.lineTo(3.75f, 6.75f);
        mPath.close();
        mPath.moveTo(3.75f, 6.75f);
        // Contour three outlines the P: a stem from x 8.61 to 10.57 reaching down to y 16.93, and
        // a bowl reaching x 16.44. It also lies inside both frame edges, so its count is three,
        // which is odd, and it is filled.
        mPath.moveTo(9.2234f, 6.75f);
        mPath.lineTo(9.5895f, 6.75f);
        mPath.lineTo(13.5059f, 6.75f);
        mPath.cubicTo(15.1202f, 6.75f, 16.4403f, 8.1578f, 16.4403f, 9.8808f);
        mPath.cubicTo(16.4403f, 11.6037f, 15.1184f, 13.0136f, 13.504f, 13.0136f);
        mPath.lineTo(10.5682f, 13.0136f);
        mPath.lineTo(10.5682f, 15.9497f);
        mPath.cubicTo(10.5682f, 16.4902f, 10.13f, 16.9284f, 9.5895f, 16.9284f);
        mPath.cubicTo(9.049f, 16.9284f, 8.6108f, 16.4902f, 8.6108f, 15.9497f);
        mPath.lineTo(8.6108f, 13.0136f);
        mPath.lineTo(8.6108f, 7.7287f);
        mPath.lineTo(8.6108f, 7.4028f);
        mPath.cubicTo(8.6108f, 7.0426f, 8.8864f, 6.75f, 9.2234f, 6.75f);
        mPath.close();
        mPath.moveTo(9.2234f, 6.75f);
        // Contour four is the hole in the bowl, spanning x 10.57 to 14.65 and y 8.62 to 11.05.
        // Four enclosing contours give an even count, so the hole stays empty.
        mPath.moveTo(14.6459f, 9.8362f);
        mPath.cubicTo(14.6459f, 9.1774f, 14.1794f, 8.6188f, 13.6276f, 8.6188f);
        mPath.lineTo(10.5747f, 8.6188f);
        mPath.lineTo(10.5747f, 11.0536f);
        mPath.lineTo(13.6276f, 11.0536f);
        mPath.cubicTo(14.1794f, 11.0536f, 14.6459f, 10.4974f, 14.6459f, 9.8362f);
        mPath.close();
        mPath.moveTo(14.6459f, 9.8362f);
        iconPath.addPath(mPath, matrix);
        iconPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(color(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(iconPath, fillPaint);
    }
}

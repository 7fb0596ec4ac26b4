/*
 * Draws a 12 by 13 unit icon in two passes onto the same canvas: first a small filled dot, then a
 * stroked open curve and a circle of radius 4.5 centred at (6, 6.2207). Both passes share mPath,
 * fillPath and matrix, so each pass resets them before building. The dot is filled with fillPaint
 * and the second shape is outlined with strokePaint; both paints take the same color constant and
 * the caller's filter.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class RadioButtonIcon extends VectorIcon {

    public RadioButtonIcon(Context c) {
        super(c);
        mAlpha = 1;

        // Width and height differ (12 and 13), matching the grid sizes used in the scale factors
        // below.
        mWidth = dp(12);
        mHeight = dp(13);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // The grid is 12 wide and 13 tall, so x and y scale separately. s, the smaller of the two
        // factors, sizes the stroke, so on a non-square target the line never grows thicker than
        // the narrower axis allows.
        final float sx = width / 12f;
        final float sy = height / 13f;
        final float s = Math.min(sx, sy);
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(sx, sy);

        // Filled dot
        mPath.moveTo(5.4404F, 8.2781F);
        // Ten cubics trace a dot about 1.1 units across, centred near (6.0, 8.28), just below
        // where the stroked curve ends at (5.9859, 7.0265).
        mPath.cubicTo(5.4400206f, 8.398205f, 5.47738f, 8.515388f, 5.54707f, 8.61269f);
        mPath.cubicTo(5.6167607f, 8.709992f, 5.7152505f, 8.782482f, 5.828287f, 8.81967f);
        mPath.cubicTo(5.9413233f, 8.856857f, 6.063177f, 8.856857f, 6.1762133f, 8.81967f);
        mPath.cubicTo(6.28925f, 8.782482f, 6.3877397f, 8.709992f, 6.4574304f, 8.61269f);
        mPath.cubicTo(6.5271206f, 8.515388f, 6.56448f, 8.398205f, 6.5641003f, 8.2781f);
        mPath.cubicTo(6.56448f, 8.157995f, 6.5271206f, 8.0408125f, 6.4574304f, 7.94351f);
        mPath.cubicTo(6.3877397f, 7.8462076f, 6.28925f, 7.7737174f, 6.1762133f, 7.73653f);
        mPath.cubicTo(6.063177f, 7.6993423f, 5.9413233f, 7.6993423f, 5.828287f, 7.73653f);
        mPath.cubicTo(5.7152505f, 7.7737174f, 5.6167607f, 7.8462076f, 5.54707f, 7.94351f);
        mPath.cubicTo(5.47738f, 8.0408125f, 5.4400206f, 8.157995f, 5.4404f, 8.2781F);
        mPath.close();
        mPath.moveTo(5.4404F, 8.2781F);
        fillPath.addPath(mPath, matrix);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-2301978, 1));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);

        // Stroked curve and outer circle
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(sx, sy);

        mPath.moveTo(5.0002F, 5.161F);
        mPath.cubicTo(4.9888f, 4.7419f, 5.4076f, 4.2207f, 5.9859f, 4.2207f);
        mPath.cubicTo(6.5641f, 4.2207f, 7.0033f, 4.7217f, 6.9999f, 5.161f);
        mPath.cubicTo(6.9804f, 6.2137f, 5.9859f, 6.3209f, 5.9859f, 7.0265f);
        // Starting a new contour here leaves the first curve open, so only the circle is closed;
        // the open curve's ends take the round cap set below.
        mPath.moveTo(10.5F, 6.2207F);
        mPath.cubicTo(10.5F, 8.706f, 8.4853f, 10.7207f, 6.0F, 10.7207f);
        mPath.cubicTo(3.5147f, 10.7207f, 1.5F, 8.706f, 1.5F, 6.2207f);
        mPath.cubicTo(1.5F, 3.7354f, 3.5147f, 1.7207f, 6.0F, 1.7207f);
        mPath.cubicTo(8.4853f, 1.7207f, 10.5F, 3.7354f, 10.5F, 6.2207f);
        mPath.close();
        mPath.moveTo(10.5F, 6.2207F);
        fillPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(-2301978, 1));
        strokePaint.setColorFilter(filter);
        // The stroke width is in canvas pixels because fillPath is already scaled. For width 24
        // and height 26, sx = sy = 2, s = 2 and the stroke is 1.7; for width 24 and height 13, s =
        // 1 and the stroke is 0.85.
        strokePaint.setStrokeWidth(1 * s * 0.85f);
        canvas.drawPath(fillPath, strokePaint);
    }
}

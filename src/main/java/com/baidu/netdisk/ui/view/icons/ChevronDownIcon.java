/*
 * Draws a downward chevron as a single round-jointed stroke through three points on a 13 by 12
 * design grid, scaled to the size draw receives.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import com.baidu.netdisk.graphics.VectorIcon;

public class ChevronDownIcon extends VectorIcon {

    public ChevronDownIcon(Context context) {
        super(context);
        this.mAlpha = 1f;
        // The intrinsic 13 by 12 dp matches the divisors in draw, so at that size one design unit
        // equals one dp.
        this.mWidth = dp(13);
        this.mHeight = dp(12);
    }

    /**
     * Draws the icon scaled to the given size.
     *
     * @param canvas
     *            The canvas on which the icon will be drawn
     */
    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cm) {
        float scaleWidth = ((float) w) / 13;
        float scaleHeight = ((float) h) / 12;
        // Stroke width follows the smaller axis factor: at w=26, h=12 the factors are 2 and 1, so
        // the chevron doubles in width but strokes at 1 pixel.
        float scaleFactor = Math.min(scaleWidth, scaleHeight);
        // Both paths are cleared first because they are reused; without this, each draw would
        // append another copy of the chevron.
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f });
        iconMatrix.postScale(scaleWidth, scaleHeight);

        // shape
        mPath.moveTo(10.5f, 4.2001f);
        mPath.lineTo(6.4241f, 8.2001f);
        mPath.lineTo(2.5f, 4.2001f);
        iconPath.addPath(mPath, iconMatrix);

        // Stroke Paint
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Join.ROUND);
        strokePaint.setStrokeCap(Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xffa2abbd, 1f));
        strokePaint.setColorFilter(cm);
        strokePaint.setStrokeWidth(scaleFactor * 1 * 1);
        canvas.drawPath(iconPath, strokePaint);
    }
}

/*
 * Draws a downward arrow, a vertical shaft plus an open two-segment head, as round-capped strokes
 * on an 8 by 12 design grid scaled to the size draw receives.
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

public class ArrowDownIcon2 extends VectorIcon {

    public ArrowDownIcon2(Context context) {
        super(context);
        this.mAlpha = 1f;
        this.mWidth = dp(8);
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
        float scaleWidth = ((float) w) / 8;
        float scaleHeight = ((float) h) / 12;
        // Each axis scales separately, so the arrow stretches to fill w by h, while stroke width
        // takes the smaller factor: w=16, h=12 gives factors 2 and 1, so the stroke is 1 pixel.
        float scaleFactor = Math.min(scaleWidth, scaleHeight);
        mPath.reset();
        iconPath.reset();
        // The shared matrix is set back to identity before postScale so the scales do not compound
        // across repeated draws.
        iconMatrix.setValues(new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f });
        iconMatrix.postScale(scaleWidth, scaleHeight);

        // shape
        mPath.moveTo(3.9914f, 10.6495f);
        mPath.lineTo(3.9914f, 0.7500f);
        // shape
        mPath.moveTo(6.8874f, 8.3040f);
        mPath.lineTo(4.0f, 11.1913f);
        mPath.lineTo(1.1127f, 8.3040f);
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
        strokePaint.setColor(colorWithAlpha(0xff818999, 1f));
        strokePaint.setColorFilter(cm);
        strokePaint.setStrokeWidth(scaleFactor * 1 * 1);
        canvas.drawPath(iconPath, strokePaint);
    }
}

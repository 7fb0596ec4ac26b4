/*
 * Strokes two overlapping rounded rectangles onto a canvas, scaled from a 24-by-24 design grid to
 * the requested pixel size. The constructor sets the default alpha and size. draw builds each
 * shape in design units in mPath, maps it through mScaleMatrix into mScaledPath, and strokes it
 * with one lazily created Paint that both shapes share. Both shapes use the same color constant
 * and stroke width.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CopyIcon extends VectorIcon
{
    public CopyIcon (Context context)
    {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dpToPx(24);
        this.mHeight = dpToPx(24);
    }
    
    @Override
    public void draw (Canvas canvas, int width, int height, ColorFilter cFilter)
    {
        // Each axis gets its own factor from design units to pixels; a 48x36 request gives scaleX
        // 2 and scaleY 1.5.
        final float scaleX = (float)width / 24;
        final float scaleY = (float)height / 24;
        // Stroke width follows the smaller factor so lines do not thicken when the icon is
        // stretched; for 48x36, weight 1.5 gives 1.5 × 1.7 = 2.55 px.
        final float weight = Math.min(scaleX, scaleY);
        mPath.reset();
        mScaledPath.reset();
        // The matrix goes back to identity first because postScale multiplies onto its current
        // contents, so without this the scales would compound across shapes and calls.
        float[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values);
        mScaleMatrix.postScale(scaleX, scaleY);
        // This is an open contour of three sides of the rear rectangle (x 9–20, y 4–15), so it is
        // never closed. It ends at x 17.25 and starts at y 6.59, just past the front rectangle's
        // right and top edges.
        mPath.moveTo(9f, 6.5882f);
        mPath.lineTo(9f, 5.9412f);
        mPath.cubicTo(9f, 4.8691f, 9.8208f, 4f, 10.8333f, 4f);
        mPath.lineTo(18.1667f, 4f);
        mPath.cubicTo(19.1792f, 4f, 20f, 4.8691f, 20f, 5.9412f);
        mPath.lineTo(20f, 13.0588f);
        mPath.cubicTo(20f, 14.1309f, 19.1792f, 15f, 18.1667f, 15f);
        mPath.lineTo(17.25f, 15f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // The paint is created on first use and then kept, so every setting it needs is applied
        // again before each drawPath.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16577766, 1.0f));
        mStrokePaint.setColorFilter(cFilter);
        mStrokePaint.setStrokeWidth(weight * 1f * 1.7f);
        canvas.drawPath(mScaledPath, mStrokePaint);
        // Both paths are cleared because addPath appends; without this the rear outline would be
        // stroked again together with the front one.
        mPath.reset();
        mScaledPath.reset();
        float[] values2 = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values2);
        mScaleMatrix.postScale(scaleX, scaleY);
        // This is the closed front rectangle, x 4–17 and y 7–20, with each corner of radius 2
        // built from two cubic segments.
        mPath.moveTo(6f, 7f);
        mPath.lineTo(15f, 7f);
        mPath.cubicTo(15.53023f, 7f, 16.039284f, 7.2108574f, 16.414213f, 7.5857863f);
        mPath.cubicTo(16.789143f, 7.9607153f, 17f, 8.46977f, 17f, 9f);
        mPath.lineTo(17f, 18f);
        mPath.cubicTo(17f, 18.53023f, 16.789143f, 19.039284f, 16.414213f, 19.414213f);
        mPath.cubicTo(16.039284f, 19.789143f, 15.53023f, 20f, 15f, 20f);
        mPath.lineTo(6f, 20f);
        mPath.cubicTo(5.4697704f, 20f, 4.9607153f, 19.789143f, 4.5857863f, 19.414213f);
        mPath.cubicTo(4.2108574f, 19.039284f, 4f, 18.53023f, 4f, 18f);
        mPath.lineTo(4f, 9f);
        mPath.cubicTo(4f, 8.46977f, 4.2108574f, 7.9607153f, 4.5857863f, 7.5857863f);
        mPath.cubicTo(4.9607153f, 7.2108574f, 5.4697704f, 7f, 6f, 7f);
        mPath.close();
        mPath.moveTo(6f, 7f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16577766, 1.0f));
        mStrokePaint.setColorFilter(cFilter);
        mStrokePaint.setStrokeWidth(weight * 1f * 1.7f);
        canvas.drawPath(mScaledPath, mStrokePaint);
    }
}

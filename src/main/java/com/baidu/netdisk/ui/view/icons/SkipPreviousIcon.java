/*
 * Draws a left-pointing filled triangle with rounded corners beside a vertical bar, scaled from a
 * 37-by-36 design grid to the requested pixel size. Shapes are built in design units in mPath,
 * mapped through mScaleMatrix into mScaledPath, and drawn with paints that are created lazily and
 * kept on the instance. The triangle is filled. The bar comes from a thick, round-capped stroke of
 * a single vertical line. All shapes use one color constant.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class SkipPreviousIcon extends VectorIcon
{
    public SkipPreviousIcon (Context context)
    {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dpToPx(37);
        this.mHeight = dpToPx(36);
    }
    
    @Override
    public void draw (Canvas canvas, int width, int height, ColorFilter cFilter)
    {
        // Each axis has its own factor; a 74x72 request gives 2 on both, and weight is the smaller
        // of the two.
        final float scaleX = (float)width / 37;
        final float scaleY = (float)height / 36;
        final float weight = Math.min(scaleX, scaleY);
        mPath.reset();
        mScaledPath.reset();
        // The matrix goes back to identity first because postScale multiplies onto its current
        // contents, so skipping this would compound scales across shapes and calls.
        float[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values);
        mScaleMatrix.postScale(scaleX, scaleY);
        // The triangle's tip is near x 14.2 and its back edge sits at x 29.73 from y 9.74 to
        // 26.26, with every corner rounded by a cubic.
        mPath.moveTo(15.5426f, 15.7702f);
        mPath.cubicTo(14.2184f, 16.9619f, 14.2184f, 19.0382f, 15.5426f, 
                      20.2299f);
        mPath.lineTo(24.7248f, 28.4939f);
        mPath.cubicTo(26.6553f, 30.2314f, 29.7316f, 28.8613f, 29.7316f,
                   26.264f);
        mPath.lineTo(29.7316f, 9.7361f);
        mPath.cubicTo(29.7316f, 7.1388f, 26.6553f, 5.7687f, 24.7248f, 
                   7.5062f);
        mPath.lineTo(15.5426f, 15.7702f);
        mPath.close();
        mPath.moveTo(15.5426f, 15.7702f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // Path.reset keeps the fill type, so the EVEN_ODD rule set here stays on mScaledPath for
        // the later shapes and later calls.
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }
        mFillPaint.setColor(applyAlpha(-16578534, 1.0f));
        mFillPaint.setColorFilter(cFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
        // Clearing both paths keeps the triangle from being drawn again with the next shape, since
        // addPath appends.
        mPath.reset();
        mScaledPath.reset();
        float[] values2 = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values2);
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(9.3984f, 9f);
        mPath.lineTo(9.3984f, 27.0004f);
        mPath.lineTo(9.3984f, 9f);
        mPath.close();
        mPath.moveTo(9.3984f, 9f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        mFillPaint.setColor(applyAlpha(-16578534, 1.0f));
        mFillPaint.setColorFilter(cFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
        mPath.reset();
        mScaledPath.reset();
        float[] values3 = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values3);
        mScaleMatrix.postScale(scaleX, scaleY);
        // The bar is a single vertical segment at x 9.3984 from y 9 to 27.0004, and it gets its
        // width from the stroke alone.
        mPath.moveTo(9.3984f, 9f);
        mPath.lineTo(9.3984f, 27.0004f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // The stroke paint is first needed here, so its lazy creation sits with this last shape.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        // ROUND caps extend each end by half the stroke width, so at weight 2 the 7.79 px stroke
        // reaches about 3.9 px beyond both endpoints.
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16578534, 1.0f));
        mStrokePaint.setColorFilter(cFilter);
        mStrokePaint.setStrokeWidth(weight * 1f * 3.89712f);
        canvas.drawPath(mScaledPath, mStrokePaint);
    }
}

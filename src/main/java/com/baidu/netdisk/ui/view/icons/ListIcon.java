/*
 * Draws a rounded-rectangle outline around two horizontal arrows that point opposite ways, scaled
 * from a 25-by-24 design grid to the requested pixel size. Each of the three shapes is built in
 * design units in mPath, mapped through mScaleMatrix into mScaledPath, and drawn with fill and
 * stroke paints that are created lazily and kept on the instance. The outline is only stroked.
 * Each arrow is filled and then stroked over the same path, which widens it on every side. All
 * three shapes use one color constant.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class ListIcon extends VectorIcon
{
    public ListIcon (Context context)
    {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dpToPx(25);
        this.mHeight = dpToPx(24);
    }
    
    @Override
    public void draw (Canvas canvas, int width, int height, ColorFilter cFilter)
    {
        // The grid is 25 units wide and 24 high, so the axes scale separately; a 50x24 request
        // gives scaleX 2 and scaleY 1.
        final float scaleX = (float)width / 25;
        final float scaleY = (float)height / 24;
        // Stroke widths use the smaller factor so they do not grow when the icon is stretched. In
        // the 50x24 case weight is 1, giving a 1.875 px outline and 0.9375 px arrow strokes.
        final float weight = Math.min(scaleX, scaleY);
        mPath.reset();
        mScaledPath.reset();
        // Starting from identity matters because postScale multiplies onto whatever the matrix
        // holds; without the reset, scales from earlier shapes or calls would compound.
        float[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values);
        mScaleMatrix.postScale(scaleX, scaleY);
        // This rounded rectangle spans x 5.4375–20.2292 and y 3.9375–20.2917, and each corner is a
        // quarter turn of radius 2.1875 made from two cubics.
        mPath.moveTo(7.625f, 3.9375f);
        mPath.lineTo(18.0417f, 3.9375f);
        mPath.cubicTo(18.62164f, 3.9375f, 19.178417f, 4.1681256f, 19.588497f, 4.5782037f);
        mPath.cubicTo(19.998575f, 4.988282f, 20.2292f, 5.5450616f, 20.2292f, 6.125f);
        mPath.lineTo(20.2292f, 18.1042f);
        mPath.cubicTo(20.2292f, 18.68414f, 19.998575f, 19.240917f, 19.588497f, 19.650997f);
        mPath.cubicTo(19.178417f, 20.061075f, 18.62164f, 20.2917f, 18.0417f, 20.2917f);
        mPath.lineTo(7.625f, 20.2917f);
        mPath.cubicTo(7.0450616f, 20.2917f, 6.488282f, 20.061075f, 6.0782037f, 19.650997f);
        mPath.cubicTo(5.6681256f, 19.240917f, 5.4375f, 18.68414f, 5.4375f, 18.1042f);
        mPath.lineTo(5.4375f, 6.125f);
        mPath.cubicTo(5.4375f, 5.5450616f, 5.6681256f, 4.988282f, 6.0782037f, 4.5782037f);
        mPath.cubicTo(6.488282f, 4.1681256f, 7.0450616f, 3.9375f, 7.625f, 3.9375f);
        mPath.close();
        mPath.moveTo(7.625f, 3.9375f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // The paint is created only on the first call and kept on the instance, so join, cap,
        // width, color and filter are all set again before every use.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16577766, 1.0f));
        // cFilter is applied on every draw; a null value clears any filter the shared paint kept
        // from an earlier call.
        mStrokePaint.setColorFilter(cFilter);
        mStrokePaint.setStrokeWidth(weight * 1f * 1.875f);
        canvas.drawPath(mScaledPath, mStrokePaint);
        // Both paths are emptied because addPath appends to mScaledPath; without the reset the
        // outline would be filled along with the arrow.
        mPath.reset();
        mScaledPath.reset();
        float[] values2 = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values2);
        mScaleMatrix.postScale(scaleX, scaleY);
        // The lower arrow is a bar at y 13.18–13.79, running from x about 9.25 to 16.43. A
        // one-sided head runs down from its left end to about y 15.4, so the arrow points left.
        mPath.moveTo(9.5406f, 13.1801f);
        mPath.cubicTo(9.3798f, 13.1801f, 9.2495f, 13.3166f, 9.2495f, 13.485f);
        mPath.cubicTo(9.2495f, 13.5781f, 9.2902f, 13.6661f, 9.36f, 13.7238f);
        mPath.cubicTo(9.3776f, 13.7474f, 9.3985f, 13.7681f, 9.4219f, 13.7854f);
        mPath.lineTo(11.4985f, 15.3122f);
        mPath.cubicTo(11.6299f, 15.4089f, 11.8113f, 15.3758f, 11.9037f, 15.2381f);
        mPath.cubicTo(11.9963f, 15.0999f, 11.9645f, 14.9097f, 11.8329f, 14.813f);
        mPath.lineTo(10.4414f, 13.7899f);
        mPath.lineTo(16.1414f, 13.7899f);
        mPath.cubicTo(16.3021f, 13.7899f, 16.4325f, 13.6534f, 16.4325f, 13.485f);
        mPath.cubicTo(16.4325f, 13.3166f, 16.3021f, 13.1801f, 16.1414f, 13.1801f);
        mPath.lineTo(9.5406f, 13.1801f);
        mPath.close();
        mPath.moveTo(9.5406f, 13.1801f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // The fill paint is first needed here, so it is created at this point, and the third shape
        // uses it without a null check; this block must stay ahead of that one.
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }
        mFillPaint.setColor(applyAlpha(-16577766, 1.0f));
        mFillPaint.setColorFilter(cFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16577766, 1.0f));
        mStrokePaint.setColorFilter(cFilter);
        // Stroking the filled arrow at 0.9375 units, half the outline width, adds about 0.47 units
        // on each side, which thickens the thin bar and head.
        mStrokePaint.setStrokeWidth(weight * 1f * 0.9375f);
        canvas.drawPath(mScaledPath, mStrokePaint);
        mPath.reset();
        mScaledPath.reset();
        float[] values3 = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        mScaleMatrix.setValues(values3);
        mScaleMatrix.postScale(scaleX, scaleY);
        // The upper arrow mirrors the lower one: a bar at y 10.44–11.05 whose head rises from its
        // right end to about y 8.8, so it points right.
        mPath.moveTo(16.1264f, 11.049f);
        mPath.cubicTo(16.2871f, 11.049f, 16.4174f, 10.9124f, 16.4174f, 10.744f);
        mPath.cubicTo(16.4175f, 10.6509f, 16.3768f, 10.5629f, 16.307f, 10.5052f);
        mPath.cubicTo(16.2893f, 10.4816f, 16.2685f, 10.4609f, 16.245f, 10.4436f);
        mPath.lineTo(14.1684f, 8.9168f);
        mPath.cubicTo(14.037f, 8.8201f, 13.8556f, 8.8532f, 13.7633f, 8.9909f);
        mPath.cubicTo(13.6706f, 9.1291f, 13.7024f, 9.3193f, 13.834f, 9.416f);
        mPath.lineTo(15.2256f, 10.4391f);
        mPath.lineTo(9.5255f, 10.4391f);
        mPath.cubicTo(9.3648f, 10.4391f, 9.2345f, 10.5756f, 9.2345f, 10.744f);
        mPath.cubicTo(9.2345f, 10.9124f, 9.3648f, 11.0489f, 9.5255f, 11.0489f);
        mPath.lineTo(16.1264f, 11.049f);
        mPath.close();
        mPath.moveTo(16.1264f, 11.049f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // There is no null check here because both paints were created by the earlier shapes in
        // this same call.
        mFillPaint.setColor(applyAlpha(-16577766, 1.0f));
        mFillPaint.setColorFilter(cFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4f);
        mStrokePaint.setColor(applyAlpha(-16577766, 1.0f));
        mStrokePaint.setColorFilter(cFilter);
        mStrokePaint.setStrokeWidth(weight * 1f * 0.9375f);
        canvas.drawPath(mScaledPath, mStrokePaint);
    }
}

/*
 * Strokes a text-formatting icon on an 18-wide, 19-tall unit grid scaled to the width and height
 * given to draw: three left-aligned bars of shrinking length and a peaked shape with a crossbar on
 * the right. Each of the five blocks clears the inherited path and scaled path, reloads the scale
 * matrix, builds one shape in grid units and strokes it with the shared Paint. Only the first
 * block creates the Paint, so it must stay first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class TextFormatIcon extends VectorIcon {
    /**
     * Width and height use different grid sizes, 18 and 19, matching the two divisors in draw.
     */
    public TextFormatIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = toPixels(18.0f);
        mHeight = toPixels(19.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        final float scaleX = width / 18.0f;
        // Because height is divided by 19, a 36-by-38 target gives scale 2 on both axes and a
        // stroke width of 3, while a 36-by-36 target squeezes y to about 1.89 and the stroke uses
        // that smaller value.
        final float scaleY = height / 19.0f;
        final float scale = Math.min(scaleX, scaleY);

        // draw path 0
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        // The bars sit 5 units apart at y 4.2734, 9.2734 and 14.2734, with lengths 5, 4 and 3 from
        // the same left edge at x 3.
        mPath.moveTo(3.0f, 4.2734f);
        mPath.lineTo(8.0f, 4.2734f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        // ROUND caps extend each bar beyond its endpoints by half the stroke width.
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 1
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.0f, 9.2734f);
        mPath.lineTo(7.0f, 9.2734f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 2
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.0f, 14.2734f);
        mPath.lineTo(6.0f, 14.2734f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 3
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        // The left leg starts on the bottom bar's line y 14.2734 and climbs to a small rounded
        // peak near y 3.5, and the right leg mirrors it down to x 15, centred on x 11.5.
        mPath.moveTo(8.0f, 14.2734f);
        mPath.lineTo(11.4047f, 3.5729f);
        mPath.cubicTo(11.4343f, 3.48f, 11.5657f, 3.48f, 11.5953f, 3.5729f);
        mPath.lineTo(15.0f, 14.2734f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 4
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        // The crossbar lines up with the middle left bar and sits between the legs, which are near
        // x 9.6 and 13.4 at that height.
        mPath.moveTo(10.0f, 9.2734f);
        mPath.lineTo(13.0f, 9.2734f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);

    }
}

/*
 * Strokes an 18-by-18 unit line icon scaled to the width and height passed to draw: an open
 * outline with three rounded corners, a tab hanging from its top edge, and two crossing diagonals
 * in the lower right. Each of the four blocks clears the inherited path and scaled path, reloads
 * the scale matrix, builds one shape in grid units and strokes it with one reused Paint. That
 * Paint is created only in the first block, so that block must stay first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class FileSearchIcon extends VectorIcon {
    /**
     * Reports toPixels of 18 for both sides, the grid that draw divides by.
     */
    public FileSearchIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = toPixels(18.0f);
        mHeight = toPixels(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Scales may differ per axis, so a 36-by-18 target gives scaleX 2 and scaleY 1, stretching
        // the shapes, while the stroke follows the smaller scale: 1 times 1.5 = 1.5.
        final float scaleX = width / 18.0f;
        final float scaleY = height / 18.0f;
        final float scale = Math.min(scaleX, scaleY);

        // draw path 0
        mPath.reset();
        mScaledPath.reset();
        // Reloading identity before postScale keeps the scale from compounding across blocks and
        // calls; without it the second block would be scaled by scaleX squared.
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(9.0f, 14.0f);
        mPath.lineTo(5.0f, 14.0f);
        // Corners use radius 2 with control offset 1.1046, which is 0.5523 times 2, the usual
        // cubic approximation of a quarter circle.
        mPath.cubicTo(3.8954f, 14.0f, 3.0f, 13.1046f, 3.0f, 12.0f);
        mPath.lineTo(3.0f, 5.0f);
        mPath.cubicTo(3.0f, 3.8954f, 3.8954f, 3.0f, 5.0f, 3.0f);
        mPath.lineTo(13.0f, 3.0f);
        mPath.cubicTo(14.1046f, 3.0f, 15.0f, 3.8954f, 15.0f, 5.0f);
        // The outline stops at (15, 8.5), leaving its lower right open where the diagonals are
        // drawn.
        mPath.lineTo(15.0f, 8.5f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // Created lazily once and kept between calls; the later blocks assume this block has
        // already run.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 1
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(6.0f, 3.0f);
        mPath.lineTo(6.0f, 6.0f);
        mPath.cubicTo(6.0f, 6.5523f, 6.4477f, 7.0f, 7.0f, 7.0f);
        mPath.lineTo(11.0f, 7.0f);
        mPath.cubicTo(11.5523f, 7.0f, 12.0f, 6.5523f, 12.0f, 6.0f);
        mPath.lineTo(12.0f, 3.0f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 2
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(12.0f, 11.0f);
        mPath.lineTo(15.5f, 14.5f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // Join and cap are set again here because the shared Paint still holds the BUTT cap from
        // path 1.
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff000000, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 3
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(15.5f, 11.0f);
        mPath.lineTo(12.0f, 14.5f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff000000, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);

    }
}

/*
 * Strokes a folder outline on an 18-by-18 unit grid scaled to the width and height passed to draw:
 * a closed body with rounded corners except the top-left, then a tab shape resting on the body's
 * top edge. Both blocks reuse the inherited path, scaled path, matrix and Paint, clearing the
 * paths and reloading the matrix before each shape.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon5 extends VectorIcon {
    /**
     * Reports toPixels of 18 for both sides, matching the grid divisor in draw.
     */
    public FolderIcon5(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = toPixels(18.0f);
        mHeight = toPixels(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        final float scaleX = width / 18.0f;
        final float scaleY = height / 18.0f;
        // Stroke width uses the smaller axis scale, so a 54-by-36 target gives scale 2 and width
        // 3, while the body is stretched 3 times horizontally.
        final float scale = Math.min(scaleX, scaleY);

        // draw path 0
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.0f, 5.25f);
        mPath.lineTo(13.75f, 5.25f);
        mPath.cubicTo(14.8546f, 5.25f, 15.75f, 6.1454f, 15.75f, 7.25f);
        mPath.lineTo(15.75f, 13.0f);
        mPath.cubicTo(15.75f, 14.1046f, 14.8546f, 15.0f, 13.75f, 15.0f);
        mPath.lineTo(5.0f, 15.0f);
        mPath.cubicTo(3.8954f, 15.0f, 3.0f, 14.1046f, 3.0f, 13.0f);
        // The left edge runs straight back to the start point, so close adds no segment and the
        // top-left corner stays square.
        mPath.lineTo(3.0f, 5.25f);
        mPath.close();
        mPath.moveTo(3.0f, 5.25f);
        mScaledPath.addPath(mPath, mScaleMatrix);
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
        mPath.moveTo(3.0f, 5.0f);
        mPath.cubicTo(3.0f, 3.8954f, 3.8954f, 3.0f, 5.0f, 3.0f);
        mPath.lineTo(8.9985f, 3.0f);
        mPath.cubicTo(9.4202f, 3.0f, 9.8312f, 3.1333f, 10.1726f, 3.3809f);
        // The tab's slanted edge ends at x 12.75 and returns along y 5.25, the body's top edge, so
        // the two strokes overlap there.
        mPath.lineTo(12.75f, 5.25f);
        mPath.lineTo(3.0f, 5.25f);
        mPath.lineTo(3.0f, 5.0f);
        mPath.close();
        mPath.moveTo(3.0f, 5.0f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);

    }
}

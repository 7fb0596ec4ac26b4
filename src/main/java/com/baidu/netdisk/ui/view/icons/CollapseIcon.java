/*
 * Draws a 24 by 24 unit icon of four rounded corner brackets with a short horizontal bar in the
 * middle, all as strokes. draw scales the shared path and matrix to the requested size and strokes
 * the brackets. It then resets the same objects and strokes the bar with the same paint and width.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CollapseIcon extends VectorIcon {
    
    public CollapseIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(24.0f);
        mHeight = toPixels(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int forcedWidth, int forcedHeight, ColorFilter colorFilter) {
        float sx = forcedWidth / 24.0f;
        float sy = forcedHeight / 24.0f;
        float scale = Math.min(sx, sy);
        float strokeWidth;
        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // Each bracket is a 1-unit straight stub, a corner curve of radius 4 and another 1-unit
        // stub, here going from (9, 4) to (8, 4), bending round to (4, 8), then on to (4, 9). The
        // control offset 2.2091, which is 4 times 0.5523, gives the usual cubic approximation of a
        // quarter circle.
        mPath.moveTo(9.0f,4.0f);
        mPath.lineTo(8.0f,4.0f);
        mPath.cubicTo(5.7909f,4.000000f,4.000000f,5.7909f,4.000000f,8.0f);
        mPath.lineTo(4.000000f,9.0f);
        // Each moveTo starts a separate open contour, so no line joins one corner bracket to the
        // next.
        mPath.moveTo(15.0f,4.0f);
        mPath.lineTo(16.000000f,4.000000f);
        mPath.cubicTo(18.2091f,4.000000f,20.000000f,5.7909f,20.000000f,8.0f);
        mPath.lineTo(20.000000f,9.0f);
        mPath.moveTo(20.000000f,15.0f);
        mPath.lineTo(20.000000f,16.000000f);
        mPath.cubicTo(20.000000f,18.2091f,18.2091f,20.000000f,16.000000f,20.000000f);
        mPath.lineTo(15.000000f,20.000000f);
        mPath.moveTo(9.000000f,20.000000f);
        mPath.lineTo(8.000000f,20.000000f);
        mPath.cubicTo(5.7909f,20.000000f,4.000000f,18.2091f,4.000000f,16.000000f);
        mPath.lineTo(4.000000f,15.000000f);
        mScaledPath.addPath(mPath, mMatrix);
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4);
        mStrokePaint.setColor(applyAlpha(0xFF030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // The stroke is 1 unit times the smaller scale times 1.7; at 48 by 48 the scale is 2, so
        // the stroke is 3.4 px.
        strokeWidth = 1.0f;
        strokeWidth *= scale;
        strokeWidth *= 1.7f;
        mStrokePaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(mScaledPath, mStrokePaint);
        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // The bar runs from x 8.5 to 15.5 at y 12, centred across the 24-unit box. Its round caps
        // extend each end by half the stroke width.
        mPath.moveTo(8.500000f,12.000000f);
        mPath.lineTo(15.500000f,12.000000f);
        mScaledPath.addPath(mPath, mMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4);
        mStrokePaint.setColor(applyAlpha(0xFF030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // strokeWidth still holds the value computed for the brackets, so both shapes share one
        // thickness.
        mStrokePaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(mScaledPath, mStrokePaint);
    }
    
}

/*
 * Draws a chevron, defined on a 1024 by 1024 grid, into any width and height. Each shape is built
 * in the inherited mPath in grid units, copied through a scale matrix into fillPath and filled
 * with the shared fillPaint, so mPath, fillPath and the matrix are reset before each shape.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowIcon extends VectorIcon {

    public ArrowIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(15f);
        mHeight = dp(15f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // For width 45, x 640.73 maps to 640.73 × 45 / 1024 ≈ 28.16.
        float scalefactorH = width / 1024f;
        float scalefactorV = height / 1024f;
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        mPath.moveTo(0,0);
        mPath.rLineTo(1024,0);
        mPath.rLineTo(0,1024);
        mPath.lineTo(0,1024);
        mPath.close();
        mPath.moveTo(0,0);
        fillPath.addPath(mPath, matrix);
        // fillPaint is created once; only its colour and filter change per call.
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // The full-grid square gets withAlpha with factor 0.014, against 1 for the chevron.
        fillPaint.setColor(withAlpha(0xffffffff, 0.014f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(fillPath, fillPaint);
        // addPath appends, so without this reset the square would be drawn again in the chevron's
        // colour.
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        mPath.moveTo(640.73f,86.57f);
        mPath.rCubicTo(27.18f,-28.16f,73.45f,-30.25f,103.34f,-4.65f);
        mPath.rCubicTo(28.74f,24.62f,31.87f,65.88f,7.91f,94.06f);
        mPath.rLineTo(-2.99f,3.31f);
        mPath.rLineTo(-321f,332.69f);
        mPath.rLineTo(320.98f,332.74f);
        mPath.rCubicTo(26.13f,27.09f,25.11f,68.42f,-1.58f,94.34f);
        mPath.rLineTo(-3.33f,3.03f);
        mPath.rCubicTo(-28.76f,24.62f,-72.62f,23.64f,-100.12f,-1.49f);
        mPath.rLineTo(-3.2f,-3.16f);
        // Up and left toward the tip, which the two absolute curves round off near (256, 514); the
        // inner vertex of the chevron is at about (428, 512).
        mPath.rLineTo(-365.72f,-379.07f);
        mPath.cubicTo(263.37524000f,546.58734000f,256.58950000f,530.83750000f,256.02448000f,514.28125000f);
        mPath.cubicTo(255.45944000f,497.72495000f,261.15564000f,481.54913000f,271.96994000f,469.00000000f);
        mPath.rLineTo(3.05f,-3.35f);
        mPath.rLineTo(365.7f,-379.09f);
        mPath.close();
        mPath.moveTo(640.73f,86.57f);
        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(withAlpha(0xffffffff, 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(fillPath, fillPaint);
    }
}

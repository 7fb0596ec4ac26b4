/*
 * Draws a ring crossed by a diagonal bar, defined on a 50 by 50 grid and scaled to the given width
 * and height. draw() builds each shape in mPath, copies it scaled into fillPath, and fills it with
 * the shared fillPaint: first a square covering the grid, then a disc with two inner contours cut
 * out of it.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class BlockedIcon extends VectorIcon {

    public BlockedIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(50f);
        mHeight = dp(50f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        float scalefactorH = width / 50f;
        float scalefactorV = height / 50f;
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        mPath.moveTo(1,1);
        mPath.rLineTo(48,0);
        mPath.rLineTo(0,48);
        mPath.rLineTo(-48,0);
        mPath.close();
        mPath.moveTo(1,1);
        fillPath.addPath(mPath, matrix);
        // EVEN_ODD is set here, and Path.reset() keeps the fill type, so the second shape must set
        // its own.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // The square gets withAlpha with a factor of 0.01, against 1 for the ring.
        fillPaint.setColor(withAlpha(0xffffffff, 0.01f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(fillPath, fillPaint);
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        mPath.moveTo(25f,1f);
        // Four quarter arcs of radius 24 about (25,25); each control point sits 24 × 0.5523 ≈
        // 13.2548 from its end, giving 11.7452 and 38.2548.
        mPath.cubicTo(38.25480000f,1f,49f,11.74520000f,49f,25f);
        mPath.cubicTo(49f,38.25480000f,38.25480000f,49f,25f,49f);
        mPath.cubicTo(11.74520000f,49f,1f,38.25480000f,1f,25f);
        mPath.cubicTo(1f,11.74520000f,11.74520000f,1f,25f,1f);
        mPath.close();
        mPath.moveTo(25f,1f);
        // This contour and the one from (25,5.9655) run opposite to the outer circle: a shoelace
        // sum over their key points is about −658 and −604 against +2304, so under WINDING they
        // cancel to holes and leave a bar from upper right to lower left between them.
        mPath.moveTo(39.069f,15.069f);
        mPath.cubicTo(38.0393f,15.069f,37.0865f,15.6349f,36.4124f,16.3103f);
        mPath.cubicTo(36.3692f,16.3536f,36.3493f,16.3649f,36.35f,16.3484f);
        mPath.lineTo(16.26f,36.4379f);
        mPath.cubicTo(16.2735f,36.4331f,16.2617f,36.448f,16.2211f,36.4861f);
        mPath.cubicTo(15.2534f,37.3954f,14.7879f,38.732f,15.1556f,40.1045f);
        mPath.cubicTo(15.3851f,40.961f,16.0054f,41.6539f,16.7013f,42.1339f);
        mPath.cubicTo(19.2093f,43.3519f,22.0249f,44.0345f,25f,44.0345f);
        mPath.cubicTo(35.5125f,44.0345f,44.0345f,35.5125f,44.0345f,25f);
        mPath.cubicTo(44.0345f,22.1686f,43.4163f,19.4815f,42.3074f,17.0665f);
        mPath.cubicTo(42.3028f,17.0608f,42.2964f,17.0499f,42.2883f,17.0347f);
        mPath.cubicTo(41.6604f,15.8646f,40.4898f,15.069f,39.069f,15.069f);
        mPath.close();
        mPath.moveTo(39.069f,15.069f);
        mPath.moveTo(25f,5.9655f);
        mPath.cubicTo(14.4875f,5.9655f,5.9655f,14.4875f,5.9655f,25f);
        mPath.cubicTo(5.9655f,27.5846f,6.4806f,30.0488f,7.4138f,32.2957f);
        mPath.cubicTo(7.4113f,32.2727f,7.42f,32.2816f,7.4429f,32.3242f);
        mPath.cubicTo(8.0708f,33.4943f,9.2414f,34.29f,10.6622f,34.29f);
        mPath.cubicTo(11.6919f,34.29f,12.6447f,33.724f,13.3188f,33.0486f);
        mPath.cubicTo(13.3781f,32.9891f,13.3934f,32.9901f,13.372f,33.0404f);
        mPath.lineTo(33.3901f,13.0234f);
        mPath.cubicTo(33.3819f,13.0257f,33.393f,13.0088f,33.4256f,12.9697f);
        mPath.cubicTo(34.2752f,11.9492f,34.5744f,10.5658f,34.0422f,9.2484f);
        mPath.cubicTo(33.665f,8.3148f,32.8134f,7.6521f,31.9541f,7.2754f);
        mPath.cubicTo(29.8006f,6.4301f,27.4546f,5.9655f,25f,5.9655f);
        mPath.close();
        mPath.moveTo(25f,5.9655f);
        fillPath.addPath(mPath, matrix);
        // Set back from EVEN_ODD; WINDING uses the contour directions to cut out the two holes.
        fillPath.setFillType(Path.FillType.WINDING);
        fillPaint.setColor(withAlpha(0xff35373a, 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(fillPath, fillPaint);
    }
}

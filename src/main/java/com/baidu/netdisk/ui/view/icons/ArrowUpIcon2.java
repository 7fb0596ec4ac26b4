/*
 * Draws a filled, anti-aliased chevron pointing up. The shape is defined in a 23.38 by 14.19
 * design space and stretched to whatever width and height draw receives. The constructor records
 * the intrinsic size via toPx. Each draw call rebuilds the geometry from scratch in the shared
 * mPath, copies it through a scale matrix into outputPath, and paints it with a fillPaint that is
 * created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowUpIcon2 extends VectorIcon {
    
    public ArrowUpIcon2(Context pContext){
        super(pContext);
        mAlpha = 1.000000f;
        mWidth = toPx(23.380000f);
        mHeight = toPx(14.190000f);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        mPath.reset();
        outputPath.reset();
        
        // The shared matrix is set back to identity before postScale, because postScale multiplies
        // onto whatever is already there, and a second draw would otherwise compound the scale.
        // For width 46.76 and height 28.38 both factors are 2, so the apex at x 11.69 lands at x
        // 23.38.
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(width/23.380000f, height/14.190000f);
        
        // The contour starts at the inner notch of the chevron. The outer apex is the rounded top
        // near (11.69, 0), and the two arms end in rounded tips at the bottom corners.
        mPath.moveTo(11.690000f, 6.000000f);
        mPath.lineTo(4.270000f, 13.460000f);
        mPath.cubicTo(3.8002338f,
                13.9268050f, 3.1638973f, 14.1886180f, 2.5016391f, 14.187572f);
        mPath.cubicTo(1.8393811f,
                14.1865240f, 1.2038753f, 13.922700f, 0.735587540f, 13.454412f);
        mPath.cubicTo(0.267299740f,
                12.9861250f, 0.0034759478f, 12.3506190f, 0.0024289924f, 11.688361f);
        mPath.cubicTo(0.0013820371f,
                11.0261030f, 0.26319522f, 10.3897660f, 0.730000f, 9.920000f);
        mPath.lineTo(9.920000f,
                0.730000f);
        mPath.cubicTo(10.3914160f, 0.264823500f, 11.0277150f, 0.0037391416f, 11.690000f,
                0.0037391416f);
        mPath.cubicTo(12.3522850f, 0.0037391416f, 12.9885845f, 0.264823500f, 13.460000f,
                0.730000f);
        mPath.rLineTo(9.190000f, 9.190000f);
        mPath.cubicTo(23.1059420f, 10.3906790f, 23.3590280f,
                11.0222570f, 23.354280f, 11.677544f);
        mPath.cubicTo(23.3495350f, 12.3328290f, 23.0873260f,
                12.9606740f, 22.6246130f, 13.424699f);
        mPath.cubicTo(22.1618980f, 13.8887230f, 21.5347980f,
                14.1527070f, 20.8795280f, 14.1593075f);
        mPath.cubicTo(20.2242570f, 14.1659080f, 19.5919670f,
                13.914610f, 19.119999f, 13.460000f);
        mPath.close();
        mPath.moveTo(11.690000f, 6.000000f);
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        if(fillPaint == null){
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFF03081A, 1.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
    }
}

/*
 * Draws a disc with a rounded triangle cut out of it, filled in one colour with an alpha argument
 * of 0.6. The path is built in a 39 by 39 design space, while the constructor sets the intrinsic
 * size from 13 units, so draw scales by width/39 and height/39. Both contours go into one path
 * filled EVEN_ODD, which leaves the triangle as a hole.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlayIcon3 extends VectorIcon {
    
    public PlayIcon3(Context pContext){
        super(pContext);
        mAlpha = 1.000000f;
        mWidth = toPx(13.000000f);
        mHeight = toPx(13.000000f);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        // Width and height 13 give a factor of 1/3 on each axis. This maps the disc centre (19.5,
        // 19.5) to (6.5, 6.5) and its radius of 19.5 to 6.5, so the disc exactly fills the bounds.
        // Width 39 gives a factor of 1.
        matrix.postScale(width/39.000000f, height/39.000000f);
        
        // The outer contour is four cubic arcs approximating a circle of radius 19.5 that touches
        // all four edges of the design square.
        mPath.moveTo(19.500000f, 0.000000f);
        mPath.cubicTo(30.2696f, 0.0000f,
                39.0000f, 8.7304f, 39.000000f, 19.500000f);
        mPath.cubicTo(39.0000f, 30.2696f, 30.2696f, 39.0000f,
                19.500000f, 39.000000f);
        mPath.cubicTo(8.7304f, 39.0000f, 0.0000f, 30.2696f, 0.000000f,
                19.500000f);
        mPath.cubicTo(0.0000f, 8.7304f, 8.7304f, 0.0000f, 19.500000f, 0.000000f);
        mPath.close();
        mPath.moveTo(19.500000f, 0.000000f);// M19.5 0//
        // The inner contour is a triangle with rounded corners pointing right. It spans x 13.86 to
        // about 28.1 and y 11.19 to 27.72, wholly inside the disc.
        mPath.moveTo(16.027600f, 11.189300f);
        mPath.cubicTo(14.8310f, 11.1893f,
                13.8610f, 12.1594f, 13.861000f, 13.356000f);
        mPath.lineTo(13.861000f, 13.356000f);
        mPath.lineTo(13.861000f,
                25.246700f);
        mPath.cubicTo(13.8610f, 25.6490f, 13.9729f, 26.0433f, 14.184400f, 26.385600f);
        mPath.cubicTo(14.8133f,
                27.4036f, 16.1484f, 27.7189f, 17.166400f, 27.090000f);
        mPath.lineTo(17.166400f,
                27.090000f);
        mPath.lineTo(26.789300f, 21.144600f);
        mPath.cubicTo(27.0756f, 20.9677f, 27.3168f, 20.7265f,
                27.493700f, 20.440200f);
        mPath.cubicTo(28.1227f, 19.4222f, 27.8073f, 18.087100f,
                26.789300f, 17.458100f);
        mPath.lineTo(26.789300f, 17.458100f);
        mPath.lineTo(17.166400f,
                11.512800f);
        mPath.cubicTo(16.8242f, 11.3013f, 16.4299f, 11.1893f, 16.027600f, 11.189300f);
        mPath.close();
        mPath.moveTo(16.027600f, 11.189300f);// M16.0276 11.1893C14.831 11.1893 13.861 12.1594 13.861 13.356V13.356V25.2467C13.861
                                             // 25.649 13.9729 26.0433 14.1844 26.3856C14.8133 27.4036 16.1484 27.7189 17.1664 27.09V27.09L26.7893 21.1446C27.0756 20.9677
                                             // 27.3168 20.7265 27.4937 20.4402C28.1227 19.4222 27.8073 18.0871 26.7893 17.4581V17.4581L17.1664 11.5128C16.8242 11.3013
                                             // 16.4299 11.1893 16.0276 11.1893Z//
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        if(fillPaint == null){
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFAFB3BF, 0.600000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
    }
}

/*
 * Draws a 24 by 25 design-space icon in four layers. The layers are a square filled with an alpha
 * argument of 0, a stroked ring of radius 9.2 centred at (12, 12.33), a small filled dot, and an
 * open hook curve above the dot stroked with round ends. Each layer resets the shared mPath,
 * outputPath and matrix and rescales them. It then paints with either fillPaint or strokePaint,
 * each created on first use and kept across calls.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class InfoIcon extends VectorIcon {
    
    public InfoIcon(Context pContext){
        super(pContext);
        mAlpha = 1.000000f;
        mWidth = toPx(24.000000f);
        mHeight = toPx(25.000000f);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        float scaleX = width/24.000000f;
        float scaleY = height/25.000000f;
        // Stroke widths follow the smaller of the two axis scales, so they track the tighter axis
        // when the icon is stretched unevenly. Width 48 and height 25 give scaleX 2, scaleY 1 and
        // scalePen 1, which results in a stroke of 2 pixels.
        float scalePen = Math.min(scaleX, scaleY);
        
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        // The background square is offset 0.3333 down, so it spans y 0.3333 to 24.3333 within the
        // 25-unit height.
        mPath.moveTo(0.000000f, 0.333300f);
        mPath.rLineTo(24.000000f, 0.000000f);
        mPath.rLineTo(0.000000f, 24.000000f);
        mPath.rLineTo(-24.000000f, 0.000000f);
        mPath.close();
        mPath.moveTo(0.000000f, 0.333300f);// M0 0.3333H24V24.3333H0Z
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        if(fillPaint == null){
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFFFFFFF, 0.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
        
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(12.000000f, 21.533300f);
        mPath.cubicTo(17.0812f,
                21.5333f, 21.2000f, 17.4145f, 21.200000f, 12.333300f);
        mPath.cubicTo(21.2000f, 7.2521f,
                17.0812f, 3.1333f, 12.000000f, 3.133300f);
        mPath.cubicTo(6.9188f, 3.1333f, 2.8000f,
                7.2521f, 2.800000f, 12.333300f);
        mPath.cubicTo(2.8000f, 17.4145f, 6.9188f, 21.5333f,
                12.000000f, 21.533300f);
        mPath.close();
        mPath.moveTo(12.000000f, 21.533300f);// M12 21.5333C17.0812 21.5333 21.2 17.4145 21.2 12.3333C21.2 7.2521 17.0812
                                             // 3.1333 12 3.1333C6.9188 3.1333 2.8 7.2521 2.8 12.3333C2.8 17.4145 6.9188
                                             // 21.5333 12 21.5333Z//
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        if(strokePaint == null){
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // Join, cap, miter, colour, filter and width are set on every stroke layer, since
        // strokePaint carries its settings over between layers and between calls.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.000000f);
        strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1.000000f));
        strokePaint.setColorFilter(cf);
        // The stroke is 2 design units scaled by scalePen, for example 4 pixels at scalePen 2. The
        // path matrix does not transform a paint's stroke width, so the width needs this explicit
        // scaling.
        strokePaint.setStrokeWidth(1.000000f * scalePen * 2.000000f);
        canvas.drawPath(outputPath, strokePaint);
        
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        // The dot is a closed near-circle of radius about 1.12 centred near (12.0, 16.45). It is
        // filled rather than stroked, using the fillPaint created in the first layer.
        mPath.moveTo(12.004800f, 17.583300f);
        mPath.cubicTo(12.6252f,
                17.5833f, 13.1284f, 17.0753f, 13.128400f, 16.448100f);
        mPath.cubicTo(13.1284f, 15.8213f,
                12.6252f, 15.3129f, 12.004400f, 15.312900f);
        mPath.cubicTo(11.384f, 15.3129f, 10.8808f,
                15.8209f, 10.880800f, 16.448100f);
        mPath.cubicTo(10.8808f, 17.0749f, 11.384f, 17.5833f,
                12.004800f, 17.583300f);
        mPath.close();
        mPath.moveTo(12.004800f, 17.583300f);// M12.0048 17.5833C12.6252 17.5833 13.1284 17.0753 13.1284 16.4481C13.1284
                                             // 15.8213 12.6252 15.3129 12.0044 15.3129C11.384 15.3129 10.8808 15.8209
                                             // 10.8808 16.4481C10.8808 17.0749 11.384 17.5833 12.0048 17.5833Z//
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.WINDING);
        fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
        
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        // The hook is left open, with no close call. It strokes as a single curve from (10.0,
        // 10.21) over the top to (11.97, 13.94) instead of looping back to its start.
        mPath.moveTo(10.000400f, 10.213700f);
        mPath.cubicTo(9.9776f, 9.3757f, 10.8152f,
                8.3333f, 11.972000f, 8.333300f);
        mPath.cubicTo(13.1284f, 8.3333f,
                14.0064f, 9.3353f, 14.000000f, 10.213700f);
        mPath.cubicTo(13.9612f, 12.3193f, 11.9720f, 12.5337f,
                11.972000f, 13.944900f);
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The ROUND cap gives both free ends of the open hook rounded tips, unlike the BUTT cap
        // set for the ring layer.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.000000f);
        strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1.000000f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(1.000000f * scalePen * 2.000000f);
        canvas.drawPath(outputPath, strokePaint);
    }
}

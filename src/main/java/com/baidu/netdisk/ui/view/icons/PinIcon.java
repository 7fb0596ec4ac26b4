/*
 * Draws a 22 by 22 design-space icon in two layers: a full square filled white with an alpha
 * argument of 0.01, then a white pin outline. The pin layer puts an outer contour and an inner
 * contour into one path and fills it EVEN_ODD. The inner contour therefore becomes a hole, and
 * only the band around the pin head plus its needle is painted. Both layers share the mPath,
 * outputPath, matrix and fillPaint fields, and the paths and matrix are reset before each layer.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PinIcon extends VectorIcon {
    
    public PinIcon(Context pContext){
        super(pContext);
        mAlpha = 1.000000f;
        mWidth = toPx(22.000000f);
        mHeight = toPx(22.000000f);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // The scale factors are shared by both layers. At width and height 44, both are 2.
        float scaleX = width/22.000000f;
        float scaleY = height/22.000000f;
        
        mPath.reset();
        outputPath.reset();
        
        // The matrix is reset to identity first because postScale composes onto its prior
        // contents.
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(0.000000f, 0.000000f);
        mPath.rLineTo(22.000000f, 0.000000f);
        mPath.rLineTo(0.000000f, 22.000000f);
        mPath.rLineTo(-22.000000f, 0.000000f);
        mPath.close();
        mPath.moveTo(0.000000f, 0.000000f);// M0 0H22V22H0Z
        // No fill type is set for this layer. Because Path.reset keeps the fill type, outputPath
        // may still hold EVEN_ODD from the previous draw, which gives the same result for a single
        // rectangle.
        outputPath.addPath(mPath, matrix);
        // fillPaint is created once and reused; the pin layer below recolours it without a null
        // check.
        if(fillPaint == null){
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFFFFFFF, 0.010000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
        
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        // The outer contour of the pin has a diagonal head spanning roughly (3.5, 1) to (20.1,
        // 17.7). The needle leaves the head near (7.9, 13.7) and ends around (4.5, 20.4). At scale
        // 2, this start point maps to (37.63, 18.09).
        mPath.moveTo(18.817100f, 9.045000f);
        mPath.cubicTo(19.2395f, 9.3486f,
                19.8291f, 9.2447f, 20.1223f, 8.814900f);
        mPath.cubicTo(20.4054f, 8.3998f, 20.3057f, 7.8347f,
                19.8978f, 7.541500f);
        mPath.lineTo(11.024700f, 1.163400f);
        mPath.cubicTo(10.6023f, 0.8597f,
                10.0127f, 0.9637f, 9.7196f, 1.393500f);
        mPath.cubicTo(9.4365f, 1.8085f, 9.5361f, 2.3736f,
                9.9440f, 2.666900f);
        mPath.lineTo(10.685700f, 3.200000f);
        mPath.cubicTo(10.6898f, 3.2029f, 10.6908f,
                3.2086f, 10.6879f, 3.212800f);
        mPath.lineTo(7.950800f, 7.224400f);
        mPath.cubicTo(7.9429f, 7.2360f,
                7.9313f, 7.2445f, 7.9179f, 7.248500f);
        mPath.lineTo(4.245900f, 8.348800f);
        mPath.cubicTo(3.9402f, 8.4404f,
                3.6753f, 8.6343f, 3.495400f, 8.897900f);
        mPath.cubicTo(3.0696f, 9.5221f, 3.2194f, 10.3720f,
                3.832900f, 10.813000f);
        mPath.lineTo(7.892500f, 13.731100f);
        mPath.cubicTo(7.9069f, 13.7414f,
                7.9104f, 13.7613f, 7.900400f, 13.775900f);
        mPath.lineTo(4.245800f, 19.133300f);
        mPath.cubicTo(3.9667f,
                19.5424f, 4.0649f, 20.0995f, 4.467100f, 20.388500f);
        mPath.cubicTo(4.883400f, 20.6878f,
                5.4646f, 20.5854f, 5.753500f, 20.161800f);
        mPath.lineTo(9.382800f, 14.841500f);
        mPath.cubicTo(9.3927f,
                14.8271f, 9.4124f, 14.8236f, 9.426600f, 14.833800f);
        mPath.lineTo(13.461600f, 17.734200f);
        mPath.cubicTo(14.0798f,
                18.1787f, 14.9428f, 18.026600f, 15.371900f, 17.397600f);
        mPath.cubicTo(15.5410f, 17.149700f,
                15.6231f, 16.852600f, 15.605200f, 16.553100f);
        mPath.lineTo(15.367200f, 12.570900f);
        mPath.cubicTo(15.3663f,
                12.5564f, 15.3702f, 12.542200f, 15.378400f, 12.530200f);
        mPath.lineTo(18.100100f, 8.540700f);
        mPath.cubicTo(18.1029f,
                8.5366f, 18.1085f, 8.5356f, 18.112600f, 8.538500f);
        mPath.lineTo(18.817100f, 9.045000f);
        mPath.close();
        mPath.moveTo(18.817100f,
                9.045000f);// M18.8171 9.045C19.2395 9.3486 19.8291 9.2447 20.1223 8.8149C20.4054 8.3998 20.3057 7.8347 19.8978
                           // 7.5415L11.0247 1.1634C10.6023 0.8597 10.0127 0.9637 9.7196 1.3935C9.4365 1.8085 9.5361 2.3736 9.944
                           // 2.6669L10.6857 3.2C10.6898 3.2029 10.6908 3.2086 10.6879 3.2128L7.9508 7.2244C7.9429 7.236 7.9313 7.2445
                           // 7.9179 7.2485L4.2459 8.3488C3.9402 8.4404 3.6753 8.6343 3.4954 8.8979C3.0696 9.5221 3.2194 10.372 3.8329
                           // 10.813L7.8925 13.7311C7.9069 13.7414 7.9104 13.7613 7.9004 13.7759L4.2458 19.1333C3.9667 19.5424 4.0649
                           // 20.0995 4.4671 20.3885C4.8834 20.6878 5.4646 20.5854 5.7535 20.1618L9.3828 14.8415C9.3927 14.8271 9.4124
                           // 14.8236 9.4266 14.8338L13.4616 17.7342C14.0798 18.1787 14.9428 18.0266 15.3719 17.3976C15.541
                           // 17.1497 15.6231 16.8526 15.6052 16.5531L15.3672 12.5709C15.3663 12.5564 15.3702 12.5422 15.3784
                           // 12.5302L18.1001 8.5407C18.1029 8.5366 18.1085 8.5356 18.1126 8.5385L18.8171 9.045Z//
        mPath.moveTo(13.716300f, 15.350500f);
        // A second contour, started by the moveTo just above, traces the inner edge of the head
        // between about (5.9, 10) and (16.4, 7.8). It lies wholly inside the outer contour.
        mPath.cubicTo(13.7235f, 15.4709f,
                13.5878f, 15.5457f, 13.4898f, 15.475300f);
        mPath.lineTo(5.912700f, 10.029300f);
        mPath.cubicTo(5.8162f, 9.9599f,
                5.8413f, 9.8100f, 5.9551f, 9.775900f);
        mPath.lineTo(8.931000f, 8.884700f);
        mPath.cubicTo(9.0096f, 8.8611f,
                9.0778f, 8.8113f, 9.1240f, 8.743500f);
        mPath.lineTo(11.968200f, 4.574200f);
        mPath.cubicTo(12.0815f, 4.4081f,
                12.3094f, 4.3679f, 12.4727f, 4.485300f);
        mPath.lineTo(16.3386f, 7.264100f);
        mPath.cubicTo(16.4963f, 7.3775f,
                16.5348f, 7.5960f, 16.4254f, 7.756400f);
        mPath.lineTo(13.5859f, 11.918900f);
        mPath.cubicTo(13.5413f, 11.9844f,
                13.5196f, 12.0628f, 13.5243f, 12.141900f);
        mPath.lineTo(13.7163f, 15.350500f);
        mPath.close();
        mPath.moveTo(13.716300f,
                15.350500f);// M13.7163 15.3505C13.7235 15.4709 13.5878 15.5457 13.4898 15.4753L5.9127 10.0293C5.8162 9.9599 5.8413 9.81 5.9551
                            // 9.7759L8.931 8.8847C9.0096 8.8611 9.0778 8.8113 9.124 8.7435L11.9682 4.5742C12.0815 4.4081 12.3094 4.3679 12.4727
                            // 4.4853L16.3386 7.2641C16.4963 7.3775 16.5348 7.596 16.4254 7.7564L13.5859 11.9189C13.5413 11.9844 13.5196 12.0628 13.5243
                            // 12.1419L13.7163 15.3505Z//
        outputPath.addPath(mPath, matrix);
        // Under the even-odd rule, points inside both contours are crossed twice and stay
        // unfilled. The head's interior is left empty, while the band between the contours and the
        // needle are painted.
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        // The colour is set with an alpha argument of 1 here, replacing the 0.01 that the first
        // layer left on the same shared paint.
        fillPaint.setColor(colorWithAlpha(0xFFFFFFFF, 1.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
    }
}

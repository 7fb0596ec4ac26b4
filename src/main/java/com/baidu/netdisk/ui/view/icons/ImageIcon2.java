/*
 * Paints a 24 by 24 design-space icon in two layers onto the supplied canvas. The first layer
 * fills the full square, passing an alpha argument of 0 to colorWithAlpha. The second layer fills
 * a rounded frame outline plus a zigzag ridge shape inside it. Both layers reuse the same mPath,
 * outputPath and matrix fields, so each layer resets them and rebuilds its scale before adding
 * geometry. fillPaint is created once on the first draw and recoloured for each layer.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ImageIcon2 extends VectorIcon {
    
    public ImageIcon2(Context pContext){
        super(pContext);
        mAlpha = 1.000000f;
        mWidth = toPx(24.000000f);
        mHeight = toPx(24.000000f);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // The scale factors are computed once and shared by both layers. Width 48 and height 24
        // give scaleX 2 and scaleY 1, so the icon is stretched horizontally rather than kept
        // square.
        float scaleX = width/24.000000f;
        float scaleY = height/24.000000f;
        
        // Both paths are emptied first because they are fields reused across calls; without this,
        // contours from the previous draw would be painted again.
        mPath.reset();
        outputPath.reset();
        
        // The identity reset is needed because postScale composes with the current matrix contents
        // instead of replacing them.
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(0.000000f, 0.000000f);
        mPath.rLineTo(24.000000f, 0.000000f);
        mPath.rLineTo(0.000000f, 24.000000f);
        mPath.rLineTo(-24.000000f, 0.000000f);
        mPath.close();
        mPath.moveTo(0.000000f, 0.000000f);// M0 0H24V24H0Z
        outputPath.addPath(mPath, matrix);
        // The fill type is set on every layer because Path.reset does not clear it, so a value
        // left over from an earlier layer would otherwise carry over.
        outputPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is created only on the first draw and kept in the field afterward. Style and
        // anti-aliasing are set once here, while colour and filter are set for each layer.
        if(fillPaint == null){
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFD8D8D8, 0.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
        
        // The second layer repeats the reset-and-rescale sequence, since outputPath still holds
        // the square and the matrix still holds the old scale.
        mPath.reset();
        outputPath.reset();
        
        matrix.setValues(new float[]{ 1/1f, 0, 0, 0, 1/1f, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        
        // The outer contour traces a band about 1.7 units wide around a rounded rectangle spanning
        // x 2.65 to 21.35 and y 2.15 to 21.85, with an opening at the lower left. At a scale of 2,
        // this start point maps to (36.47, 4.3).
        mPath.moveTo(18.233300f, 2.150000f);
        mPath.cubicTo(19.8852f, 2.1500f, 21.2493f, 3.3987f, 21.3447f, 4.9904f);
        mPath.lineTo(21.350000f, 5.168700f);
        mPath.lineTo(21.350000f, 18.831300f);
        mPath.cubicTo(21.3500f,
                20.4473f, 20.0449f, 21.7537f, 18.4156f, 21.8449f);
        mPath.lineTo(18.233300f, 21.850000f);
        mPath.lineTo(4.138900f, 21.850000f);
        mPath.cubicTo(3.4337f,
                21.8500f, 3.0504f, 21.0516f, 3.4469f, 20.5055f);
        mPath.lineTo(3.516100f, 20.421500f);
        mPath.lineTo(6.272800f, 17.453500f);
        mPath.cubicTo(6.5922f,
                17.1095f, 7.1301f, 17.0897f, 7.4740f, 17.4092f);
        mPath.cubicTo(7.7893f, 17.7020f,
                7.8323f, 18.1783f, 7.5912f, 18.520600f);
        mPath.lineTo(7.518400f, 18.610400f);
        mPath.lineTo(6.087000f, 20.150000f);
        mPath.lineTo(18.233300f, 20.150000f);
        mPath.cubicTo(18.9774f,
                20.1500f, 19.5758f, 19.6194f, 19.6436f, 18.9570f);
        mPath.lineTo(19.650000f, 18.831300f);
        mPath.lineTo(19.650000f, 5.168700f);
        mPath.cubicTo(19.6500f,
                4.4913f, 19.0954f, 3.9209f, 18.3710f, 3.8561f);
        mPath.lineTo(18.233300f, 3.850000f);
        mPath.lineTo(5.766700f, 3.850000f);
        mPath.cubicTo(5.0226f,
                3.8500f, 4.4242f, 4.3806f, 4.3564f, 5.0430f);
        mPath.lineTo(4.350000f, 5.168700f);
        mPath.lineTo(4.350000f, 15.989100f);
        mPath.cubicTo(4.3500f,
                16.4585f, 3.9694f, 16.8391f, 3.5000f, 16.8391f);
        mPath.cubicTo(3.0667f, 16.8391f,
                2.7091f, 16.5148f, 2.6566f, 16.095700f);
        mPath.lineTo(2.650000f, 15.989100f);
        mPath.lineTo(2.650000f, 5.168700f);
        mPath.cubicTo(2.6500f,
                3.5527f, 3.9551f, 2.2463f, 5.5844f, 2.1551f);
        mPath.lineTo(5.766700f, 2.150000f);
        mPath.lineTo(18.233300f, 2.150000f);// M18.2333 2.15C19.8852 2.15 21.2493 3.3987 21.3447 4.9904L21.35 5.1687V18.8313C21.35 20.4473 20.0449 21.7537 18.4156 21.8449L18.2333 21.85H4.1389C3.4337 21.85 3.0504 21.0516 3.4469 20.5055L3.5161 20.4215L6.2728 17.4535C6.5922 17.1095 7.1301 17.0897 7.474 17.4092C7.7893 17.702 7.8323 18.1783 7.5912 18.5206L7.5184 18.6104L6.087 20.15H18.2333C18.9774 20.15 19.5758 19.6194 19.6436 18.957L19.65 18.8313V5.1687C19.65 4.4913 19.0954 3.9209 18.371 3.8561L18.2333 3.85H5.7667C5.0226 3.85 4.4242 4.3806 4.3564 5.043L4.35 5.1687V15.9891C4.35 16.4585 3.9694 16.8391 3.5 16.8391C3.0667 16.8391 2.7091 16.5148 2.6566 16.0957L2.65 15.9891V5.1687C2.65 3.5527 3.9551 2.2463 5.5844 2.1551L5.7667 2.15H18.2333ZM18.2333 2.15//
        mPath.close();
        mPath.moveTo(18.233300f, 2.150000f);
        // A second contour, a zigzag ridge between x 7.65 and 16.35 and y 8.15 to about 16.1, goes
        // into the same path. Both closed contours are filled in the colour set below.
        mPath.moveTo(15.500000f, 8.150000f);
        mPath.cubicTo(15.9333f,
                8.1500f, 16.2909f, 8.4743f, 16.3434f, 8.893400f);
        mPath.lineTo(16.350000f, 9.000000f);
        mPath.lineTo(16.350000f, 15.000000f);
        mPath.cubicTo(16.3500f,
                15.7233f, 15.5154f, 16.1008f, 14.9745f, 15.6687f);
        mPath.lineTo(14.895700f, 15.597800f);
        mPath.lineTo(11.926000f, 12.596000f);
        mPath.lineTo(9.119300f, 15.582200f);
        mPath.cubicTo(8.6170f,
                16.1165f, 7.7388f, 15.8034f, 7.6563f, 15.107200f);
        mPath.lineTo(7.650000f, 15.000000f);
        mPath.lineTo(7.650000f,
                9.000000f);
        mPath.cubicTo(7.6500f, 8.5306f, 8.0306f, 8.1500f, 8.5000f, 8.1500f);
        mPath.cubicTo(8.9333f, 8.1500f,
                9.2909f, 8.4743f, 9.3434f, 8.893400f);
        mPath.lineTo(9.350000f, 9.000000f);
        mPath.lineTo(9.349000f, 12.855000f);
        mPath.lineTo(11.291700f, 10.789600f);
        mPath.cubicTo(11.5941f,
                10.4680f, 12.0857f, 10.4353f, 12.4264f, 10.695800f);
        mPath.lineTo(12.515300f, 10.774100f);
        mPath.lineTo(14.649000f, 12.931000f);
        mPath.lineTo(14.650000f,
                9.000000f);
        mPath.cubicTo(14.6500f, 8.5667f, 14.9743f, 8.2091f, 15.3934f, 8.1566f);
        mPath.lineTo(15.500000f, 8.150000f);
        mPath.close();
        mPath.moveTo(15.500000f, 8.150000f);
        outputPath.addPath(mPath, matrix);
        outputPath.setFillType(Path.FillType.WINDING);
        // fillPaint is recoloured without a null check because the first layer of this same call
        // has already created it.
        fillPaint.setColor(colorWithAlpha(0xFF03081A, 1.000000f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(outputPath, fillPaint);
    }
}

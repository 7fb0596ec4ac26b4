/*
 * Draws a 48-unit icon in two layers that share the inherited matrix, fill path and paint, each
 * scaled by width/48 and height/48. The first layer is a white square over the whole box, using
 * 0.01 as the alpha argument. The second is an upward arrow in 0xFFAFB3BF. The second layer relies
 * on the paint created by the first in the same call, and the constructor's size uses the same 48
 * units.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class UploadIcon2 extends VectorIcon {

    public UploadIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        //pixels
        mWidth = toPixels(48f);
        //pixels
        mHeight = toPixels(48f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height,
        ColorFilter colorFilter) {
        // calculate scale
        float scaleX = width/48.0f;
        float scaleY = height/48.0f;

        // M0 0
        // L48 0
        // l0 48
        // l-48 0
        // Z
        mPath.reset();
        // Relative lines of +48 x, +48 y and -48 x from the origin outline the full design square
        // as the background.
        mPath.moveTo(0.0f , 0.0f);
        mPath.rLineTo(48.0f , 0.0f);
        mPath.rLineTo(0.0f , 48.0f);
        mPath.rLineTo(-48.0f , 0.0f);
        mPath.close();
        mPath.moveTo(0.0f , 0.0f);

        // draw this path.
        fillPath.reset();
        // The matrix persists between draws, so it is reset to identity before postScale;
        // otherwise scales would multiply across calls.
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if(paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        paint.setColor(colorWithAlpha(0xFFFFFFFF , 0.01f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

        // M25.7854 10.5358
        // C25.0754 9.8214 23.9246 9.8214 23.2145 10.5358
        // L17.5325 16.3381
        // C16.8225 17.0526 16.8225 18.2106 17.5325 18.9251
        // C18.2425 19.6395 19.3933 19.6396 20.1034 18.9251
        // L22.6819 16.2458
        // L22.6819 35.1705
        // C22.6819 36.1813 23.4954 37 24.5 37
        // C25.5046 37 26.3182 36.1813 26.3182 35.1705
        // L26.3182 16.2458
        // L28.8966 18.9251
        // C29.2512 19.2819 29.7166 19.4612 30.1821 19.4612
        // C30.6475 19.4612 31.1129 19.2828 31.4675 18.9251
        // C32.1775 18.2107 32.1775 17.0526 31.4675 16.3381
        // L25.7854 10.5358
        // Z
        // M25.7854 10.5358
        mPath.reset();
        // The arrow is a single contour. The head rises to a rounded top near (24.5, 10) with
        // rounded tips near x 17 and 31.5. The shaft runs from x 22.68 to 26.32, 3.64 units wide,
        // down to a rounded foot at y 37.
        mPath.moveTo(25.7854f , 10.5358f);
        mPath.cubicTo(25.0754f , 9.8214f , 23.9246f , 9.8214f , 23.2145f , 10.5358f);
        mPath.lineTo(17.5325f , 16.3381f);
        mPath.cubicTo(16.8225f , 17.0526f , 16.8225f , 18.2106f , 17.5325f , 18.9251f);
        mPath.cubicTo(18.2425f , 19.6395f , 19.3933f , 19.6396f , 20.1034f , 18.9251f);
        mPath.lineTo(22.6819f , 16.2458f);
        mPath.lineTo(22.6819f , 35.1705f);
        mPath.cubicTo(22.6819f , 36.1813f , 23.4954f , 37.0f , 24.5f , 37.0f);
        mPath.cubicTo(25.5046f , 37.0f , 26.3182f , 36.1813f , 26.3182f , 35.1705f);
        mPath.lineTo(26.3182f , 16.2458f);
        mPath.lineTo(28.8966f , 18.9251f);
        mPath.cubicTo(29.2512f , 19.2819f , 29.7166f , 19.4612f , 30.1821f , 19.4612f);
        mPath.cubicTo(30.6475f , 19.4612f , 31.1129f , 19.2828f , 31.4675f , 18.9251f);
        mPath.cubicTo(32.1775f , 18.2107f , 32.1775f , 17.0526f , 31.4675f , 16.3381f);
        mPath.lineTo(25.7854f , 10.5358f);
        mPath.close();
        mPath.moveTo(25.7854f , 10.5358f);

        // draw this path.
        fillPath.reset();
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        // Unlike the first layer's EVEN_ODD, this uses WINDING. The arrow is one contour that does
        // not cross itself, so both rules fill it alike.
        fillPath.setFillType(Path.FillType.WINDING);
        // paint already exists from the first layer, so only its color and filter are replaced
        // here.
        paint.setColor(colorWithAlpha(0xFFAFB3BF , 1.0f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

    }
}

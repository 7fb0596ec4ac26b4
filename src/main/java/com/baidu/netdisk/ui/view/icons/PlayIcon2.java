/*
 * Draws a right-pointing rounded triangle from a 20-unit design box in opaque white through the
 * caller's color filter. It is scaled by width/20 and height/20 using the inherited path, matrix
 * and paint, which are reused on every draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlayIcon2 extends VectorIcon {

    public PlayIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        //pixels
        mWidth = toPixels(20f);
        //pixels
        mHeight = toPixels(20f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height,
        ColorFilter colorFilter) {
        // calculate scale
        float scaleX = width/20.0f;
        float scaleY = height/20.0f;

        // M6.8113 7.0307
        // C6.8113 5.671 8.3456 4.8777 9.4551 5.6638
        // L13.8859 8.8032
        // C14.8487 9.4854 14.8233 10.9226 13.837 11.5704
        // L9.4063 14.4805
        // C8.2922 15.2123 6.8113 14.4131 6.8113 13.0803
        // L6.8113 7.0307
        // Z
        // M6.8113 7.0307
        mPath.reset();
        // The triangle spans x 6.81 to about 14.85 and y about 5.3 to 14.8, with each corner
        // rounded by a single cubic.
        mPath.moveTo(6.8113f , 7.0307f);
        mPath.cubicTo(6.8113f , 5.671f , 8.3456f , 4.8777f , 9.4551f , 5.6638f);
        mPath.lineTo(13.8859f , 8.8032f);
        mPath.cubicTo(14.8487f , 9.4854f , 14.8233f , 10.9226f , 13.837f , 11.5704f);
        mPath.lineTo(9.4063f , 14.4805f);
        mPath.cubicTo(8.2922f , 15.2123f , 6.8113f , 14.4131f , 6.8113f , 13.0803f);
        mPath.lineTo(6.8113f , 7.0307f);
        mPath.close();
        mPath.moveTo(6.8113f , 7.0307f);

        // draw this path.
        fillPath.reset();
        // The matrix is set to identity first because postScale alone would compound the previous
        // draw's scale; at 40 px the tip point (13.8859, 8.8032) maps to (27.7718, 17.6064).
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        if(paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        // The color is set on every call, and only the first call creates the paint.
        paint.setColor(colorWithAlpha(0xFFFFFFFF , 1.0f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

    }
}

/*
 * Draws a 42×42 unit disc with a round dot and a vertical bar cut out of it. Each draw call builds
 * three closed contours in mPath and copies them into scaledPath, scaled to the target size. It
 * then fills them with the EVEN_ODD rule, so the two inner contours become holes.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CircleLockIcon extends VectorIcon {

    {
        // Runs after super(context) returns, so these values override the superclass's; 42 matches
        // the path's box.
        mAlpha = 1f;
        mWidth = dp(42);
        mHeight = dp(42);
    }

    public CircleLockIcon(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        // Resetting to identity before postScale keeps the scale from compounding across calls; at
        // 84×84 the factor is 2, so the disc's radius of 21 becomes 42.
        scaleMatrix.postScale(width / 42f, height / 42f);

        // Outer circle around (21, 21): eight cubic arcs starting at the bottom point and running
        // clockwise on screen.
        mPath.moveTo(21f, 42f);
        mPath.cubicTo(15.43259f, 42f, 10.087511f, 39.785995f, 6.150758f, 35.849243f);
        mPath.cubicTo(2.214004f, 31.912489f, 6.818111e-16f, 26.56741f, 0.0f, 21.0f);
        mPath.cubicTo(-6.818111e-16f, 15.43259f, 2.214004f, 10.087511f, 6.150758f, 6.150758f);
        mPath.cubicTo(10.087511f, 2.214004f, 15.43259f, 1.0227167e-15f, 21.0f, 0.0f);
        mPath.cubicTo(26.56741f, -1.0227167e-15f, 31.912489f, 2.214004f, 35.849243f, 6.150758f);
        mPath.cubicTo(39.785995f, 10.087511f, 42f, 15.43259f, 42f, 21.0f);
        mPath.cubicTo(42f, 26.56741f, 39.785995f, 31.912489f, 35.849243f, 35.849243f);
        mPath.cubicTo(31.912489f, 39.785995f, 26.56741f, 42f, 21.0f, 42f);
        mPath.close();
        // Moving back to the start point adds no visible segment, and the next moveTo starts the
        // dot contour.
        mPath.moveTo(21.0f, 42f);
        // Dot contour: it spans x 18.46 to 23.8, so it is a circle of radius 2.67 centered at
        // (21.13, 29.41). It runs counter-clockwise, opposite to the disc.
        mPath.moveTo(21.13f, 32.08f);
        mPath.cubicTo(21.837856f, 32.08f, 22.517445f, 31.798508f, 23.017975f, 31.297977f);
        mPath.cubicTo(23.518505f, 30.797447f, 23.8f, 30.117859f, 23.8f, 29.410002f);
        mPath.cubicTo(23.8f, 28.702145f, 23.518505f, 28.022556f, 23.017975f, 27.522026f);
        mPath.cubicTo(22.517445f, 27.021496f, 21.837856f, 26.740002f, 21.13f, 26.740002f);
        mPath.cubicTo(20.422142f, 26.740002f, 19.742554f, 27.021496f, 19.242023f, 27.522026f);
        mPath.cubicTo(18.741493f, 28.022556f, 18.46f, 28.702145f, 18.46f, 29.410002f);
        mPath.cubicTo(18.458233f, 29.879156f, 18.580616f, 30.34053f, 18.814684f, 30.747128f);
        mPath.cubicTo(19.048754f, 31.153723f, 19.386278f, 31.491247f, 19.792873f, 31.725317f);
        mPath.cubicTo(20.19947f, 31.959385f, 20.660845f, 32.081768f, 21.13f, 32.08f);
        mPath.close();
        mPath.moveTo(21.13f, 32.08f);
        // Bar contour: it runs from y 10.19 down to 25.14, about 5.4 units wide at the top,
        // narrowing to a rounded bottom above the dot.
        mPath.moveTo(21.13f, 10.19f);
        mPath.rLineTo(-0.18f, 0.0f);
        mPath.cubicTo(20.247122f, 10.233798f, 19.589355f, 10.55395f, 19.121252f, 11.080099f);
        mPath.cubicTo(18.653149f, 11.606248f, 18.41171f, 12.2968025f, 18.45f, 13.0f);
        mPath.rLineTo(0.7f, 10.33f);
        mPath.cubicTo(19.17025f, 23.810268f, 19.37298f, 24.265177f, 19.716578f, 24.601345f);
        mPath.cubicTo(20.060175f, 24.937513f, 20.519403f, 25.130253f, 21.0f, 25.14f);
        mPath.cubicTo(21.497091f, 25.159723f, 21.983055f, 24.986504f, 22.355597f, 24.656805f);
        mPath.cubicTo(22.72814f, 24.327105f, 22.959148f, 23.865805f, 23.0f, 23.37f);
        mPath.rLineTo(0.85f, -10.3f);
        mPath.cubicTo(23.855211f, 12.996759f, 23.855211f, 12.923242f, 23.85f, 12.85f);
        mPath.cubicTo(23.85f, 12.144795f, 23.56956f, 11.4677515f, 23.070904f, 10.969096f);
        mPath.cubicTo(22.572248f, 10.470441f, 21.895206f, 10.190001f, 21.19f, 10.190001f);
        mPath.close();
        mPath.moveTo(21.13f, 10.19f);
        scaledPath.addPath(mPath, scaleMatrix);
        // Under EVEN_ODD, a point inside both the disc and the dot or bar lies within two
        // contours, an even count, so it stays unpainted whichever way each contour runs.
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // The colour and the caller's possibly null filter are set on every call, so nothing from
        // an earlier draw carries over on the shared paint.
        fillPaint.setColor(applyAlpha(0xffffffff, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

/*
 * Draws a filled ring with a round dot and a vertical bar inside it, all in one colour. The shapes
 * live in a 1024-unit coordinate space that is scaled to the w×h passed to draw. The constructor
 * sets a default size of 200 dp square. On each call, draw rebuilds all four contours in the
 * inherited mPath, maps them into renderPath with an identity-then-scale matrix, and fills
 * renderPath with a Paint created on the first call and reused afterwards.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class PowerIcon extends VectorIcon {

    public PowerIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(200f);
        mHeight = dp(200f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // Both factors map the 1024-unit design onto the target size. For w = h = 200 each is
        // about 0.195, so the centre (512, 512) lands at (100, 100).
        float scaleX = w/1024f;
        float scaleY = h/1024f;

        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        // Outer circle of radius 395.51 about (512, 512), traced clockwise from the top. The
        // rCubicTo offsets are relative to the current point, so the first one ends at (907.51,
        // 512).
        mPath.moveTo(512, 116.49f);
        mPath.rCubicTo(218.32f, 0, 395.51f, 177.19f, 395.51f, 395.51f);
        mPath.rCubicTo(0, 218.32f, -177.19f, 395.51f, -395.51f, 395.51f);
        mPath.cubicTo(293.68f, 907.51f, 116.49f, 730.32f, 116.49f, 512);
        mPath.cubicTo(116.49f, 293.68f, 293.68f, 116.49f, 512, 116.49f);
        mPath.close();
        mPath.moveTo(512, 116.49f);
        // Inner circle of radius about 334.65 about the same centre, traced in the opposite
        // direction. That makes it cut the ring's hole under the winding rule as well as under
        // even-odd.
        mPath.moveTo(512, 177.35f);
        mPath.cubicTo(327.22f, 177.35f, 177.33f, 327.27f, 177.33f, 512);
        mPath.rCubicTo(0, 184.75f, 149.92f, 334.65f, 334.65f, 334.65f);
        mPath.cubicTo(696.70996f, 846.65f, 846.65f, 696.75f, 846.65f, 512);
        mPath.rCubicTo(0, -184.73f, -149.95f, -334.65f, -334.67f, -334.65f);
        mPath.close();
        mPath.moveTo(512, 177.35f);
        // Dot about 61 units across, centred near (512, 329.5) inside the hole, above the bar.
        mPath.moveTo(512, 359.88f);
        mPath.cubicTo(503.9845f, 359.91724f, 496.27374f, 356.76813f, 490.57593f, 351.1303f);
        mPath.cubicTo(484.87814f, 345.4925f, 481.6476f, 337.8155f, 481.6f, 329.80002f);
        mPath.rLineTo(0.0f, -0.35f);
        mPath.cubicTo(481.56277f, 321.43793f, 484.70914f, 313.7302f, 490.34265f, 308.03296f);
        mPath.cubicTo(495.97617f, 302.33575f, 503.648f, 299.10287f, 511.66f, 299.05002f);
        mPath.lineTo(512.0f, 299.04f);
        mPath.cubicTo(520.00867f, 299.00275f, 527.7134f, 302.14636f, 533.41003f, 307.77554f);
        mPath.cubicTo(539.1067f, 313.40475f, 542.34186f, 321.07147f, 542.4f, 329.08f);
        mPath.rLineTo(0.0f, 0.35f);
        mPath.cubicTo(542.44525f, 337.44724f, 539.30237f, 345.16272f, 533.668f, 350.86642f);
        mPath.cubicTo(528.0337f, 356.57013f, 520.35724f, 359.80713f, 512.34f, 359.86f);
        mPath.lineTo(512.0f, 359.85f);
        mPath.close();
        mPath.moveTo(512, 359.88f);
        // Vertical bar from x = 481.6 to x = 542.4 with round ends, reaching from about y = 420.7
        // down to y = 725.
        mPath.moveTo(542.4f, 457.25f);
        mPath.rLineTo(0.0f, 231.22f);
        mPath.rCubicTo(0.0f, 20.15f, -13.6f, 36.49f, -30.4f, 36.49f);
        mPath.rCubicTo(-16.81f, 0.0f, -30.4f, -16.31f, -30.4f, -36.49f);
        mPath.rLineTo(0.0f, -231.2f);
        mPath.rCubicTo(-0.02f, -20.17f, 13.6f, -36.54f, 30.38f, -36.54f);
        mPath.rCubicTo(16.81f, 0.0f, 30.45f, 16.34f, 30.45f, 36.51f);
        mPath.close();
        mPath.moveTo(542.4f, 457.25f);
        // No fill type is set here, so the fill uses whatever fill type renderPath already
        // carries.
        renderPath.addPath(mPath, matrix);

        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        paint.setColor(colorWithAlpha(0xff402200, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
    }
}

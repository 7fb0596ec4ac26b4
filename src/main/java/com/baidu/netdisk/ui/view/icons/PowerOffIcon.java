/*
 * Draws a square covering the whole drawing area with a 0.01 alpha argument, then a white glyph on
 * a 1024-unit grid scaled to the w×h passed to draw. The glyph is an open ring with a gap at the
 * top and a vertical bar with rounded ends rising through that gap. Each of the two passes resets
 * the inherited mPath, renderPath and matrix, builds its outline, scales it and fills it. The
 * Paint null check appears only in the first pass, which always runs before the second. The
 * constructor sets a default size of 200 dp square.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class PowerOffIcon extends VectorIcon {

    public PowerOffIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(200f);
        mHeight = dp(200f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // For w = h = 48 each factor is 0.046875, so the bar's top at y = 42.67 maps to about y =
        // 2.
        float scaleX = w/1024f;
        float scaleY = h/1024f;

        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        // Full 1024×1024 rectangle, which after scaling covers the entire w×h area.
        mPath.moveTo(0, 0);
        mPath.rLineTo(1024, 0);
        mPath.rLineTo(0, 1024);
        mPath.lineTo(0, 1024);
        mPath.close();
        mPath.moveTo(0, 0);
        renderPath.addPath(mPath, matrix);

        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        // Passes 0.01 as the alpha argument, compared with 1.0 for the glyph drawn afterwards.
        paint.setColor(colorWithAlpha(0xffFFFFFF, 0.01f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
        // Clearing the path and restoring identity here keeps the square out of the glyph's
        // outline and stops the scale from compounding.
        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        // Open ring about the centre (512, 550). The trace starts at the left end of the gap and
        // follows the inner edge (radius about 327 to 331) down around the bottom and up to the
        // right end. It then turns over a rounded cap, follows the outer edge (radius about 427 to
        // 431) back, and closes with the left cap.
        mPath.moveTo(325.95f, 215.08f);
        mPath.cubicTo(333.87503f, 225.76924f, 337.2789f, 239.16154f, 335.4196f, 252.33762f);
        mPath.cubicTo(333.56027f, 265.5137f, 326.58347f, 277.44116f, 316.01f, 285.52002f);
        mPath.cubicTo(275.22064f, 316.48865f, 242.16628f, 356.50183f, 219.45393f, 402.40366f);
        mPath.cubicTo(196.7416f, 448.30548f, 184.98453f, 498.8566f, 185.11002f, 550.07f);
        mPath.rCubicTo(0.0f, 182.57f, 146.37f, 330.54f, 326.89f, 330.54f);
        mPath.rCubicTo(180.51999f, 0.0f, 326.89f, -147.97f, 326.89f, -330.54f);
        mPath.rCubicTo(0, -104.19f, -48.04f, -201.17f, -129.88f, -263.79f);
        mPath.cubicTo(698.46094f, 278.16327f, 691.52356f, 266.20813f, 689.71094f, 253.0219f);
        mPath.cubicTo(687.89825f, 239.83565f, 691.3524f, 226.45203f, 699.32f, 215.78995f);
        mPath.cubicTo(704.5636f, 208.73924f, 711.58777f, 203.20694f, 719.6709f, 199.76144f);
        mPath.cubicTo(727.75397f, 196.31595f, 736.60925f, 195.07947f, 745.327f, 196.17905f);
        mPath.cubicTo(754.04474f, 197.27863f, 762.3157f, 200.67525f, 769.29004f, 206.01994f);
        mPath.cubicTo(875.95f, 287.64f, 938.67f, 414.29f, 938.67f, 550.08f);
        mPath.cubicTo(938.67f, 788.27f, 747.67f, 981.33f, 512.0f, 981.33f);
        mPath.cubicTo(276.33002f, 981.33f, 85.33f, 788.25f, 85.33f, 550.08f);
        mPath.rCubicTo(0.0f, -136.36f, 63.25f, -263.51f, 170.69f, -345.05f);
        mPath.cubicTo(263.01572f, 199.71336f, 271.30014f, 196.34993f, 280.02216f, 195.2853f);
        mPath.cubicTo(288.74414f, 194.22066f, 297.5944f, 195.49257f, 305.66354f, 198.97035f);
        mPath.cubicTo(313.73273f, 202.44814f, 320.73468f, 208.00847f, 325.95f, 215.08003f);
        mPath.close();
        mPath.moveTo(325.95f, 215.08f);
        // Bar from about x = 458.3 to x = 558.1, running from y = 42.67 down to about y = 520.45
        // with rounded ends. It passes through the ring's gap into the ring's interior.
        mPath.moveTo(508.22f, 42.67f);
        mPath.rCubicTo(24.26f, 0.0f, 44.74f, 17.54f, 49.09f, 41.51f);
        mPath.rLineTo(0.51f, 3.48f);
        mPath.rLineTo(0.3f, 5.35f);
        mPath.rLineTo(0.0f, 377.09f);
        mPath.cubicTo(558.17847f, 483.3885f, 552.9507f, 496.1697f, 543.5965f, 505.60828f);
        mPath.cubicTo(534.24225f, 515.0469f, 521.5085f, 520.3891f, 508.22f, 520.44995f);
        mPath.cubicTo(496.47293f, 520.38824f, 485.11417f, 516.1944f, 476.14554f, 508.6075f);
        mPath.cubicTo(467.1769f, 501.02066f, 461.15814f, 490.51425f, 459.15f, 478.93994f);
        mPath.rLineTo(-0.53f, -3.46f);
        mPath.rLineTo(-0.28f, -5.38f);
        mPath.lineTo(458.34f, 93.01f);
        mPath.cubicTo(458.28418f, 79.72665f, 463.51035f, 66.951035f, 472.85995f, 57.515186f);
        mPath.cubicTo(482.2096f, 48.079338f, 494.9367f, 42.736126f, 508.22f, 42.67f);
        mPath.close();
        mPath.moveTo(508.22f, 42.67f);
        renderPath.addPath(mPath, matrix);

        // paint already exists from the first pass, so only the colour and filter are set again,
        // this time with an alpha argument of 1.0.
        paint.setColor(colorWithAlpha(0xffFFFFFF, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
    }
}

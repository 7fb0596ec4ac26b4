/*
 * Paints a blue rounded hexagon framed by a dark ring, with a white V on top, from four fills in a
 * 1024 by 1024 design space scaled to the size given to draw. It uses the same blue body, ring
 * outlines and V coordinates as HexagonGlyphIcon; only the ring colour 0xFF012234 and the single
 * full-square fill differ. Each block clears the shared mPath and path, resets the matrix to a
 * pure scale, traces a shape and fills it with the shared paint, which exists only after the first
 * block has run. Later fills cover earlier ones, so block order is layer order.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

/**
 * 蓝底六角图标，深色边框和白色 V 字
 */
public class HexagonTealIcon extends VectorIcon {

    /**
     * Sets only the inherited alpha and size fields; nothing in draw reads mWidth or mHeight.
     */
    public HexagonTealIcon(Context context) {
        super(context);
        mAlpha = 1.0F;
        mWidth = dp(200.0F);
        mHeight = dp(200.0F);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // Scale factors for the 1024-unit design space; at w = h = 48 each is 0.046875, so the V's
        // top edge at y 325.82 maps to about 15.3 px.
        float sx = w / 1024.0F;
        float sy = h / 1024.0F;

        {
            // Clearing both shared paths is what stops each fill from repainting the earlier
            // shapes in its colour.
            mPath.reset();
            path.reset();

            // The identity reset matters because postScale accumulates; without it every block
            // would scale by a further sx and sy.
            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            mPath.moveTo(0F, 0F);
            mPath.rLineTo(1024F, 0F);
            mPath.rLineTo(0F, 1024F);
            mPath.lineTo(0F, 1024F);
            mPath.close();
            mPath.moveTo(0F, 0F);

            path.addPath(mPath, matrix);

            // Lazy allocation lives only here; the later blocks call paint without a check and
            // rely on this one having run.
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
            }

            // Covers the whole square in white with 0.000182 given to applyAlpha; it is the only
            // block not limited to the hexagon.
            paint.setColor(applyAlpha(0xFFFFFFFF, 0.000182F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }

        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // Blue body, drawn before the ring; its outline is the same curve as the ring's inner
            // contour, so the ring begins exactly where the body ends.
            mPath.moveTo(549.06F, 82.71F);
            mPath.rLineTo(327.21F, 188.91F);
            mPath.cubicTo(886.123F, 277.30746F, 894.3069F, 285.49026F, 899.99567F, 295.3425F);
            mPath.cubicTo(905.68445F, 305.19473F, 908.68F, 316.37335F, 908.68F, 327.75F);
            mPath.rLineTo(0.0F, 377.81F);
            mPath.rCubicTo(0.0F, 23.17F, -12.37F, 44.57F, -32.43F, 56.13F);
            mPath.lineTo(549.08F, 950.61F);
            mPath.cubicTo(539.2284F, 956.29785F, 528.0507F, 959.2929F, 516.67505F, 959.2929F);
            mPath.cubicTo(505.29935F, 959.2929F, 494.12164F, 956.29785F, 484.27002F, 950.61F);
            mPath.lineTo(157.06F, 761.69F);
            mPath.cubicTo(147.20622F, 756.0068F, 139.0202F, 747.8282F, 133.32799F, 737.9796F);
            mPath.cubicTo(127.63579F, 728.13104F, 124.63554F, 716.95526F, 124.63F, 705.58F);
            mPath.rLineTo(0.0F, -377.81F);
            mPath.rCubicTo(0.0F, -23.17F, 12.37F, -44.59F, 32.43F, -56.15F);
            mPath.rLineTo(327.19F, -188.91F);
            mPath.cubicTo(494.10162F, 77.02218F, 505.27933F, 74.02713F, 516.655F, 74.02713F);
            mPath.cubicTo(528.0307F, 74.02713F, 539.2084F, 77.02218F, 549.06F, 82.71002F);
            mPath.close();
            mPath.moveTo(549.06F, 82.71F);

            path.addPath(mPath, matrix);

            paint.setColor(applyAlpha(0xFF02A7FF, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }

        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // Outer ring contour spans x 60.63 to 972.68 and y about 10.05 to 1023.27.
            mPath.moveTo(452.25F, 27.29F);
            mPath.lineTo(125.06F, 216.19F);
            mPath.cubicTo(105.47267F, 227.4929F, 89.20303F, 243.75725F, 77.89377F, 263.3409F);
            mPath.cubicTo(66.58451F, 282.92456F, 60.629498F, 305.14545F, 60.629997F, 327.76F);
            mPath.rLineTo(0.0F, 377.81F);
            mPath.rCubicTo(0.0F, 45.99F, 24.58F, 88.53F, 64.43F, 111.55F);
            mPath.rLineTo(327.19F, 188.89F);
            mPath.cubicTo(471.83014F, 1017.31464F, 494.0458F, 1023.2673F, 516.655F, 1023.2673F);
            mPath.cubicTo(539.2642F, 1023.2673F, 561.47986F, 1017.31464F, 581.06F, 1006.01F);
            mPath.rLineTo(327.21F, -188.89F);
            mPath.cubicTo(927.85364F, 805.8146F, 944.11926F, 789.54913F, 955.4249F, 769.96564F);
            mPath.cubicTo(966.7306F, 750.3822F, 972.68256F, 728.1626F, 972.68005F, 705.55F);
            mPath.rLineTo(0.0F, -377.81F);
            mPath.rCubicTo(0.0F, -46.02F, -24.55F, -88.53F, -64.43F, -111.57F);
            mPath.lineTo(581.08F, 27.31F);
            mPath.cubicTo(561.4999F, 16.005402F, 539.28424F, 10.052732F, 516.67505F, 10.052732F);
            mPath.cubicTo(494.06583F, 10.052732F, 471.85016F, 16.005402F, 452.27002F, 27.31F);
            mPath.close();
            mPath.moveTo(452.25F, 27.29F);

            // Inner contour traced in the opposite direction, so the ring is hollow under either
            // fill rule and the blue body stays visible through it.
            mPath.moveTo(549.06F, 82.71F);
            mPath.rLineTo(327.21F, 188.91F);
            mPath.cubicTo(886.123F, 277.30746F, 894.3069F, 285.49026F, 899.99567F, 295.3425F);
            mPath.cubicTo(905.68445F, 305.19473F, 908.68F, 316.37335F, 908.68F, 327.75F);
            mPath.rLineTo(0.0F, 377.81F);
            mPath.rCubicTo(0.0F, 23.17F, -12.37F, 44.57F, -32.43F, 56.13F);
            mPath.lineTo(549.08F, 950.61F);
            mPath.cubicTo(539.2284F, 956.29785F, 528.0507F, 959.2929F, 516.67505F, 959.2929F);
            mPath.cubicTo(505.29935F, 959.2929F, 494.12164F, 956.29785F, 484.27002F, 950.61F);
            mPath.lineTo(157.06F, 761.69F);
            mPath.cubicTo(147.20622F, 756.0068F, 139.0202F, 747.8282F, 133.32799F, 737.9796F);
            mPath.cubicTo(127.63579F, 728.13104F, 124.63554F, 716.95526F, 124.63F, 705.58F);
            mPath.rLineTo(0.0F, -377.81F);
            mPath.rCubicTo(0.0F, -23.17F, 12.37F, -44.59F, 32.43F, -56.15F);
            mPath.rLineTo(327.19F, -188.91F);
            mPath.cubicTo(494.10162F, 77.02218F, 505.27933F, 74.02713F, 516.655F, 74.02713F);
            mPath.cubicTo(528.0307F, 74.02713F, 539.2084F, 77.02218F, 549.06F, 82.71002F);
            mPath.close();
            mPath.moveTo(549.06F, 82.71F);

            path.addPath(mPath, matrix);

            // Dark ring colour, the only paint value that separates this ring from the white one
            // in HexagonGlyphIcon.
            paint.setColor(applyAlpha(0xFF012234, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }
        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // White V from the bottom right (587.09, 738.13) to its top right (740.11, 325.82),
            // via the notch at (519.31, 622.55) and the top left (293.18, 325.8), ending at the
            // bottom left (449.05, 738.13) before close joins it back.
            mPath.moveTo(587.09F, 738.13F);
            mPath.rLineTo(153.02F, -412.31F);
            mPath.rLineTo(-129.39F, 0.0F);
            mPath.rLineTo(-91.41F, 296.73F);
            mPath.rLineTo(-92.8F, -296.75F);
            mPath.rLineTo(-133.33F, 0.0F);
            mPath.lineTo(449.05F, 738.13F);
            mPath.close();
            mPath.moveTo(587.09F, 738.13F);

            path.addPath(mPath, matrix);

            paint.setColor(applyAlpha(0xFFFFFFFF, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }
    }
}

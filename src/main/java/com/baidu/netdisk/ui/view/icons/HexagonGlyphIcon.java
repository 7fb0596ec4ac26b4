/*
 * Paints a rounded blue hexagon inside a white ring, with a white V on top, by filling five paths
 * in a fixed 1024 by 1024 design space scaled to the size passed to draw. Every block reuses the
 * same inherited mPath, path, matrix and paint: it clears both paths, rebuilds the matrix, traces
 * one shape in design units, copies it into path through the matrix and fills it. Paint order is
 * stacking order, so the blue fill lies under the ring and the V lies over both. The paint is
 * created lazily in the first block, so that block must stay first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

/**
 * 蓝底六角图标，白色边框和 V 字
 */
public class HexagonGlyphIcon extends VectorIcon {

    /**
     * Only sets the inherited alpha and size fields; draw never reads mWidth or mHeight and scales
     * to the w and h it receives.
     */
    public HexagonGlyphIcon(Context context) {
        super(context);
        mAlpha = 1.0F;
        mWidth = dp(200.0F);
        mHeight = dp(200.0F);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // Design units map to pixels by w/1024 and h/1024 separately, so a non-square target
        // stretches the icon; for w = h = 200 the factor is 0.1953125 and the outer ring edge at x
        // = 972.68 lands near 190 px.
        float sx = w / 1024.0F;
        float sy = h / 1024.0F;

        {
            // Both paths are shared across blocks and must be cleared, or each fill would repaint
            // every earlier shape in the new colour.
            mPath.reset();
            path.reset();

            // Resetting to identity before postScale is required because postScale multiplies onto
            // the current matrix; skipping it would compound the scale, giving sx squared in the
            // second block.
            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // The first two blocks each cover the full 1024 square in white, with the factors
            // 0.00013 and 0.000182 passed to applyAlpha; the trailing moveTo after close only
            // opens an empty contour and adds nothing to the fill.
            mPath.moveTo(0F, 0F);
            mPath.rLineTo(1024F, 0F);
            mPath.rLineTo(0F, 1024F);
            mPath.lineTo(0F, 1024F);
            mPath.close();
            mPath.moveTo(0F, 0F);

            path.addPath(mPath, matrix);

            // Only this block allocates the paint; every later block calls it directly and depends
            // on this check having run.
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
            }

            // The colour filter is set again on every block because the paint is shared; a null cf
            // clears any filter left from before.
            paint.setColor(applyAlpha(0xFFFFFFFF, 0.00013F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }

        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            mPath.moveTo(0F, 0F);
            mPath.rLineTo(1024F, 0F);
            mPath.rLineTo(0F, 1024F);
            mPath.lineTo(0F, 1024F);
            mPath.close();
            mPath.moveTo(0F, 0F);

            path.addPath(mPath, matrix);

            paint.setColor(applyAlpha(0xFFFFFFFF, 0.000182F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }

        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // Blue hexagon body with cubic curves rounding each corner, spanning x 124.63 to
            // 908.68 and y about 74.03 to 959.29; its outline is exactly the ring's inner contour,
            // so the ring fits around it with no gap.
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

            // Outer contour of the ring, the same rounded hexagon enlarged to span x 60.63 to
            // 972.68 and y about 10.05 to 1023.27.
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

            // Inner contour repeats the blue hexagon but runs the other way round, so under either
            // winding or even-odd fill its area is a hole and only the band between the two
            // outlines is painted.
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

            paint.setColor(applyAlpha(0xFFFFFFFF, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }
        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // White V traced as one polygon: from the bottom right (587.09, 738.13) up to (740.11,
            // 325.82), across to (610.72, 325.82), down to the notch at (519.31, 622.55), up to
            // (426.51, 325.8), across to (293.18, 325.8) and back down to (449.05, 738.13).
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

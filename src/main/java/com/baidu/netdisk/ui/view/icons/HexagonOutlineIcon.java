/*
 * Paints a grey rounded hexagon ring with a grey V inside, using three fills in a 1024 by 1024
 * design space scaled to the size passed to draw. Each block clears the shared mPath and path,
 * rebuilds the matrix as a plain scale, traces one shape and fills it with the shared paint, which
 * the first block creates on first use. Both visible shapes are filled with 0xFFAFB3BF, and the
 * ring and the V do not share any outline.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

/**
 * 灰色六角边框和 V 字
 */
public class HexagonOutlineIcon extends VectorIcon {

    /**
     * Sets size fields only; draw scales to its own w and h.
     */
    public HexagonOutlineIcon(Context context) {
        super(context);
        mAlpha = 1.0F;
        mWidth = dp(200.0F);
        mHeight = dp(200.0F);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // Separate x and y factors: w = 100, h = 50 gives 0.09765625 and 0.048828125, squashing
        // the icon vertically.
        float sx = w / 1024.0F;
        float sy = h / 1024.0F;

        {
            mPath.reset();
            path.reset();

            // Must start from identity each time, since postScale builds on whatever the matrix
            // already holds.
            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            mPath.moveTo(0F, 0F);
            mPath.rLineTo(1024F, 0F);
            mPath.rLineTo(0F, 1024F);
            mPath.lineTo(0F, 1024F);
            mPath.close();
            mPath.moveTo(0F, 0F);

            path.addPath(mPath, matrix);

            // The paint is allocated here once; the two later blocks use it without a null check.
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
            }

            // Full-square fill in white with the factor 0.000182 given to applyAlpha, drawn before
            // the visible shapes.
            paint.setColor(applyAlpha(0xFFFFFFFF, 0.000182F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }

        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // Outer outline spans x 62.46 to 965.62 and y about 8.42 to 1017.04, with cubic curves
            // rounding its corners.
            mPath.moveTo(460.8F, 22.68F);
            mPath.lineTo(115.86F, 221.55F);
            mPath.cubicTo(99.6316F, 230.90427F, 86.14983F, 244.37013F, 76.77644F, 260.5875F);
            mPath.cubicTo(67.40306F, 276.80487F, 62.46464F, 295.20865F, 62.46F, 313.94F);
            mPath.rLineTo(0.0F, 397.55F);
            mPath.cubicTo(62.459373F, 730.22644F, 67.395294F, 748.6364F, 76.76894F, 764.8595F);
            mPath.cubicTo(86.14259F, 781.0826F, 99.6272F, 794.55316F, 115.86F, 803.91F);
            mPath.rLineTo(344.9F, 198.87F);
            mPath.cubicTo(476.9616F, 1012.1211F, 495.33844F, 1017.0393F, 514.04004F, 1017.0393F);
            mPath.cubicTo(532.7416F, 1017.0393F, 551.1184F, 1012.1211F, 567.32F, 1002.77997F);
            mPath.rLineTo(344.9F, -198.87F);
            mPath.cubicTo(928.45276F, 794.55316F, 941.9374F, 781.0826F, 951.31104F, 764.8595F);
            mPath.cubicTo(960.6847F, 748.6364F, 965.6206F, 730.22644F, 965.62F, 711.49F);
            mPath.lineTo(965.61F, 313.94F);
            mPath.cubicTo(965.60535F, 295.20865F, 960.66693F, 276.80487F, 951.2935F, 260.5875F);
            mPath.cubicTo(941.92017F, 244.37013F, 928.43835F, 230.90425F, 912.20996F, 221.55F);
            mPath.lineTo(567.34F, 22.68F);
            mPath.cubicTo(551.1384F, 13.338855F, 532.7616F, 8.420663F, 514.06F, 8.420663F);
            mPath.cubicTo(495.35846F, 8.420663F, 476.98163F, 13.338855F, 460.78003F, 22.68F);
            mPath.close();
            mPath.moveTo(460.8F, 22.68F);

            // Inner outline runs opposite to the outer one, so the fill leaves it hollow under
            // either fill rule; the band between them is about 53 units wide at the sides (115.33
            // − 62.46, 965.62 − 912.79).
            mPath.moveTo(540.95F, 68.44F);
            mPath.rLineTo(344.9F, 198.87F);
            mPath.cubicTo(894.0376F, 272.0336F, 900.8389F, 278.83078F, 905.56757F, 287.0155F);
            mPath.cubicTo(910.2962F, 295.20023F, 912.7875F, 304.48752F, 912.79F, 313.94F);
            mPath.rLineTo(0.0F, 397.55F);
            mPath.rCubicTo(0.0F, 19.24F, -10.26F, 37.03F, -26.94F, 46.66F);
            mPath.rLineTo(-344.9F, 198.85F);
            mPath.rCubicTo(-16.64F, 9.6F, -37.12F, 9.6F, -53.78F, 0.0F);
            mPath.lineTo(142.27F, 758.14F);
            mPath.cubicTo(134.07799F, 753.4139F, 127.273796F, 746.61194F, 122.5449F, 738.4215F);
            mPath.cubicTo(117.816F, 730.2311F, 115.32722F, 720.9376F, 115.33F, 711.48004F);
            mPath.lineTo(115.33F, 313.94F);
            mPath.rCubicTo(0.0F, -19.24F, 10.26F, -37.03F, 26.94F, -46.63F);
            mPath.rLineTo(344.9F, -198.87F);
            mPath.rCubicTo(16.64F, -9.6F, 37.14F, -9.6F, 53.78F, 0.0F);
            mPath.close();
            mPath.moveTo(540.95F, 68.44F);

            path.addPath(mPath, matrix);

            paint.setColor(applyAlpha(0xFFAFB3BF, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }
        {
            mPath.reset();
            path.reset();

            matrix.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postScale(sx, sy);

            // V outline: (590.46, 752.6) up to (756.39, 306.03), across to (616.11, 306.03), down
            // to the notch at (516.95, 627.41), up to (416.3, 306.02), across to (271.72, 306.02)
            // and down to (440.68, 752.59).
            mPath.moveTo(590.46F, 752.6F);
            mPath.rLineTo(165.93F, -446.57F);
            mPath.lineTo(616.11F, 306.02997F);
            mPath.lineTo(516.95F, 627.41F);
            mPath.rLineTo(-100.65F, -321.39F);
            mPath.rLineTo(-144.58F, 0.0F);
            mPath.rLineTo(168.96F, 446.57F);
            mPath.close();
            mPath.moveTo(590.46F, 752.6F);

            path.addPath(mPath, matrix);

            paint.setColor(applyAlpha(0xFFAFB3BF, 1.0F));
            paint.setColorFilter(cf);
            canvas.drawPath(path, paint);
        }
    }
}

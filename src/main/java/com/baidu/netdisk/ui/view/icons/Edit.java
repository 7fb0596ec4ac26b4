/*
 * Draws a glyph made of a baseline bar and a slanted pencil shape on a 1024-unit square grid, in
 * two fill passes. Both passes share the inherited mPath, mTransformedPath, mScaleMatrix and
 * mFillPaint. The first pass covers the whole grid with white at a 0.014 alpha factor. The second
 * pass puts every glyph contour into one path and fills it once in a single opaque colour. Before
 * each pass the paths are emptied and the matrix is set back to identity, then scaled to the size
 * draw receives.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class Edit extends VectorIcon {

    public Edit(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(32F);
        mHeight = dpToPx(32F);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {

        float ow = 1024f;
        float oh = 1024f;
        // With a 64 by 32 target, sw is 0.0625 and sh is 0.03125, so the corner (1024, 1024) lands
        // at (64, 32).
        float sw = width / ow;
        float sh = height / oh;

        mPath.reset();
        mTransformedPath.reset();
        // The matrix returns to identity because postScale multiplies onto any scale left from an
        // earlier call.
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        mScaleMatrix.postScale(sw, sh);

        // Nearly transparent full-size background square
        mPath.moveTo(0.0f, 0.0f);
        mPath.rLineTo(1024.0f, 0.0f);
        mPath.rLineTo(0.0f, 1024.0f);
        mPath.lineTo(0.0f, 1024.0f);
        mPath.close();
        mPath.moveTo(0.0f, 0.0f);
        mTransformedPath.addPath(mPath, mScaleMatrix);

        // The paint is created on the first draw only. The second pass reuses it without a check,
        // so this pass must come first.
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        mFillPaint.setColor(colorWithAlpha(0xffffffff, 0.014f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);

        mPath.reset();
        mTransformedPath.reset();
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        mScaleMatrix.postScale(sw, sh);

        // Baseline: a horizontal bar from x of about 85 to 937, between y 875.43 and 967.1, with
        // rounded ends.
        mPath.moveTo(892.82f, 875.43f);
        mPath.cubicTo(904.76886f, 875.7358f, 916.1369f, 880.7022f, 924.48f, 889.26154f);
        mPath.cubicTo(932.823f, 897.82086f, 937.497f, 909.31226f, 937.497f, 921.265f);
        mPath.cubicTo(937.497f, 933.2177f, 932.823f, 944.7091f, 924.48f, 953.26843f);
        mPath.cubicTo(916.1369f, 961.82776f, 904.76886f, 966.7942f, 892.82f, 967.1f);
        mPath.lineTo(131.2f, 967.1f);

        mPath.cubicTo(121.36188f, 967.35175f, 111.699326f, 964.42944f, 103.64965f, 958.76776f);
        mPath.cubicTo(95.599976f, 953.1061f, 89.58313f, 945.00037f, 86.49413f, 935.6564f);
        mPath.cubicTo(83.405136f, 926.3124f, 83.405136f, 916.2176f, 86.49413f, 906.8736f);
        mPath.cubicTo(89.58313f, 897.5296f, 95.599976f, 889.4239f, 103.64965f, 883.7622f);
        mPath.cubicTo(111.699326f, 878.1005f, 121.36188f, 875.1782f, 131.2f, 875.43f);
        mPath.lineTo(892.8f, 875.43f);
        mPath.close();
        mPath.moveTo(892.82f, 875.43f);

        // Pencil outline: a slanted body that runs from the upper right near (672, 71) to a
        // squared-off tip at the lower left near (85, 783).
        mPath.moveTo(672.79f, 71.17f);
        mPath.rLineTo(144.32f, 140.31f);

        mPath.cubicTo(824.7444f, 218.90398f, 830.2476f, 228.24312f, 833.0428f, 238.51866f);
        mPath.cubicTo(835.838f, 248.79419f, 835.82404f, 259.63416f, 833.0024f, 269.90247f);
        mPath.cubicTo(830.1807f, 280.17075f, 824.6535f, 289.4957f, 817.0f, 296.9f);
        // These relative steps go from (817, 296.9) to (798.44, 314.82), then to (798.55, 314.95),
        // before the long diagonal to (348.16, 750.29).
        mPath.rLineTo(-18.56f, 17.92f);
        mPath.rLineTo(0.11f, 0.13f);
        mPath.lineTo(348.16f, 750.29f);

        mPath.cubicTo(327.40814f, 770.3424f, 300.05353f, 782.176f, 271.23f, 783.56995f);
        mPath.rLineTo(-5.76f, 0.15f);
        mPath.lineTo(129.96f, 783.72f);

        mPath.cubicTo(118.68008f, 783.7212f, 107.80869f, 779.446f, 99.551155f, 771.7616f);
        mPath.cubicTo(91.293625f, 764.0772f, 86.24878f, 753.5409f, 85.44f, 742.29f);
        mPath.lineTo(85.33f, 739.11f);
        mPath.rLineTo(0.0f, -125.89f);
        mPath.rCubicTo(0.0f, -30.19f, 11.48f, -59.18f, 31.98f, -81.17f);
        mPath.rLineTo(3.95f, -4.03f);
        mPath.lineTo(564.5f, 95.91f);
        mPath.rLineTo(-0.11f, -0.11f);
        mPath.rLineTo(25.58f, -24.75f);

        mPath.cubicTo(601.0832f, 60.312744f, 615.9535f, 54.31614f, 631.4064f, 54.340393f);
        mPath.cubicTo(646.8592f, 54.36465f, 661.71063f, 60.40791f, 672.79004f, 71.18f);
        mPath.close();
        mPath.moveTo(672.79f, 71.17f);

        // This four-sided contour and the next one sit inside the pencil outline and run the
        // opposite way round. Both therefore show as gaps, whether the path fills by winding or by
        // even-odd.
        mPath.moveTo(482.75f, 304.55f);
        mPath.lineTo(181.7f, 601.75f);
        mPath.rLineTo(-0.02f, 0.13f);
        mPath.rLineTo(91.73f, 88.7f);
        mPath.rLineTo(0.15f, 0.0f);
        mPath.rLineTo(304.09f, -294.23f);
        mPath.rLineTo(-94.89f, -91.75f);
        mPath.close();
        mPath.moveTo(482.75f, 304.55f);

        mPath.moveTo(629.82f, 159.42f);
        mPath.rLineTo(-80.73f, 79.66f);
        mPath.rLineTo(95.57f, 92.37f);
        mPath.rLineTo(81.26f, -78.61f);
        mPath.rLineTo(-96.11f, -93.44f);
        mPath.close();
        mPath.moveTo(629.82f, 159.42f);

        // All the contours share one path and one drawPath, which is what lets the inner contours
        // cut gaps in the outline.
        mTransformedPath.addPath(mPath, mScaleMatrix);
        mFillPaint.setColor(colorWithAlpha(0xff03081a, 1f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);


    }
}

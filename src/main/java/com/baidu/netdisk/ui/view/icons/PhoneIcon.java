/*
 * Fills three layers on a 1024 by 1024 design grid scaled to the requested width and height: a
 * nearly transparent square over almost the whole grid, two rounded bars, and a rounded
 * rectangular frame. The constructor reports a 48 by 48 intrinsic size, separate from the
 * 1024-unit drawing space. Each layer clears and refills the shared path, combined path and matrix
 * before drawing with the lazily created, reused fill paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class PhoneIcon extends VectorIcon {

    public PhoneIcon(Context context) {
        super(context);
        mAlpha = 1.000000f;
        mWidth = toPixels(48);
        mHeight = toPixels(48);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter customColorFilter) {
    
        // Only fills are drawn, so no stroke scale is needed; at 48 by 48 both factors are
        // 0.046875, and the frame's outer width of 680.25 units comes to about 31.9 pixels.
        float scaleX = width / 1024f;
        float scaleY = height / 1024f;
        
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        // The square runs from x 0.64 to 1003.73 and from y 0 to 1003.09, just short of the full
        // grid.
        mPath.moveTo(0.64f, 0);
        mPath.rLineTo(1003.09f, 0.0f);
        mPath.rLineTo(0.0f, 1003.09f);
        mPath.lineTo(0.64f, 1003.09f);
        mPath.close();
        mPath.moveTo(0.64f, 0);
        
        combinedPath.addPath(mPath, matrix);
        
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        
        // The alpha argument here is 0.000096, so this square contributes next to no visible
        // colour.
        fillPaint.setColor(colorWithAlpha(0xffffffff, 0.000096f));
        fillPaint.setColorFilter(customColorFilter);
        canvas.drawPath(combinedPath, fillPaint);
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        // Top bar: a straight edge of 538.35 units from x 233 to 771.35, with rounded ends built
        // from two cubics that each reach 46.83 units outward, and a height of 2 × 40.06, from y
        // 226.41 to about 306.54.
        mPath.moveTo(233, 226.41f);
        mPath.rLineTo(538.35f, 0.0f);
        mPath.rCubicTo(25.86f, 0.0f, 46.83f, 17.92f, 46.83f, 40.06f);
        mPath.rCubicTo(0.0f, 22.12f, -20.97f, 40.06f, -46.83f, 40.06f);
        mPath.lineTo(233, 306.54f);
        mPath.rCubicTo(-25.86f, 0.0f, -46.83f, -17.92f, -46.83f, -40.06f);
        mPath.rCubicTo(0.0f, -22.12f, 20.97f, -40.06f, 46.83f, -40.06f);
        mPath.close();
        mPath.moveTo(233, 226.41f);
        // Bottom bar is traced the same way, starting at its right end, x 549.27, with a straight
        // part about 94 units long between its rounded ends.
        mPath.moveTo(549.27f, 718.7f);
        mPath.rCubicTo(26.28f, 0.0f, 47.57f, 17.94f, 47.57f, 40.09f);
        mPath.rCubicTo(0.0f, 22.12f, -21.29f, 40.06f, -47.57f, 40.06f);
        mPath.rLineTo(-94.17f, 0.0f);
        mPath.rCubicTo(-26.3f, 0.0f, -47.59f, -17.94f, -47.59f, -40.06f);
        mPath.rCubicTo(0.0f, -22.14f, 21.29f, -40.09f, 47.57f, -40.09f);
        mPath.rLineTo(94.19f, 0.0f);
        mPath.close();
        mPath.moveTo(549.27f, 718.7f);
        
        combinedPath.addPath(mPath, matrix);
        
        fillPaint.setColor(colorWithAlpha(0xff03081a, 1.000000f));
        fillPaint.setColorFilter(customColorFilter);
        canvas.drawPath(combinedPath, fillPaint);
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        // Outer frame: straight sides between x 162.05 and 842.3 and between y 57.86 and 945.24,
        // with each corner drawn as a pair of cubics.
        mPath.moveTo(694.44f, 57.86f);
        mPath.cubicTo(733.6417f, 57.865307f, 771.2761f, 73.45846f, 798.994f, 101.18013f);
        mPath.cubicTo(826.7119f, 128.9018f, 842.3f, 166.5383f, 842.3f, 205.74f);
        mPath.rLineTo(0, 591.62f);
        mPath.cubicTo(842.3f, 836.5617f, 826.7119f, 874.1982f, 798.994f, 901.91986f);
        mPath.cubicTo(771.2761f, 929.64154f, 733.6417f, 945.2347f, 694.44f, 945.24f);
        mPath.lineTo(309.91f, 945.24f);
        mPath.cubicTo(270.70828f, 945.2347f, 233.0739f, 929.64154f, 205.35599f, 901.91986f);
        mPath.cubicTo(177.63806f, 874.1982f, 162.05f, 836.5617f, 162.05f, 797.36f);
        mPath.lineTo(162.05f, 205.74f);
        mPath.cubicTo(162.05f, 166.53828f, 177.63806f, 128.9018f, 205.35599f, 101.18012f);
        mPath.cubicTo(233.0739f, 73.45845f, 270.70828f, 57.865303f, 309.91f, 57.86f);
        mPath.close();
        mPath.moveTo(694.44f, 57.86f);
        // The inner contour crosses its top edge right to left, while the outer one crosses left
        // to right, so the opposite directions leave the inside open as a hole under either the
        // winding or the even-odd fill rule.
        mPath.moveTo(699.24f, 144.28f);
        mPath.lineTo(305.11f, 144.28f);
        mPath.cubicTo(295.61893f, 144.28f, 286.29312f, 146.77945f, 278.07422f, 151.526f);
        mPath.cubicTo(269.8553f, 156.27255f, 263.02948f, 163.10088f, 258.28598f, 171.32155f);
        mPath.cubicTo(253.54248f, 179.54222f, 251.04648f, 188.86894f, 251.04999f, 198.36f);
        mPath.rLineTo(0, 606.4f);
        mPath.cubicTo(251.04999f, 819.0921f, 256.74948f, 832.85187f, 266.8838f, 842.9862f);
        mPath.cubicTo(277.01813f, 853.12054f, 290.7779f, 858.82f, 305.11f, 858.82f);
        mPath.rLineTo(394.13f, 0.0f);
        mPath.cubicTo(713.5721f, 858.82f, 727.33185f, 853.12054f, 737.4662f, 842.9862f);
        mPath.cubicTo(747.6005f, 832.85187f, 753.3f, 819.0921f, 753.3f, 804.76f);
        mPath.lineTo(753.3f, 198.36f);
        mPath.cubicTo(753.3035f, 188.86894f, 750.8075f, 179.54222f, 746.06396f, 171.32155f);
        mPath.cubicTo(741.3205f, 163.10088f, 734.4947f, 156.27255f, 726.27576f, 151.526f);
        mPath.cubicTo(718.0568f, 146.77945f, 708.7311f, 144.28f, 699.24f, 144.28f);
        mPath.close();
        mPath.moveTo(699.24f, 144.28f);
        
        combinedPath.addPath(mPath, matrix);
        
        fillPaint.setColor(colorWithAlpha(0xff03081a, 1.000000f));
        fillPaint.setColorFilter(customColorFilter);
        canvas.drawPath(combinedPath, fillPaint);
    }
}

/*
 * Paints a square covering the whole 1024 unit box, then on top of it a circular arrow: a thick
 * ring open on the left, with a pointed head at its upper end. Each of the two passes resets
 * mPath, scaledPath and scaleMatrix, builds one contour in the 1024 box, scales it to the
 * requested size and paints it with the shared fillPaint. The second pass depends on the first
 * having created that paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ReloadIcon extends VectorIcon {
    public ReloadIcon(Context context) {
        super(context);

        // Assigned after super(context) returns; dp(200) is square like the 1024 box, and draw
        // maps those 1024 units onto whatever width and height it receives.
        mAlpha = 1f;
        mWidth = dp(200);
        mHeight = dp(200);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        // At 200×200 pixels each factor is 200/1024 = 0.1953, so the ring's start point (516.61,
        // 39.47) lands near (100.9, 7.7).
        final float sX = width / 1024f;
        final float sY = height / 1024f;

        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        scaleMatrix.postScale(sX, sY);
        // The square covers the full box, so after scaling it spans exactly width × height. It is
        // painted first so that the ring lies over it.
        mPath.moveTo(0.0f, 0.0f);
        mPath.rLineTo(1024.0f, 0.0f);
        mPath.rLineTo(0.0f, 1024.0f);
        mPath.lineTo(0.0f, 1024.0f);
        mPath.close();
        mPath.moveTo(0.0f, 0.0f);
        scaledPath.addPath(mPath, scaleMatrix);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // On this first pass white goes to applyAlpha with the factor 0.009, while the ring below
        // uses 1.0.
        fillPaint.setColor(applyAlpha(0xffffffff, 0.009f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);

        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        scaleMatrix.postScale(sX, sY);
        // Outer edge of the ring: it runs clockwise on screen from the top (516.61, 39.47),
        // through the right (984.53, 512), to the bottom, and ends in a rounded cap near (157,
        // 783) at the lower left.
        mPath.moveTo(516.61f, 39.47f);
        mPath.cubicTo(775.23f, 39.47f, 984.53f, 251.22f, 984.53f, 512.0f);
        mPath.rCubicTo(0.0f, 260.78f, -209.28f, 472.53f, -467.93f, 472.53f);
        mPath.rCubicTo(-129.13f, 0.0f, -250.03f, -53.18f, -337.62f, -145.37f);
        mPath.cubicTo(164.59628f, 824.0266f, 156.80443f, 803.7779f, 157.33307f, 782.90607f);
        mPath.cubicTo(157.86171f, 762.03424f, 166.66862f, 742.20593f, 181.80005f, 727.82007f);
        mPath.cubicTo(191.8149f, 718.29865f, 204.1625f, 711.58f, 217.5965f, 708.3424f);
        mPath.cubicTo(231.03049f, 705.10474f, 245.08311f, 705.4608f, 258.3359f, 709.37463f);
        mPath.cubicTo(271.58868f, 713.28845f, 283.5802f, 720.6237f, 293.10004f, 730.6401f);
        mPath.rCubicTo(58.24f, 61.27f, 138.03f, 96.38f, 223.51f, 96.38f);
        mPath.rCubicTo(171.26f, 0.0f, 310.46f, -140.84f, 310.46f, -315.03f);
        // Inner edge: it returns to the top at (516.61, 196.97) about 310 units inside, then bends
        // toward the head, whose points lie near (310.8, 445.5), (135.7, 506.7) and (11.4, 272.9).
        mPath.cubicTo(827.07007f, 337.8001f, 687.87f, 196.97f, 516.61f, 196.97f);
        mPath.rCubicTo(-94.89f, 0.0f, -182.53f, 43.43f, -240.96f, 116.35f);
        mPath.rLineTo(45.53f, 26.88f);
        mPath.cubicTo(334.01987f, 347.77103f, 343.48297f, 359.98154f, 347.61072f, 374.3044f);
        mPath.cubicTo(351.73846f, 388.62726f, 350.22504f, 404.00116f, 343.3836f, 417.2442f);
        mPath.cubicTo(336.54218f, 430.4872f, 324.8797f, 440.61807f, 310.80997f, 445.54f);
        mPath.lineTo(135.68f, 506.67f);
        mPath.cubicTo(125.45901f, 510.24268f, 114.442024f, 510.89835f, 103.86943f, 508.5632f);
        mPath.cubicTo(93.296844f, 506.22806f, 83.5809f, 500.99313f, 75.81551f, 493.44785f);
        mPath.cubicTo(68.05013f, 485.90256f, 62.538094f, 476.34113f, 59.899994f, 465.84003f);
        mPath.lineTo(11.37f, 272.9f);
        mPath.cubicTo(7.62914f, 257.95102f, 9.958425f, 242.11249f, 17.844736f, 228.87346f);
        mPath.cubicTo(25.731047f, 215.63445f, 38.5494f, 206.0441f, 53.47604f, 202.21512f);
        mPath.cubicTo(68.40268f, 198.38612f, 84.25468f, 200.62193f, 97.54f, 208.43f);
        mPath.rLineTo(41.49f, 24.45f);
        mPath.rLineTo(0.79f, -1.07f);
        mPath.rCubicTo(87.47f, -119.81f, 226.13f, -192.32f, 376.79f, -192.32f);
        mPath.close();
        mPath.moveTo(516.61f, 39.47f);
        scaledPath.addPath(mPath, scaleMatrix);
        // fillPaint already exists from the first pass. No fill type is set, so scaledPath keeps
        // whichever type it already had, since reset does not change it.
        fillPaint.setColor(applyAlpha(0xff06a7ff, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

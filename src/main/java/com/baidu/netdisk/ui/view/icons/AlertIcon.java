/*
 * Draws a 48-by-48-unit alert badge on a canvas of any requested size. It rebuilds four layers in
 * turn: a background square covering the whole box, a red disc, a white dot and a white vertical
 * bar. For each layer it clears the inherited mPath and outPath, resets matrix and scales it by
 * the requested size over 48, traces the shape in design units, copies it through the matrix into
 * outPath and fills it with the shared fillPaint. The layers are painted back to front, so the dot
 * and bar land on top of the disc, and reordering them would hide the white marks.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class AlertIcon extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public AlertIcon(Context context) {
        super(context);
        mAlpha = 1f;
        // The intrinsic size is 48dp square, matching the 48-unit design box that draw scales
        // from.
        mWidth = dpToPx(48);
        mHeight = dpToPx(48);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        // Each axis scales from design units to pixels on its own. For a 96-by-72 target,
        // scaleSvgW is 2 and scaleSvgH is 1.5, so the disc's right edge at x 42.7077 lands near
        // pixel 85.4, and unequal sizes stretch the badge.
        float scaleSvgW = tempWidth / 48f;
        float scaleSvgH = tempHeight / 48f;

        // 背景
        {
            mPath.reset();
            outPath.reset();
            // The identity is loaded first because postScale multiplies onto the current matrix.
            // Without it, the scale would compound on whatever the previous layer or the previous
            // draw left behind.
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            mPath.moveTo(0f, 0f);
            mPath.rLineTo(48f, 0f);
            mPath.rLineTo(0f, 48f);
            mPath.rLineTo(-48f, 0f);
            mPath.close();

            // This starts a contour with no segments after close, so it adds no area to the fill.
            mPath.moveTo(0f, 0f);

            outPath.addPath(mPath, matrix);
            // The fill type gives the same result for this single non-crossing rectangle.
            outPath.setFillType(Path.FillType.EVEN_ODD);

            // The paint is created here on first use and reused by the three later layers in the
            // same call, which depend on this block having run first.
            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
            }

            fillPaint.setColor(applyAlpha(0xFFFFFFFF, 0.000134537f));
            // The caller's filter is set on every layer because the shared paint keeps whatever
            // filter the last draw left on it.
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }

        // 外圆
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // Four cubics trace a circle of radius about 18.7 around (24, 24.03), starting at its
            // right edge.
            mPath.moveTo(42.7077f, 24.0311f);
            mPath.cubicTo(42.7077f,34.3616f, 34.3381f,42.7387f, 24f,42.7387f);
            mPath.cubicTo(13.7275f,42.7942f, 5.3537f,34.4204f, 5.2923f,24.0311f);
            mPath.cubicTo(5.2923f,13.7007f, 13.6619f,5.3236f, 24f,5.3236f);
            mPath.cubicTo(34.3381f,5.3236f, 42.7077f,13.7007f, 42.7077f,24.0311f);
            mPath.close();


            mPath.moveTo(42.7077f, 24.0311f);

            outPath.addPath(mPath, matrix);
            outPath.setFillType(Path.FillType.WINDING);

            fillPaint.setColor(applyAlpha(0xFFFF436A, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }

        // 圆点
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // A small circle of radius about 2.6 centred at (24, 32.26), just below the bar.
            mPath.moveTo(24.0021f, 29.6447f);
            mPath.cubicTo(25.4476f,29.6447f, 26.6179f,30.816f, 26.6179f,32.2604f);
            mPath.cubicTo(26.6179f,33.7049f, 25.4476f,34.8762f, 24.0021f,34.8762f);
            mPath.cubicTo(22.5658f,34.8839f, 21.3949f,33.7131f, 21.3864f,32.2604f);
            mPath.cubicTo(21.3864f,30.816f, 22.5566f,29.6447f, 24.0021f,29.6447f);
            mPath.lineTo(24.0021f, 29.6447f);
            mPath.close();


            mPath.moveTo(24.0021f, 29.6447f);

            outPath.addPath(mPath, matrix);
            outPath.setFillType(Path.FillType.WINDING);

            fillPaint.setColor(applyAlpha(0xFFFFFFFF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }

        // 竖杠
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // The bar tapers from x 21.64–26.36 at the top (y 13.19) down to a rounded bottom
            // ending at y 26.53.
            mPath.moveTo(26.3638f, 15.191f);
            mPath.cubicTo(26.3638f,16.3601f, 26.2521f,19.4727f, 26.0289f,24.5288f);
            mPath.cubicTo(26.0289f,25.635f, 25.1344f,26.5335f, 24.0295f,26.5335f);
            mPath.cubicTo(23.0106f,26.5335f, 22.1691f,25.7687f, 22.0447f,24.7802f);
            mPath.lineTo(22.0301f, 24.5288f);
            mPath.lineTo(21.6362f, 15.1897f);
            mPath.cubicTo(21.6362f,14.0835f, 22.9246f,13.1863f, 24.0295f,13.1863f);
            mPath.cubicTo(25.0484f,13.1876f, 26.3555f,13.9599f, 26.3638f,15.191f);
            mPath.close();


            mPath.moveTo(26.3638f, 15.191f);

            outPath.addPath(mPath, matrix);
            outPath.setFillType(Path.FillType.WINDING);

            fillPaint.setColor(applyAlpha(0xFFFFFFFF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }
    }
}

/*
 * Paints a disc with a check mark on top onto a Canvas, rebuilding three filled layers from a 1024
 * by 1024 grid on each call. Every layer reuses the inherited mPath, fillPath, transform and
 * fillPaint in the same order: reset the paths, reset and scale the transform, trace mPath, copy
 * it scaled into fillPath, then set color and filter and paint it. The check mark is painted after
 * the disc so it shows on top.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CheckCircleAltIcon extends VectorIcon {

    /**
     * Stores a 48 by 48 dp size in the inherited fields; draw() does not read them and scales to
     * the width and height it is given.
     */
    public CheckCircleAltIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(48.0f);
        this.mHeight = dp(48.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Scales the grid separately on each axis. At 144 by 144 px, sx = 0.140625 and the centre
        // (512, 512) lands at (72, 72); unequal width and height stretch the shape.
        float sx = (float) width / 1024f;
        float sy = (float) height / 1024f;

        this.mPath.reset();
        this.fillPath.reset();
        // Resetting to identity first stops postScale from multiplying onto the scale left by the
        // previous layer or call.
        this.transform.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        this.transform.postScale(sx, sy);
        mPath.moveTo(0f, 0f);
        mPath.rLineTo(1024f, 0f);
        mPath.rLineTo(0f, 1024f);
        mPath.lineTo(0f, 1024f);
        mPath.close();
        mPath.moveTo(0f, 0f);
        this.fillPath.addPath(this.mPath, this.transform);
        // One Paint, made on the first draw, serves all three layers, so each layer sets its own
        // color and filter.
        if (this.fillPaint == null) {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setAntiAlias(true);
        }
        this.fillPaint.setColor(colorWithAlpha(-1, 9.8000004e-05f));
        this.fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.fillPath, this.fillPaint);
        this.mPath.reset();
        this.fillPath.reset();
        this.transform.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        this.transform.postScale(sx, sy);
        mPath.moveTo(512f, 512f);
        // Starts at the disc's left edge, (106.67, 512). The ten cubics that follow approximate a
        // circle of radius 405.33 about the centre, reaching x = 917.34 on the right.
        mPath.rMoveTo(-405.33f, 0f);
        mPath.cubicTo(106.39863f, 597.76025f, 133.35167f, 681.4333f, 183.62871f,
                750.9107f);
        mPath.cubicTo(233.90573f, 820.3881f, 304.9586f, 872.14856f, 386.505f,
                898.7017f);
        mPath.cubicTo(468.05145f, 925.2548f, 555.9585f, 925.2548f, 637.50494f,
                898.7017f);
        mPath.cubicTo(719.0514f, 872.14856f, 790.10425f, 820.3881f, 840.3813f,
                750.9107f);
        mPath.cubicTo(890.6583f, 681.4333f, 917.6113f, 597.76025f, 917.33997f,
                512f);
        mPath.cubicTo(917.61237f, 426.2391f, 890.6599f, 342.5651f, 840.383f,
                273.0868f);
        mPath.cubicTo(790.1061f, 203.60847f, 719.05286f, 151.84727f, 637.50586f,
                125.293755f);
        mPath.cubicTo(555.95886f, 98.74024f, 468.0511f, 98.74024f, 386.5041f,
                125.293755f);
        mPath.cubicTo(304.95706f, 151.84727f, 233.90388f, 203.60847f, 183.62697f,
                273.0868f);
        mPath.cubicTo(133.35005f, 342.5651f, 106.39758f, 426.2391f, 106.66998f,
                512f);
        mPath.close();
        mPath.moveTo(106.67001f, 512f);
        this.fillPath.addPath(this.mPath, this.transform);
        this.fillPaint.setColor(colorWithAlpha(0xFF09D4F6, 1.0000000f));
        this.fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.fillPath, this.fillPaint);
        this.mPath.reset();
        this.fillPath.reset();
        this.transform.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        this.transform.postScale(sx, sy);
        // One closed contour traced from the check's inner corner: up-right to a rounded tip,
        // down-left to a rounded base, up-left to a rounded tip, then back. Since 369.73 + 82.99 =
        // 452.72, close adds almost no length.
        mPath.moveTo(452.71f, 565.46f);
        mPath.rLineTo(201.56f, -201.56f);
        mPath.cubicTo(663.7118f, 354.52054f, 676.50037f, 349.26105f, 689.809f,
                349.284f);
        mPath.cubicTo(703.11774f, 349.30698f, 715.88806f, 354.61057f, 725.2974f,
                364.02258f);
        mPath.cubicTo(734.7068f, 373.43457f, 740.00684f, 386.2064f, 740.02606f,
                399.5151f);
        mPath.cubicTo(740.0452f, 412.8238f, 734.78217f, 425.61087f, 725.4f,
                435.05002f);
        mPath.lineTo(488.3f, 672.15f);
        mPath.rCubicTo(-19.65f, 19.63f, -51.5f, 19.63f, -71.15f, 0f);
        mPath.rLineTo(-118.55f, -118.55f);
        mPath.cubicTo(289.35382f, 544.1334f, 284.2069f, 531.3903f, 284.28485f,
                518.1578f);
        mPath.cubicTo(284.3628f, 504.92517f, 289.6595f, 492.2436f, 299.0165f,
                482.88657f);
        mPath.cubicTo(308.37354f, 473.52954f, 321.0551f, 468.23285f, 334.2877f,
                468.1549f);
        mPath.cubicTo(347.5203f, 468.07697f, 360.26337f, 473.22388f, 369.72998f,
                482.47003f);
        mPath.rLineTo(82.99f, 82.99f);
        mPath.close();
        mPath.moveTo(452.71f, 565.46f);
        this.fillPath.addPath(this.mPath, this.transform);
        // Painted last so it shows over the disc; -1 as an ARGB int is opaque white.
        this.fillPaint.setColor(colorWithAlpha(-1, 1.0000000f));
        this.fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.fillPath, this.fillPaint);
    }

}

/*
 * Draws onto a 1024 by 1024 unit design grid in two fill passes on the same canvas. The first pass
 * fills the whole square with white using an alpha argument of 0.01f, so the icon covers its full
 * bounds while staying nearly invisible. The second pass rebuilds the paths and matrix and fills a
 * dark shape made of two contours. Both passes share mPath, iconPath, iconMatrix and fillPaint,
 * and the second pass depends on the first having created fillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import com.baidu.netdisk.graphics.VectorIcon;

public class FrameIcon extends VectorIcon {

    public FrameIcon(Context context) {
        super(context);
        this.mAlpha = 1f;
        // The intrinsic size is 32 dp square while draw uses a 1024-unit grid, so at that size
        // each design unit is 1/32 dp.
        this.mWidth = dp(32);
        this.mHeight = dp(32);
    }

    /**
     * Draws the icon scaled to the given size.
     *
     * @param canvas
     *            The canvas on which the icon will be drawn
     */
    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cm) {
        float scaleX;
        float scaleY;
        // Design units divide by 1024: for w=h=64 pixels the scale is 0.0625, mapping the
        // 1024-unit square onto 64 pixels.
        scaleX = w / 1024.0f;
        scaleY = h / 1024.0f;
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f });
        iconMatrix.postScale(scaleX, scaleY);

        // shape
        mPath.moveTo(0.0f, 0.0f);
        mPath.rLineTo(1024.0f, 0.0f);
        mPath.rLineTo(0.0f, 1024.0f);
        mPath.lineTo(0.0f, 1024.0f);
        mPath.close();
        mPath.moveTo(0.0f, 0.0f);
        iconPath.addPath(mPath, iconMatrix);

        // Fill Paint
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // White with an alpha argument of 0.01f keeps this square barely visible while it still
        // covers the whole drawable area.
        fillPaint.setColor(colorWithAlpha(0xffffffff, 0.01f));
        fillPaint.setColorFilter(cm);
        canvas.drawPath(iconPath, fillPaint);
        // The paths are cleared and the matrix rebuilt before the second shape so the background
        // square is not drawn again in the dark color.
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f });
        iconMatrix.postScale(scaleX, scaleY);

        // shape
        mPath.moveTo(507.95f, 48.17f);
        // rLineTo offsets are measured from the current point: from (507.95, 48.17) this segment
        // ends at (512.73, 51.01), and each later relative segment continues from where the
        // previous command ended.
        mPath.rLineTo(4.78f, 2.84f);
        mPath.rLineTo(413.91f, 297.51f);
        mPath.cubicTo(935.6849f, 355.02368f, 942.0988f, 364.56546f, 944.70605f, 375.39642f);
        mPath.cubicTo(947.31335f, 386.22736f, 945.9444f, 397.6427f, 940.85004f, 407.55002f);
        mPath.rLineTo(-3.29f, 5.44f);
        mPath.cubicTo(931.5523f, 421.79233f, 922.53375f, 428.1064f, 912.20715f, 430.74005f);
        mPath.cubicTo(901.8806f, 433.3737f, 890.93964f, 432.15f, 881.4501f, 427.30002f);
        mPath.rLineTo(-5.61f, -3.41f);
        mPath.rLineTo(-19.37f, -13.95f);
        mPath.cubicTo(853.56866f, 407.8532f, 850.0449f, 406.8079f, 846.4749f, 406.97485f);
        mPath.cubicTo(842.90485f, 407.14185f, 839.49414f, 408.5115f, 836.8001f, 410.86002f);
        mPath.rLineTo(-2.67f, 3.03f);
        mPath.rLineTo(-113.51f, 166.38f);
        mPath.cubicTo(719.3077f, 582.18964f, 718.4336f, 584.3748f, 718.0601f, 586.67004f);
        mPath.rLineTo(-0.17f, 3.48f);
        mPath.rLineTo(9.47f, 158.68f);
        mPath.cubicTo(729.06055f, 777.22217f, 721.28485f, 805.39075f, 705.26013f, 828.89f);
        mPath.cubicTo(699.17523f, 837.8166f, 690.03485f, 844.22064f, 679.567f, 846.8914f);
        mPath.cubicTo(669.0992f, 849.56226f, 658.0079f, 848.3202f, 648.39014f, 843.4f);
        mPath.rLineTo(-4.8f, -2.86f);
        mPath.rLineTo(-192.28f, -138.2f);
        mPath.cubicTo(448.41046f, 700.25824f, 444.89084f, 699.2158f, 441.32516f, 699.38275f);
        mPath.cubicTo(437.75946f, 699.54974f, 434.35266f, 700.9164f, 431.66016f, 703.26f);
        mPath.rLineTo(-2.69f, 3.03f);
        mPath.rLineTo(-159.85f, 234.33f);
        mPath.cubicTo(263.1124f, 949.42236f, 254.09381f, 955.73645f, 243.76724f, 958.37006f);
        mPath.cubicTo(233.44067f, 961.0037f, 222.49971f, 959.78f, 213.01015f, 954.93005f);
        mPath.rLineTo(-4.74f, -2.82f);
        mPath.rLineTo(-0.87f, -0.62f);
        mPath.cubicTo(198.46999f, 945.0787f, 192.13557f, 935.66583f, 189.5592f, 924.9787f);
        mPath.cubicTo(186.98283f, 914.2915f, 188.33235f, 903.0263f, 193.36015f, 893.25006f);
        mPath.rLineTo(2.9f, -4.84f);
        mPath.rLineTo(160.36f, -235.09f);
        mPath.cubicTo(358.59854f, 650.41864f, 359.55765f, 646.9404f, 359.34592f, 643.4351f);
        mPath.cubicTo(359.1342f, 639.92975f, 357.76337f, 636.5923f, 355.45013f, 633.9501f);
        mPath.rLineTo(-2.67f, -2.41f);
        mPath.rLineTo(-192.11f, -138.09f);
        mPath.cubicTo(150.82512f, 486.36655f, 144.13116f, 475.70563f, 142.02832f, 463.7608f);
        mPath.cubicTo(139.92546f, 451.81598f, 142.57614f, 439.50998f, 149.41013f, 429.4901f);
        mPath.cubicTo(163.59644f, 408.68515f, 183.79057f, 392.68823f, 207.29013f, 383.6401f);
        mPath.rLineTo(8.94f, -3.05f);
        mPath.rLineTo(146.41f, -43.86f);
        mPath.cubicTo(364.94547f, 336.0356f, 367.06253f, 334.82486f, 368.83014f, 333.1901f);
        mPath.rLineTo(2.35f, -2.71f);
        mPath.rLineTo(114.6f, -167.94f);
        mPath.cubicTo(487.76346f, 159.63681f, 488.72543f, 156.15453f, 488.51364f, 152.64485f);
        mPath.cubicTo(488.30188f, 149.1352f, 486.92816f, 145.79384f, 484.61014f, 143.1501f);
        mPath.rLineTo(-2.67f, -2.41f);
        mPath.rLineTo(-20.1f, -14.44f);
        mPath.cubicTo(452.90994f, 119.88874f, 446.57553f, 110.47588f, 443.99915f, 99.78872f);
        mPath.cubicTo(441.4228f, 89.10155f, 442.7723f, 77.83631f, 447.8001f, 68.06009f);
        mPath.rLineTo(3.24f, -5.38f);
        mPath.cubicTo(457.12595f, 53.746128f, 466.27176f, 47.337032f, 476.7464f, 44.665905f);
        mPath.cubicTo(487.22107f, 41.994778f, 498.31918f, 43.241497f, 507.9401f, 48.17009f);
        // Closing returns to the start point; the final cubic already ends at (507.9401,
        // 48.17009), within a hundredth of a unit of it.
        mPath.close();
        mPath.moveTo(507.95f, 48.17f);
        // A second, separate contour begins here in the same path and is filled with the same
        // paint as the first.
        mPath.moveTo(560.81f, 212.46f);
        mPath.rLineTo(-2.69f, 3.03f);
        mPath.rLineTo(-131.2f, 192.34f);
        mPath.cubicTo(424.94357f, 410.73178f, 422.2538f, 413.07712f, 419.11f, 414.64f);
        mPath.rLineTo(-3.24f, 1.28f);
        mPath.rLineTo(-136.83f, 40.96f);
        mPath.cubicTo(278.2079f, 457.13086f, 277.45636f, 457.59647f, 276.86127f, 458.22983f);
        mPath.cubicTo(276.26617f, 458.8632f, 275.84824f, 459.64224f, 275.64966f, 460.4883f);
        mPath.cubicTo(275.45108f, 461.33438f, 275.4788f, 462.21805f, 275.72998f, 463.05002f);
        mPath.rLineTo(0.7f, 1.45f);
        mPath.rLineTo(1.13f, 1.15f);
        // This absolute lineTo sits among relative segments: the long edge runs from about
        // (277.56, 465.65) straight to (628.22, 717.65).
        mPath.lineTo(628.22f, 717.65f);
        mPath.cubicTo(629.28424f, 718.41016f, 630.60754f, 718.7184f, 631.89813f, 718.5067f);
        mPath.cubicTo(633.1888f, 718.29504f, 634.3443f, 717.5803f, 635.11f, 716.52f);
        mPath.rLineTo(0.75f, -1.49f);
        mPath.rLineTo(0.17f, -1.69f);
        mPath.rLineTo(-8.81f, -147.54f);
        mPath.cubicTo(627.0178f, 562.4202f, 627.6569f, 559.04236f, 629.07996f, 555.97003f);
        mPath.rLineTo(1.66f, -2.94f);
        mPath.rLineTo(131.05f, -192.11f);
        mPath.cubicTo(763.7656f, 358.01648f, 764.7213f, 354.53702f, 764.5059f, 351.03165f);
        mPath.cubicTo(764.2906f, 347.52625f, 762.91614f, 344.18994f, 760.5999f, 341.55005f);
        mPath.rLineTo(-2.67f, -2.41f);
        mPath.rLineTo(-177.47f, -127.57f);
        mPath.cubicTo(577.5625f, 209.48552f, 574.0441f, 208.43967f, 570.47845f, 208.60298f);
        mPath.cubicTo(566.9128f, 208.7663f, 563.50476f, 210.12938f, 560.80994f, 212.47003f);
        mPath.close();
        mPath.moveTo(560.81f, 212.46f);
        iconPath.addPath(mPath, iconMatrix);

        // No null check is needed here because fillPaint was created, if absent, earlier in this
        // same call.
        fillPaint.setColor(colorWithAlpha(0xff333333, 1f));
        // The filter is reapplied along with the new color so cm also affects the dark shape.
        fillPaint.setColorFilter(cm);
        canvas.drawPath(iconPath, fillPaint);
    }
}

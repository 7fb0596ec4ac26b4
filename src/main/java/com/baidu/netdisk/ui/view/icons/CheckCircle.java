/*
 * Renders a filled circle with a check mark cut out of it, scaled from a 1024-unit square grid to
 * whatever width and height draw receives. The constructor only sets the inherited alpha and size
 * fields. On every call, draw rebuilds the geometry in the inherited mPath, maps it through
 * mScaleMatrix into mTransformedPath, and fills that with the inherited mFillPaint, so each reused
 * object is reset before use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class CheckCircle extends VectorIcon {

    public CheckCircle(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(200F);
        mHeight = dpToPx(200F);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {

        mPath.reset();
        mTransformedPath.reset();
        // Resetting to identity matters because postScale multiplies onto the current matrix, and
        // skipping it would compound the scale across calls. For a width of 96 the factor is
        // 96/1024 = 0.09375, so x = 512 lands at 48.
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        // Path coordinates are on a 1024x1024 grid
        mScaleMatrix.postScale(width / 1024f, height / 1024f);

        // Outer contour: eight cubic segments trace a closed rounded outline around (512, 512),
        // from y 37.97 at the top to 986.03 at the bottom.
        mPath.moveTo(512.0f, 37.97f);
        mPath.cubicTo(612.93085f, 36.658894f, 711.68994f, 67.61685f, 793.8115f, 126.30928f);
        mPath.cubicTo(875.9331f, 185.00171f, 937.2017f, 268.41583f, 968.643f, 364.33353f);
        mPath.cubicTo(1000.0843f, 460.2512f, 1000.0843f, 563.74884f, 968.643f, 659.6665f);
        mPath.cubicTo(937.2017f, 755.58417f, 875.9331f, 838.99835f, 793.8115f, 897.69073f);
        mPath.cubicTo(711.68994f, 956.3832f, 612.93085f, 987.3411f, 512.0f, 986.03f);
        mPath.cubicTo(387.39215f, 984.4114f, 268.3139f, 933.7229f, 180.76955f, 845.03394f);
        mPath.cubicTo(93.22521f, 756.345f, 44.087723f, 636.6184f, 44.087723f, 512.0f);
        mPath.cubicTo(44.087723f, 387.38165f, 93.22521f, 267.65503f, 180.76955f, 178.9661f);
        mPath.cubicTo(268.3139f, 90.27716f, 387.39215f, 39.588676f, 512.0f, 37.97f);
        mPath.close();
        mPath.moveTo(512.0f, 37.97f);

        // The check-mark contour lies inside the outer one and runs the opposite way round, so it
        // stays unfilled whether the path fills by winding or by even-odd.
        mPath.moveTo(763.37f, 341.05f);
        mPath.cubicTo(756.019f, 333.69186f, 746.85754f, 328.39862f, 736.81146f, 325.70505f);
        mPath.cubicTo(726.7653f, 323.01147f, 716.1847f, 323.01147f, 706.13855f, 325.70505f);
        mPath.cubicTo(696.09247f, 328.39862f, 686.931f, 333.69186f, 679.58f, 341.05f);
        mPath.lineTo(442.12f, 578.43f);
        mPath.lineTo(344.33f, 480.64f);

        mPath.cubicTo(333.1989f, 469.59128f, 318.1258f, 463.39926f, 302.44223f, 463.43256f);
        mPath.cubicTo(286.75864f, 463.46588f, 271.71198f, 469.7219f, 260.62793f, 480.81784f);
        mPath.cubicTo(249.5439f, 491.91376f, 243.30406f, 506.96713f, 243.28758f, 522.65076f);
        mPath.cubicTo(243.2711f, 538.33435f, 249.4793f, 553.4008f, 260.53998f, 564.52f);
        // Relative to the current point (260.54, 564.52), this lands at (400.22, 704.11), the
        // bottom of the check.
        mPath.rLineTo(139.68f, 139.59f);

        mPath.rCubicTo(23.12f, 23.21f, 60.67f, 23.21f, 83.79f, 0.0f);
        mPath.rLineTo(279.36f, -279.27f);

        mPath.cubicTo(770.7281f, 417.48895f, 776.02136f, 408.32755f, 778.71497f, 398.28143f);
        mPath.cubicTo(781.4085f, 388.23532f, 781.4085f, 377.65466f, 778.71497f, 367.60855f);
        mPath.cubicTo(776.02136f, 357.56244f, 770.7281f, 348.40103f, 763.37f, 341.05f);
        mPath.close();
        mPath.moveTo(763.37f, 341.05f);
        mTransformedPath.addPath(mPath, mScaleMatrix);

        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        mFillPaint.setColor(colorWithAlpha(0xffffffff, 1f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);
    }
}

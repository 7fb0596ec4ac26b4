/*
 * Fills one blue outline inside a 12-unit square: a thick arc that curves from the top-left, down
 * and along the bottom, and ends in an arrowhead at the upper right. Each call clears the
 * inherited paths, scales matrix to the requested size, traces the single contour, and fills it
 * with a fillPaint created on first use, under the caller's filter.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PhoneIcon2 extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public PhoneIcon2(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(12);
        mHeight = dpToPx(12);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        // For a 24-pixel-square target both scales are 2, so the arrowhead's right end near x
        // 11.42 lands around pixel 22.8.
        float scaleSvgW = tempWidth / 12f;
        float scaleSvgH = tempHeight / 12f;

        // 路径 1
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            mPath.moveTo(3.8729f, 1.0416f);
            // This is the outer edge of the arc. Its second control point lies at x -0.2173,
            // outside the box, but the curve itself stays right of about x 0.45.
            mPath.cubicTo(1.1742f,2.0239f, -0.2173f,5.0078f, 0.765f,7.7065f);
            mPath.cubicTo(1.7472f,10.4052f, 4.7312f,11.7967f, 7.4299f,10.8144f);
            // The rounded end of the arc at the bottom, where the outline turns back to trace the
            // inner edge.
            mPath.cubicTo(7.7932f,10.6822f, 7.9805f,10.2805f, 7.8483f,9.9172f);
            mPath.cubicTo(7.716f,9.5539f, 7.3143f,9.3666f, 6.9511f,9.4989f);
            mPath.cubicTo(4.9789f,10.2166f, 2.7983f,9.1998f, 2.0806f,7.2277f);
            mPath.cubicTo(1.3628f,5.2556f, 2.3796f,3.075f, 4.3517f,2.3572f);
            // The inner edge reaches the arrowhead here. The following segments outline the head,
            // which spans roughly x 8 to 11.4 and y 3 to 6.
            mPath.lineTo(4.5417f, 2.2936f);
            mPath.cubicTo(6.131f,1.8075f, 7.8474f,2.4153f, 8.7796f,3.7689f);
            mPath.lineTo(8.82f, 3.831f);
            mPath.lineTo(8.4575f, 3.9638f);
            mPath.lineTo(8.4195f, 3.9791f);
            mPath.cubicTo(8.1307f,4.109f, 7.9913f,4.437f, 8.099f,4.7328f);
            mPath.cubicTo(8.1459f,4.8619f, 8.2358f,4.971f, 8.3536f,5.0418f);
            mPath.lineTo(9.9422f, 5.997f);
            mPath.lineTo(9.9817f, 6.0187f);
            mPath.cubicTo(10.2642f,6.1589f, 10.6043f,6.0603f, 10.7656f,5.792f);
            mPath.cubicTo(10.7873f,5.7559f, 10.8051f,5.7177f, 10.8188f,5.678f);
            mPath.lineTo(11.4217f, 3.9251f);
            mPath.lineTo(11.4347f, 3.8819f);
            mPath.cubicTo(11.5129f,3.5764f, 11.3456f,3.2644f, 11.0495f,3.1625f);
            mPath.lineTo(10.9503f, 3.1376f);
            mPath.cubicTo(10.8497f,3.1213f, 10.746f,3.1308f, 10.6491f,3.1661f);
            mPath.lineTo(10.162f, 3.343f);
            mPath.lineTo(10.206f, 3.4174f);
            // The last curve returns along the outer edge from the head to the starting point,
            // closing the outline.
            mPath.cubicTo(8.979f,1.1851f, 6.2911f,0.1615f, 3.8729f,1.0416f);
            mPath.close();



            mPath.moveTo(3.8729f, 1.0416f);

            outPath.addPath(mPath, matrix);
            // Winding fill fills the whole area enclosed by this one contour.
            outPath.setFillType(Path.FillType.WINDING);

            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
            }

            fillPaint.setColor(applyAlpha(0xFF06A7FF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }

    }

}

/*
 * Draws a plus sign with rounded arm ends as one closed, filled contour. Unlike the 48-unit icons,
 * its coordinates sit on an 8 by 8 grid. For that reason the dp(8) size fields and the width/8f
 * and height/8f scale factors all use 8. Each draw clears the paths, rebuilds the contour, scales
 * it into fillPath and fills it.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlusIcon3 extends VectorIcon {

    public PlusIcon3(Context c) {
        super(c);
        mAlpha = 1;

        mWidth = dp(8);
        mHeight = dp(8);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        // For width 16 and height 16 the factor is 2, so the arm point (3.3813, 7.37035) maps to
        // about (6.76, 14.74).
        matrix.postScale(width / 8f, height / 8f);

        // The outline goes up the left side of the bottom arm, round the left, top and right arm
        // ends with cubic caps, and back to close at the bottom cap. The arms are about 1.23 units
        // wide (x from 3.3813 to 4.6089).
        mPath.moveTo(3.3813f, 7.37035f);
        mPath.lineTo(3.38383f, 4.61626f);
        mPath.lineTo(0.62974f, 4.61861f);
        mPath.cubicTo(0.41106f, 4.61878f, 0.20908f, 4.5023f, 0.09991f, 4.31303f);
        mPath.cubicTo(-0.00926f, 4.12371f, -0.00907f, 3.89038f, 0.10043f, 3.70091f);
        mPath.cubicTo(0.20994f, 3.51143f, 0.41211f, 3.39462f, 0.63078f, 3.39442f);
        mPath.lineTo(3.38489f, 3.39222f);
        mPath.lineTo(3.38724f, 0.63814f);
        mPath.cubicTo(3.38217f, 0.41606f, 3.49781f, 0.20845f, 3.68939f, 0.09572f);
        mPath.cubicTo(3.88099f, -0.01703f, 4.11845f, -0.01725f, 4.30986f, 0.09518f);
        mPath.cubicTo(4.50126f, 0.20761f, 4.61654f, 0.41503f, 4.61108f, 0.6371f);
        mPath.lineTo(4.6089f, 3.39119f);
        mPath.lineTo(7.36299f, 3.38883f);
        mPath.cubicTo(7.58506f, 3.38337f, 7.79248f, 3.49865f, 7.9049f, 3.69006f);
        mPath.cubicTo(8.01733f, 3.88147f, 8.01712f, 4.11892f, 7.90437f, 4.31052f);
        mPath.cubicTo(7.79161f, 4.50213f, 7.58402f, 4.61775f, 7.36195f, 4.61268f);
        mPath.lineTo(4.60786f, 4.6152f);
        mPath.lineTo(4.60549f, 7.36931f);
        mPath.cubicTo(4.6051f, 7.70728f, 4.33085f, 7.98145f, 3.99288f, 7.98175f);
        mPath.cubicTo(3.65488f, 7.98203f, 3.38111f, 7.70834f, 3.3813f, 7.37035f);
        mPath.close();
        mPath.moveTo(3.3813f, 7.37035f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-5262401, 1));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }
}

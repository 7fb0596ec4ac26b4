/*
 * Fills two layers on a 20-unit grid scaled to the requested size. The first is the whole 20 by 20
 * square, drawn with an alpha argument of 0. The second is an opaque cross of two rounded diagonal
 * bars meeting at (10, 10). Each layer resets the shared paths and matrix before building, and the
 * second layer relies on the first having created the paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CloseIcon3 extends VectorIcon {

    public CloseIcon3(Context context) {
        super(context);

        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // These are computed once because both layers use the same scale. Integer width over 20f
        // gives a float, so a width of 30 yields 1.5.
        float scaleX = width / 20f;
        float scaleY = height / 20f;

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // Fully transparent bounding square
        mPath.moveTo(0, 0);
        mPath.rLineTo(20f, 0);
        mPath.rLineTo(0, 20f);
        mPath.rLineTo(-20f, 0);
        mPath.close();
        mPath.moveTo(0, 0);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFFD8D8D8, 0));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);

        // The matrix returns to identity before scaling again; otherwise the second layer would be
        // scaled twice.
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // One closed contour traces the whole cross. Each arm ends in a rounded tip near a grid
        // corner, and the bars meet at four inner corners about 1.2 units from the centre.
        mPath.moveTo(14.8693f, 3.9396f);
        mPath.cubicTo(15.2025f, 3.686f, 15.6801f, 3.7113f, 15.9844f, 4.0156f);
        mPath.cubicTo(16.3163f, 4.3476f, 16.3163f, 4.8858f, 15.9844f, 5.2177f);
        mPath.lineTo(15.9844f, 5.2177f);
        mPath.lineTo(11.2017f, 9.9997f);
        mPath.lineTo(15.9844f, 14.7823f);
        mPath.cubicTo(16.3163f, 15.1142f, 16.3163f, 15.6524f, 15.9844f, 15.9844f);
        mPath.cubicTo(15.6801f, 16.2887f, 15.2025f, 16.314f, 14.8693f, 16.0604f);
        mPath.lineTo(14.7823f, 15.9844f);
        mPath.lineTo(9.9997f, 11.2017f);
        mPath.lineTo(5.2177f, 15.9844f);
        mPath.lineTo(5.1307f, 16.0604f);
        mPath.cubicTo(4.7975f, 16.314f, 4.3199f, 16.2887f, 4.0156f, 15.9844f);
        mPath.cubicTo(3.6837f, 15.6524f, 3.6837f, 15.1142f, 4.0156f, 14.7823f);
        mPath.lineTo(4.0156f, 14.7823f);
        mPath.lineTo(8.7967f, 9.9997f);
        mPath.lineTo(4.0156f, 5.2177f);
        mPath.cubicTo(3.6837f, 4.8858f, 3.6837f, 4.3476f, 4.0156f, 4.0156f);
        mPath.cubicTo(4.3199f, 3.7113f, 4.7975f, 3.686f, 5.1307f, 3.9396f);
        mPath.lineTo(5.2177f, 4.0156f);
        mPath.lineTo(9.9997f, 8.7967f);
        mPath.lineTo(14.7823f, 4.0156f);
        mPath.close();
        mPath.moveTo(14.8693f, 3.9396f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        // No null check is needed here because the first layer always creates fillPaint; removing
        // or moving that block would leave this call working on a null paint.
        fillPaint.setColor(applyAlpha(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }

}

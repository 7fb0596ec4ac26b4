/*
 * Draws a plus sign as one filled outline on a 24 by 24 design grid, scaled to the width and
 * height passed to draw. The constructor sets the default size and full alpha. draw builds the
 * outline in design units in mPath, copies it through a scale matrix into path, and fills it with
 * a paint that is created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class AddIcon extends VectorIcon {

    public AddIcon(Context context) {

        super(context);

        mAlpha = 1.0f;

        mWidth = dp(24);
        mHeight = dp(24);

    }


    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        // Per-axis scale from design units to pixels; for a 48 by 24 area wRatio is 2 and hRatio
        // is 1, so the top point (12, 2.75) lands at (24, 2.75).
        float wRatio = width / 24.0f;
        float hRatio = height / 24.0f;

        // Shape 1
        path.reset();
        mPath.reset();
        // Reset to identity first, since postScale composes with whatever the matrix already holds
        // and the scale would otherwise compound across calls.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(wRatio, hRatio);
        mPath.moveTo(12.0f, 2.75f);
        mPath.cubicTo(12.6904f, 2.75f, 13.25f, 3.3096f, 13.25f, 4.0f);
        mPath.lineTo(13.25f, 10.75f);
        mPath.lineTo(20.0f, 10.75f);
        mPath.cubicTo(20.6904f, 10.75f, 21.25f, 11.3096f, 21.25f, 12.0f);
        mPath.cubicTo(21.25f, 12.6904f, 20.6904f, 13.25f, 20.0f, 13.25f);
        mPath.lineTo(13.25f, 13.25f);
        mPath.lineTo(13.25f, 20.0f);
        mPath.cubicTo(13.25f, 20.6904f, 12.6904f, 21.25f, 12.0f, 21.25f);
        mPath.cubicTo(11.3096f, 21.25f, 10.75f, 20.6904f, 10.75f, 20.0f);
        mPath.lineTo(10.75f, 13.25f);
        mPath.lineTo(4.0f, 13.25f);
        mPath.cubicTo(3.3096f, 13.25f, 2.75f, 12.6904f, 2.75f, 12.0f);
        mPath.cubicTo(2.75f, 11.3096f, 3.3096f, 10.75f, 4.0f, 10.75f);
        mPath.lineTo(10.75f, 10.75f);
        mPath.lineTo(10.75f, 4.0f);
        mPath.cubicTo(10.75f, 3.3096f, 11.3096f, 2.75f, 12.0f, 2.75f);
        mPath.close();
        mPath.moveTo(12.0f, 2.75f);
        path.addPath(mPath, matrix);
        path.setFillType(Path.FillType.EVEN_ODD);
        if (null == fillPaint) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0XFF030B1A, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(path, fillPaint);
    }
}

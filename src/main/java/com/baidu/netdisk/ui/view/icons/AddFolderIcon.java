/*
 * Draws a filled plus sign with rounded arm ends, laid out in a 30 by 30 coordinate space and
 * scaled to the width and height the caller passes. The constructor sets the size, and draw
 * rebuilds the shape in the inherited mPath, transforms it into outPath through the inherited
 * matrix and fills it with a paint created on the first draw. mPath, outPath, matrix and fillPaint
 * are fields reused on every call, so draw resets each one before using it.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class AddFolderIcon extends VectorIcon {

    public AddFolderIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        // The 30 here matches the divisor in draw, which keeps this size and the path's coordinate
        // space in step.
        mWidth = dp(30.0f);
        mHeight = dp(30.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        mPath.reset();
        outPath.reset();
        // Restores the identity matrix, because postScale multiplies onto the current matrix;
        // without this, two draws at scale 2 would leave a scale of 4.
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        // Maps the 30-unit space onto the target. For example, width 90 and height 60 give scales
        // 3 and 2, which stretches the shape when the sides differ.
        matrix.postScale(width / 30.0f, height / 30.0f);
        // One contour traced from the inner top-left corner. Each arm is 5 units wide (12.5 to
        // 17.5) and reaches the 0 and 30 edges, ending in a half-round cap of radius 2.5 made of
        // two cubic quarter-curves.
        mPath.moveTo(12.5f, 12.5f);
        mPath.lineTo(12.5f, 2.5f);
        mPath.cubicTo(12.5f, 1.837213f, 12.763572f, 1.2008942f, 13.232233f, 0.73223305f);
        mPath.cubicTo(13.700894f, 0.26357192f, 14.3372135f, 1.2175199e-16f, 15.0f, 0.0f);
        mPath.cubicTo(15.6627865f, -1.2175199e-16f, 16.299107f, 0.26357192f, 16.767767f, 0.73223305f);
        mPath.cubicTo(17.236427f, 1.2008942f, 17.5f, 1.837213f, 17.5f, 2.5f);
        mPath.rLineTo(0.0f, 10.0f);
        mPath.rLineTo(10.0f, 0.0f);
        mPath.cubicTo(28.162786f, 12.5f, 28.799107f, 12.763572f, 29.267767f, 13.232233f);
        mPath.cubicTo(29.736427f, 13.700894f, 30.0f, 14.3372135f, 30.0f, 15.0f);
        mPath.cubicTo(30.0f, 15.6627865f, 29.736427f, 16.299107f, 29.267767f, 16.767767f);
        mPath.cubicTo(28.799107f, 17.236427f, 28.162786f, 17.5f, 27.5f, 17.5f);
        mPath.rLineTo(-10.0f, 0.0f);
        mPath.rLineTo(0.0f, 10.0f);
        mPath.cubicTo(17.5f, 28.162786f, 17.236427f, 28.799107f, 16.767767f, 29.267767f);
        mPath.cubicTo(16.299107f, 29.736427f, 15.6627865f, 30.0f, 15.0f, 30.0f);
        mPath.cubicTo(14.3372135f, 30.0f, 13.700894f, 29.736427f, 13.232233f, 29.267767f);
        mPath.cubicTo(12.763572f, 28.799107f, 12.5f, 28.162786f, 12.5f, 27.5f);
        mPath.rLineTo(0.0f, -10.0f);
        mPath.lineTo(2.5f, 17.5f);
        mPath.cubicTo(1.837213f, 17.5f, 1.2008942f, 17.236427f, 0.73223305f, 16.767767f);
        mPath.cubicTo(0.26357192f, 16.299107f, 8.116799e-17f, 15.6627865f, 0.0f, 15.0f);
        mPath.cubicTo(-8.116799e-17f, 14.3372135f, 0.26357192f, 13.700894f, 0.73223305f, 13.232233f);
        mPath.cubicTo(1.2008942f, 12.763572f, 1.837213f, 12.5f, 2.5f, 12.5f);
        mPath.close();
        mPath.moveTo(12.5f, 12.5f);
        outPath.addPath(mPath, matrix);
        outPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is created once and kept. Its color and filter are set on every call, so a
        // null filter passed now replaces the filter from the previous call.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(outPath, fillPaint);
    }
}

/*
 * Strokes two outlines on a 16 by 18 design grid: a closed looping curve and, around it, a
 * rectangle with rounded corners. Each shape resets the inherited mPath, scaledPath and matrix,
 * traces in grid units, and is scaled into scaledPath. It is then drawn with a shared strokePaint
 * whose join, cap, miter, color, filter and width are set again before each draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class FileIcon extends VectorIcon {

    public FileIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(16);
        mHeight = toPx(18);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        float sx = width / 16f;
        float sy = height / 18f;

        // The smaller axis factor sets the stroke widths, because scaledPath is already in pixels
        // and the matrix does not scale the paint width. For a 32 by 18 target, sx is 2 and sy is
        // 1, so scale is 1 and the strokes are 1.3 and 1.7 pixels wide.
        float scale = Math.min(sx, sy);

        // group
        // path#1
        mPath.reset();
        scaledPath.reset();
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        // Three cubics that cross over themselves and return to the start point (7.3029, 4.0338),
        // forming one closed looped curve.
        mPath.moveTo(7.3029f, 4.0338f);
        mPath.cubicTo(4.3933f, 4.9918f, 11.0613f, 14.9291f, 12.9313f, 11.0454f);
        mPath.cubicTo(12.7453f, 8.2048f, 2.25f, 11.0454f, 3.6352f, 13.2619f);
        mPath.cubicTo(5.4921f, 16.1237f, 11.0613f, 3.361f, 7.3029f, 4.0338f);
        mPath.close();
        mPath.moveTo(7.3029f, 4.0338f);

        scaledPath.addPath(mPath, matrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // Every stroke property is set before each draw because strokePaint is shared; the second
        // shape switches the join to ROUND.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.000f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(scale * 1.000f * 1.3f);
        canvas.drawPath(scaledPath, strokePaint);

        // path#2
        mPath.reset();
        scaledPath.reset();
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        // Rectangle from (1, 0.9977) to (15, 16.9977) with corner arcs of radius 2, traced
        // starting along the top edge.
        mPath.moveTo(3.0f, 0.9977f);
        mPath.lineTo(13.0f, 0.9977f);
        mPath.cubicTo(13.53023f, 0.9977f, 14.039285f, 1.2085575f, 14.414213f, 1.5834864f);
        mPath.cubicTo(14.789143f, 1.9584153f, 15.0f, 2.4674704f, 15.0f, 2.9977f);
        mPath.lineTo(15.0f, 14.9977f);
        mPath.cubicTo(15.0f, 15.527929f, 14.789143f, 16.036983f, 14.414213f, 16.411913f);
        mPath.cubicTo(14.039285f, 16.786842f, 13.53023f, 16.9977f, 13.0f, 16.9977f);
        mPath.lineTo(3.0f, 16.9977f);
        mPath.cubicTo(2.4697704f, 16.9977f, 1.9607153f, 16.786842f, 1.5857865f, 16.411913f);
        mPath.cubicTo(1.2108575f, 16.036983f, 1.0f, 15.527929f, 1.0f, 14.9977f);
        mPath.lineTo(1.0f, 2.9977f);
        mPath.cubicTo(1.0f, 2.4674704f, 1.2108575f, 1.9584153f, 1.5857865f, 1.5834864f);
        mPath.cubicTo(1.9607153f, 1.2085575f, 2.4697704f, 0.9977f, 3.0f, 0.9977f);
        mPath.close();
        mPath.moveTo(3.0f, 0.9977f);

        scaledPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.000f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(scale * 1.000f * 1.7000000f);
        canvas.drawPath(scaledPath, strokePaint);

    }

}

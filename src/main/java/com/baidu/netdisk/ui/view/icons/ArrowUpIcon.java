/*
 * Draws one open chevron stroke pointing up, built in a 25 by 15 unit grid and scaled to the width
 * and height passed to draw. Each call rebuilds the shape in the inherited scratch path, maps it
 * through the matrix into the target path, and strokes it with a paint that is created once and
 * then reused.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowUpIcon extends VectorIcon {
    public ArrowUpIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(25.0f);
        mHeight = scaleSize(15.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        final float virtualWidth = width / 25.0f;
        final float virtualHeight = height / 15.0f;
        // The stroke width follows the smaller axis scale. A 50 by 45 target gives scales 2 and 3,
        // so the stroke scale is 2 and the line is 5.6 pixels wide.
        final float strokeScale = Math.min(virtualWidth, virtualHeight);
        // Both paths are fields kept between calls, so they must be cleared first or each draw
        // would add another copy of the chevron.
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        mPath.moveTo(20.8f,11);
        mPath.lineTo(12.4f,2.6f);
        mPath.lineTo(4,11);
        path.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 2.8f);
        canvas.drawPath(path, strokePaint);



    }

}

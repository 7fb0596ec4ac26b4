/*
 * Draws a right-pointing open chevron, three points joined by two straight segments, on a 12 by 12
 * design grid stretched to whatever width and height draw receives. The constructor fixes the
 * intrinsic 12 by 12 size, and draw rebuilds the inherited path, matrix and stroke paint settings
 * on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ChevronRightIcon2 extends VectorIcon {

    public ChevronRightIcon2(Context context) {
        super(context);
        mAlpha = 1.000000f;
        mWidth = toPixels(12);
        mHeight = toPixels(12);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter customColorFilter) {
    
        float scaleX = width / 12f;
        float scaleY = height / 12f;
        // Stroke width follows the smaller axis, so at 24 by 12 the scales are 2 and 1 and the
        // line is 1 pixel thick rather than 2.
        float scale = Math.min(scaleX, scaleY);
        
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(4.4f, 10);
        mPath.lineTo(8.4f, 5.9241f);
        mPath.lineTo(4.4f, 2);
        
        combinedPath.addPath(mPath, matrix);
        
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xffa2abbd, 1.000000f));
        strokePaint.setColorFilter(customColorFilter);
        strokePaint.setStrokeWidth(scale * 1f * 1f);
        canvas.drawPath(combinedPath, strokePaint);
    }
}

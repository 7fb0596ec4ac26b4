/*
 * Draws a downward arrow as two open strokes on a 14-by-14 unit grid stretched to the requested w
 * by h: a vertical shaft, and a V whose tip meets the shaft's lower end. Each draw call clears the
 * inherited paths, resets the matrix and restyles a stroke paint that is created only on first
 * use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowDownIcon extends VectorIcon {

    public ArrowDownIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(14.0f);
        mHeight = dp(14.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        // Float division keeps fractional scales. For example, w = 28 and h = 42 give sx = 2 and
        // sy = 3, so vectorScale is 2 and the stroke is 2 * 1.5 = 3 pixels wide.
        float sx = w / 14.0f;
        float sy = h / 14.0f;
        float vectorScale = Math.min(sx, sy);
        // Both paths are reused fields, so without these resets each call would append another
        // copy of the arrow.
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        mPath.moveTo(6.9916f, 12.1828f);
        mPath.lineTo(6.9916f, 1.75f);
        mPath.moveTo(9.8875f, 9.304f);
        mPath.lineTo(7.0002f, 12.1914f);
        mPath.lineTo(4.1128f, 9.304f);
        iconPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(color(0xFFA2ABBD, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(vectorScale * 1.0f * 1.5f);
        canvas.drawPath(iconPath, strokePaint);
    }
}

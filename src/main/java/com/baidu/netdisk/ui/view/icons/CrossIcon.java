/*
 * Strokes a plain X made of two separate diagonal lines on a 24 by 24 unit grid, scaled to the
 * requested size on each draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CrossIcon extends VectorIcon {

    public CrossIcon(final Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void drawIcon(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        float scaleW = w / 24.0f;
        float scaleH = h / 24.0f;
        float dimension = Math.min(scaleW, scaleH);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // Each diagonal is its own subpath, so the two cross at (12,12) without forming a join and
        // the miter setting has no corner to act on.
        mPath.moveTo(5.5f, 5.5f);
        mPath.lineTo(18.5f, 18.5f);
        mPath.moveTo(18.5f, 5.5f);
        mPath.lineTo(5.5f, 18.5f);
        transformedPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        // The color is passed with a 0.9 factor rather than full strength.
        strokePaint.setColor(applyAlpha(0xFF040333, 0.9f * 1.0f));
        strokePaint.setColorFilter(filter);
        // The 2-unit stroke scales by the smaller axis factor: for a 48 by 36 target the factors
        // are 2 and 1.5, so the line is 3 pixels wide.
        strokePaint.setStrokeWidth(1.0f * dimension * 2.0f);
        canvas.drawPath(transformedPath, strokePaint);
    }
}

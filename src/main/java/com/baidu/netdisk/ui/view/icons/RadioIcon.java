/*
 * Draws a small filled dot with two open arcs of growing radius to its right, inside an outer
 * ring, in four passes on a 24 by 24 unit grid. Each pass clears the shared paths, resets the
 * matrix to the same scale and draws once, all in the same color with a 0.9 alpha factor.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class RadioIcon extends VectorIcon {

    public RadioIcon(final Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void drawIcon(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        float scaleW = w / 24.0f;
        float scaleH = h / 24.0f;
        // Strokes use the smaller axis factor so all three stay equally thick when the icon is
        // stretched.
        float dimension = Math.min(scaleW, scaleH);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // The dot is a near-circle of radius about 1.37 centred at (6.97, 12), built from four
        // cubics.
        mPath.moveTo(6.9693f, 13.3655f);
        mPath.cubicTo(7.7236f, 13.3655f, 8.3350f, 12.7541f, 8.3350f, 11.9998f);
        mPath.cubicTo(8.3350f, 11.2455f, 7.7236f, 10.6341f, 6.9693f, 10.6341f);
        mPath.cubicTo(6.2151f, 10.6341f, 5.6036f, 11.2455f, 5.6036f, 11.9998f);
        mPath.cubicTo(5.6036f, 12.7541f, 6.2151f, 13.3655f, 6.9693f, 13.3655f);
        mPath.close();
        mPath.moveTo(6.9693f, 13.3655f);
        transformedPath.addPath(mPath, matrix);
        // The fill paint is created lazily and kept between draws, so its color and filter are
        // reapplied each call.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFF040333, 0.9f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(transformedPath, fillPaint);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // First arc: an open curve from (10.63, 15.08) through (11.90, 12) to (10.63, 8.92), about
        // 4.9 units right of the dot's centre; it is not closed, so it is only stroked.
        mPath.moveTo(10.6281f, 15.0754f);
        mPath.cubicTo(11.4151f, 14.2884f, 11.9019f, 13.2011f, 11.9019f, 12.0001f);
        mPath.cubicTo(11.9019f, 10.7991f, 11.4151f, 9.7118f, 10.6281f, 8.9247f);
        transformedPath.addPath(mPath, matrix);
        // The stroke paint is created only in this pass; the two passes below use it without a
        // null check, so this pass must stay ahead of them.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(applyAlpha(0xFF040333, 0.9f * 1.0f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * dimension * 2.0f);
        canvas.drawPath(transformedPath, strokePaint);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // Second arc: the same shape further out, passing through (16.60, 12), about 9.6 units
        // right of the dot's centre.
        mPath.moveTo(14.0559f, 18.1506f);
        mPath.cubicTo(15.63f, 16.5765f, 16.6036f, 14.4018f, 16.6036f, 11.9998f);
        mPath.cubicTo(16.6036f, 9.5978f, 15.63f, 7.4232f, 14.0559f, 5.8491f);
        transformedPath.addPath(mPath, matrix);
        // Repeating the settings keeps this pass independent of whatever the previous pass left on
        // the shared paint.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(applyAlpha(0xFF040333, 0.9f * 1.0f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * dimension * 2.0f);
        canvas.drawPath(transformedPath, strokePaint);
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(scaleW, scaleH);
        // Outer ring: a circle of radius 11 centred at (12, 12); with the 2-unit stroke its outer
        // edge reaches 0 and 24, so a 48 by 48 target gives factor 2, a 4-pixel stroke and a ring
        // touching all four edges.
        mPath.moveTo(23, 12);
        mPath.cubicTo(23, 18.0752f, 18.0751f, 23, 12, 23);
        mPath.cubicTo(5.9249f, 23, 1, 18.0752f, 1, 12);
        mPath.cubicTo(1, 5.9248f, 5.9249f, 1, 12, 1);
        mPath.cubicTo(18.0751f, 1, 23, 5.9248f, 23, 12);
        mPath.close();
        mPath.moveTo(23, 12);
        transformedPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(applyAlpha(0xFF040333, 0.9f * 1.0f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * dimension * 2.0f);
        canvas.drawPath(transformedPath, strokePaint);
    }
}

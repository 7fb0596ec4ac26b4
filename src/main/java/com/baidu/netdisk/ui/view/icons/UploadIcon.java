/*
 * Draws an upload symbol in a 19 by 19 space as three stroked paths: an open tray, a vertical
 * shaft and a chevron at the top of the shaft. Each segment resets the shared mPath, outPath and
 * matrix, scales the matrix to the requested size, traces its path and draws it with the single
 * strokePaint. Only the first segment creates that paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class UploadIcon extends VectorIcon {

    public UploadIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(19.0f);
        mHeight = dp(19.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        float scaleX = width / 19.0f;
        float scaleY = height / 19.0f;
        float scale = Math.min(scaleX, scaleY);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // The tray is left open. It starts at (14.3369, 7), runs down the right side, along the
        // bottom and up the left side, and stops at (4.6326, 7.0425), leaving a gap in the top
        // edge where the shaft passes.
        mPath.moveTo(14.3369f, 7.0f);
        mPath.lineTo(15.9423f, 7.0f);
        mPath.cubicTo(16.8026f, 7.0f, 17.5f, 7.6449f, 17.5f, 8.4404f);
        mPath.lineTo(17.5f, 16.5596f);
        mPath.cubicTo(17.5f, 17.3551f, 16.8026f, 18.0f, 15.9423f, 18.0f);
        mPath.lineTo(3.0577f, 18.0f);
        mPath.cubicTo(2.1974f, 18.0f, 1.5f, 17.3551f, 1.5f, 16.5596f);
        mPath.lineTo(1.5f, 8.483f);
        mPath.cubicTo(1.5f, 7.6874f, 2.1974f, 7.0425f, 3.0577f, 7.0425f);
        mPath.lineTo(4.6326f, 7.0425f);
        outPath.addPath(mPath, matrix);
        // Later segments call setters on this paint without a null check, so this segment has to
        // stay first.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Shaft at x 9.5 from y 1.8928 to 12.8928, reaching well below the tray's top edge at y 7.
        mPath.moveTo(9.5f, 1.8928f);
        mPath.lineTo(9.5f, 12.8928f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // The chevron tip at (9.4992, 1.5479) is about 0.35 units above the shaft's top end. Round
        // caps of radius 0.85 (half of 1.7) overlap there and join the two strokes.
        mPath.moveTo(5.6096f, 4.8435f);
        mPath.lineTo(9.4992f, 1.5479f);
        mPath.lineTo(13.2966f, 4.8435f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);
    }
}

/*
 * Draws a document glyph on a 24-unit grid: a rounded-square frame holding a long bar above a
 * shorter one. draw rebuilds the outline in mPath on each call, scales it into scaledPath through
 * scaleMatrix, and fills it with even-odd filling. Even-odd filling turns the inner square into a
 * hole and makes the two bars inside it solid again.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class DocumentListIcon extends VectorIcon {

    public DocumentListIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(24f);
        mHeight = toPixels(24f);
    }

    @Override
    public void draw(Canvas canvas, int visibleWidth, int visibleHeight, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        // Resetting to identity before postScale stops the scale from stacking across redraws. For
        // a 48-pixel box the factor is 2, so (1.75, 6.75) maps to (3.5, 13.5).
        scaleMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        scaleMatrix.postScale(visibleWidth / 24f, visibleHeight / 24f);
        // Outer boundary, a rounded square from (1.75, 1.25) to (22.75, 21.75) with 5.5-unit
        // corners.
        mPath.moveTo(1.75f, 6.75f);
        mPath.cubicTo(1.75f, 3.7124f, 4.2124f, 1.25f, 7.25f, 1.25f);
        mPath.lineTo(17.25f, 1.25f);
        mPath.cubicTo(20.2876f, 1.25f, 22.75f, 3.7124f, 22.75f, 6.75f);
        mPath.lineTo(22.75f, 16.25f);
        mPath.cubicTo(22.75f, 19.2876f, 20.2876f, 21.75f, 17.25f, 21.75f);
        mPath.lineTo(7.25f, 21.75f);
        mPath.cubicTo(4.2124f, 21.75f, 1.75f, 19.2876f, 1.75f, 16.25f);
        mPath.lineTo(1.75f, 6.75f);
        mPath.close();
        mPath.moveTo(1.75f, 6.75f);
        // Inner boundary, 2 units inside the outer one with 3.5-unit corners. Under even-odd the
        // direction it is traced in does not matter; only its nesting does.
        mPath.moveTo(7.25f, 3.25f);
        mPath.cubicTo(5.317f, 3.25f, 3.75f, 4.817f, 3.75f, 6.75f);
        mPath.lineTo(3.75f, 16.25f);
        mPath.cubicTo(3.75f, 18.183f, 5.317f, 19.75f, 7.25f, 19.75f);
        mPath.lineTo(17.25f, 19.75f);
        mPath.cubicTo(19.183f, 19.75f, 20.75f, 18.183f, 20.75f, 16.25f);
        mPath.lineTo(20.75f, 6.75f);
        mPath.cubicTo(20.75f, 4.817f, 19.183f, 3.25f, 17.25f, 3.25f);
        mPath.lineTo(7.25f, 3.25f);
        mPath.close();
        mPath.moveTo(7.25f, 3.25f);
        // Top bar, a pill from x 7.25 to 17.125 and y 7.625 to 9.625. It is 2 units tall with
        // 1-unit rounded ends, and it is filled because it lies inside both squares.
        mPath.moveTo(7.25f, 8.625f);
        mPath.cubicTo(7.25f, 8.0727f, 7.6977f, 7.625f, 8.25f, 7.625f);
        mPath.lineTo(16.125f, 7.625f);
        mPath.cubicTo(16.6773f, 7.625f, 17.125f, 8.0727f, 17.125f, 8.625f);
        mPath.cubicTo(17.125f, 9.1773f, 16.6773f, 9.625f, 16.125f, 9.625f);
        mPath.lineTo(8.25f, 9.625f);
        mPath.cubicTo(7.6977f, 9.625f, 7.25f, 9.1773f, 7.25f, 8.625f);
        mPath.close();
        mPath.moveTo(7.25f, 8.625f);
        // Second bar, spanning x 7.25 to 13.75 on y 11.75 to 13.75. At 6.5 units long it is
        // shorter than the 9.875-unit top bar.
        mPath.moveTo(8.25f, 11.75f);
        mPath.cubicTo(7.6977f, 11.75f, 7.25f, 12.1977f, 7.25f, 12.75f);
        mPath.cubicTo(7.25f, 13.3023f, 7.6977f, 13.75f, 8.25f, 13.75f);
        mPath.lineTo(12.75f, 13.75f);
        mPath.cubicTo(13.3023f, 13.75f, 13.75f, 13.3023f, 13.75f, 12.75f);
        mPath.cubicTo(13.75f, 12.1977f, 13.3023f, 11.75f, 12.75f, 11.75f);
        mPath.lineTo(8.25f, 11.75f);
        mPath.close();
        mPath.moveTo(8.25f, 11.75f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is created lazily and reused. The color filter is reassigned every call so
        // each draw uses only the filter it was given.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFF030B1A, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

/*
 * Draws a vector glyph on a 36 by 36 unit design grid in three passes. The passes reuse the
 * inherited mPath, renderPath, renderMatrix and paints, and the paths and matrix are reset before
 * each pass. The first pass fills a closed rounded outline. The second fills a contour on the
 * vertical line x = 27. The third strokes that same line, with a stroke width tied to the smaller
 * of the two scale factors.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class VolumeIcon extends VectorIcon {
    /**
     * The default size is dp(36f) per side, the same 36 that drawIcon divides by.
     */
    public VolumeIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(36f);
        mHeight = dp(36f);
    }

    @Override
    public void drawIcon(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        final float xOffset = (float) width / 36f;
        final float yOffset = (float) height /36f;
        // Taking the smaller factor keeps the stroke from growing when only one axis grows. A 72
        // by 36 target gives factors 2 and 1, so scaleRatio is 1.
        float scaleRatio = Math.min(xOffset, yOffset);
        mPath.reset();
        renderPath.reset();
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        // A rounded outline with straight edges from (20.86, 15.77) to (11.67, 28.49) and from
        // (6.67, 26.26) up to (6.67, 9.74), joined by cubic corners.
        mPath.moveTo(20.8559f,15.7702f);
        mPath.cubicTo(22.18f,16.9619f,22.18f,19.0382f,20.8558f,20.2299f);
        mPath.lineTo(11.6737f,28.4939f);
        mPath.cubicTo(9.7431f,30.2314f,6.6668f,28.8613f,6.6668f,26.264f);
        mPath.lineTo(6.6668f,9.7361f);
        mPath.cubicTo(6.6668f,7.1388f,9.7431f,5.7687f,11.6737f,7.5062f);
        mPath.lineTo(20.8559f,15.7702f);
        mPath.close();
        mPath.moveTo(20.8559f,15.7702f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff03081a, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
        mPath.reset();
        renderPath.reset();
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        mPath.moveTo(27f,9f);
        mPath.lineTo(27f,27.0004f);
        mPath.lineTo(27f,9f);
        mPath.close();
        mPath.moveTo(27f,9f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);
        fillPaint.setColor(withAlpha(0xff03081a, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
        mPath.reset();
        renderPath.reset();
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        mPath.moveTo(27f,9f);
        mPath.lineTo(27f,27.0004f);
        renderPath.addPath(mPath,renderMatrix);
        // The stroke Paint is created on first use, like fillPaint. Join, cap, miter, color and
        // filter are all set again on each call.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xff03081a, 1f));
        strokePaint.setColorFilter(colorFilter);
        // renderMatrix transformed only the path points, so it does not affect the paint width.
        // The 3.89712-unit design width is therefore scaled by hand: 3.89712 pixels at scale 1 and
        // 7.79424 at scale 2. With a ROUND cap, the line extends half a width past each end.
        strokePaint.setStrokeWidth(1f*scaleRatio*3.89712f);
        canvas.drawPath(renderPath, strokePaint);
    }

}

/*
 * Draws a cancel mark inside a rounded-square frame, defined on a 24-unit grid and stretched to
 * whatever box draw receives. The constructor sets the intrinsic size from toPixels(24f). Each
 * draw call rebuilds the outline in the inherited mPath, copies it into scaledPath through
 * scaleMatrix, and fills the result with a paint created on first use. Only the path, matrix and
 * paint objects carry over from one draw to the next.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CancelBoxIcon extends VectorIcon {

    public CancelBoxIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(24f);
        mHeight = toPixels(24f);
    }

    @Override
    public void draw(Canvas canvas, int visibleWidth, int visibleHeight, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        // The matrix is shared across calls and postScale multiplies onto what it already holds,
        // so it must be reset to identity first or each redraw would compound the scale. Dividing
        // by 24f keeps sizes that are not multiples of 24 exact: a 36-pixel box gives 1.5, so grid
        // point (1.75, 1.375) lands at (2.625, 2.0625).
        scaleMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        scaleMatrix.postScale(visibleWidth / 24f, visibleHeight / 24f);
        // Outer rounded square from (1.75, 1.375) to (22.75, 21.875), with 5.5-unit corner arcs.
        mPath.moveTo(7.25f, 1.375f);
        mPath.cubicTo(4.2124f, 1.375f, 1.75f, 3.8374f, 1.75f, 6.875f);
        mPath.lineTo(1.75f, 16.375f);
        mPath.cubicTo(1.75f, 19.4126f, 4.2124f, 21.875f, 7.25f, 21.875f);
        mPath.lineTo(17.25f, 21.875f);
        mPath.cubicTo(20.2876f, 21.875f, 22.75f, 19.4126f, 22.75f, 16.375f);
        mPath.lineTo(22.75f, 6.875f);
        mPath.cubicTo(22.75f, 3.8374f, 20.2876f, 1.375f, 17.25f, 1.375f);
        mPath.lineTo(7.25f, 1.375f);
        mPath.close();
        mPath.moveTo(7.25f, 1.375f);
        // Inner rounded square inset by 2 units, with 3.5-unit corners. Under even-odd filling it
        // becomes a hole, which leaves a 2-unit frame.
        mPath.moveTo(3.75f, 6.875f);
        mPath.cubicTo(3.75f, 4.942f, 5.317f, 3.375f, 7.25f, 3.375f);
        mPath.lineTo(17.25f, 3.375f);
        mPath.cubicTo(19.183f, 3.375f, 20.75f, 4.942f, 20.75f, 6.875f);
        mPath.lineTo(20.75f, 16.375f);
        mPath.cubicTo(20.75f, 18.308f, 19.183f, 19.875f, 17.25f, 19.875f);
        mPath.lineTo(7.25f, 19.875f);
        mPath.cubicTo(5.317f, 19.875f, 3.75f, 18.308f, 3.75f, 16.375f);
        mPath.lineTo(3.75f, 6.875f);
        mPath.close();
        mPath.moveTo(3.75f, 6.875f);
        // The X lies inside both squares, so a ray from it crosses three boundaries and even-odd
        // fills it even though it sits in the hole.
        mPath.moveTo(16.9037f, 15.6652f);
        mPath.cubicTo(16.9569f, 15.7319f, 16.9569f, 15.84f, 16.9037f, 15.9066f);
        mPath.cubicTo(16.2577f, 16.7163f, 15.2104f, 16.7163f, 14.5645f, 15.9066f);
        mPath.lineTo(12.3029f, 13.0719f);
        mPath.lineTo(10.0412f, 15.9068f);
        mPath.cubicTo(9.3953f, 16.7165f, 8.348f, 16.7165f, 7.702f, 15.9068f);
        mPath.cubicTo(7.6488f, 15.8401f, 7.6488f, 15.732f, 7.702f, 15.6654f);
        mPath.lineTo(11.037f, 11.4851f);
        mPath.lineTo(7.8155f, 7.4472f);
        mPath.cubicTo(7.7297f, 7.3396f, 7.7297f, 7.1651f, 7.8155f, 7.0575f);
        mPath.cubicTo(8.4288f, 6.2888f, 9.4232f, 6.2888f, 10.0365f, 7.0575f);
        mPath.lineTo(12.3029f, 9.8984f);
        mPath.lineTo(14.4929f, 7.1534f);
        mPath.cubicTo(15.1483f, 6.3318f, 16.211f, 6.3318f, 16.8665f, 7.1534f);
        mPath.cubicTo(16.9102f, 7.2081f, 16.9102f, 7.2969f, 16.8665f, 7.3517f);
        mPath.lineTo(13.5688f, 11.4851f);
        mPath.lineTo(16.9037f, 15.6652f);
        mPath.close();
        mPath.moveTo(16.9037f, 15.6652f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is built once and kept. Color and filter are set again on every draw, so a
        // filter given to one call does not carry into the next; passing null clears it.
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

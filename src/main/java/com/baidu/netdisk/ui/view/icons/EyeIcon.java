/*
 * Draws a vector glyph onto a Canvas in two layers. Both layers are built on a 20 by 20 unit
 * design grid and scaled to the width and height passed to drawIcon. Each layer resets the
 * inherited mPath and renderPath, rebuilds renderMatrix as a pure scale, adds contours to mPath,
 * copies them scaled into renderPath and fills them with fillPaint. The first layer covers the
 * whole grid as one rectangle, painted with an alpha argument of 0f. The second layer holds the
 * three-contour glyph.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class EyeIcon extends VectorIcon {
    /**
     * Sets mAlpha to 1f and a default size of dp(20f) on each side, which is the same 20 that
     * drawIcon divides the target size by.
     */
    public EyeIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void drawIcon(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // These are the factors from design units to pixels. For width 40 the factor is 2, so the
        // point (10.1708, 2.8333) below lands at (20.3416, 5.6666). Width and height scale
        // independently, so a non-square target stretches the glyph.
        final float xOffset = (float) width / 20f;
        final float yOffset = (float) height /20f;
        mPath.reset();
        renderPath.reset();
        // The matrix is reset to identity before postScale because postScale multiplies onto
        // whatever the matrix already holds. Without the reset, the scale from the previous layer
        // or call would compound.
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        mPath.moveTo(0f,0f);
        mPath.rLineTo(20f,0f);
        mPath.rLineTo(0f,20f);
        mPath.rLineTo(-20f,0f);
        mPath.close();
        mPath.moveTo(0f,0f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);
        // fillPaint is created only here, on first use, and kept for later calls. The second layer
        // has no null check of its own, so this block must stay ahead of it.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xffffffff, 0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
        // Both paths are shared with the first layer. Without these resets, the rectangle would be
        // filled again in the glyph's color.
        mPath.reset();
        renderPath.reset();
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        // The outer contour runs from the top, through the right side, to the bottom and back,
        // clockwise on screen.
        mPath.moveTo(10.1708f,2.8333f);
        mPath.cubicTo(14.2244f,2.8333f,17.8685f,5.5448f,19.59f,9.6796f);
        mPath.lineTo(19.59f,9.6796f);
        mPath.lineTo(19.7529f,10.071f);
        mPath.lineTo(19.585f,10.4602f);
        mPath.cubicTo(17.8471f,14.488f,14.1939f,17.1667f,10.1708f,17.1667f);
        mPath.cubicTo(5.9293f,17.1667f,2.1871f,14.5156f,0.4168f,10.464f);
        mPath.lineTo(0.4168f,10.464f);
        mPath.lineTo(0.245f,10.0707f);
        mPath.lineTo(0.4117f,9.6752f);
        mPath.cubicTo(0.6274f,9.1636f,0.8771f,8.667f,1.1596f,8.1883f);
        mPath.cubicTo(3.1248f,4.8624f,6.455f,2.8333f,10.1708f,2.8333f);
        mPath.close();
        mPath.moveTo(10.1708f,2.8333f);
        // The inner contour starts two units lower and runs the other way, through the left side
        // first. Under the WINDING rule set below, opposite directions cancel, so this region
        // becomes a hole in the outer shape.
        mPath.moveTo(10.1708f,4.8333f);
        mPath.cubicTo(7.1852f,4.8333f,4.4973f,6.4711f,2.8818f,9.2052f);
        mPath.cubicTo(2.7634f,9.4057f,2.6519f,9.6102f,2.5473f,9.8181f);
        mPath.lineTo(2.5473f,9.8181f);
        mPath.lineTo(2.432f,10.056f);
        mPath.lineTo(2.5077f,10.2101f);
        mPath.cubicTo(4.0062f,13.1549f,6.7756f,15.0526f,9.8871f,15.1617f);
        mPath.lineTo(9.8871f,15.1617f);
        mPath.lineTo(10.1708f,15.1667f);
        mPath.cubicTo(13.1708f,15.1667f,15.9735f,13.2373f,17.4878f,10.2269f);
        mPath.lineTo(17.4878f,10.2269f);
        mPath.lineTo(17.57f,10.055f);
        mPath.lineTo(17.4922f,9.8893f);
        mPath.cubicTo(16.0344f,6.8793f,13.3585f,4.9493f,10.4371f,4.8384f);
        mPath.lineTo(10.4371f,4.8384f);
        mPath.close();
        mPath.moveTo(10.1708f,4.8333f);
        // The third contour sits inside the hole. It is traced clockwise like the outer contour,
        // so it is filled again.
        mPath.moveTo(10.6665f,6.8333f);
        mPath.cubicTo(10.9495f,6.8333f,11.2268f,6.8763f,11.4922f,6.956f);
        mPath.cubicTo(11.3866f,7.2364f,11.3327f,7.5337f,11.3332f,7.8333f);
        mPath.cubicTo(11.3332f,9.0903f,12.2575f,10.1443f,13.6048f,10.426f);
        mPath.cubicTo(13.3168f,11.7993f,12.0548f,12.8333f,10.6665f,12.8333f);
        mPath.cubicTo(8.7512f,12.8333f,7.3332f,11.49f,7.3332f,9.8333f);
        mPath.cubicTo(7.3332f,8.1767f,8.7512f,6.8333f,10.6665f,6.8333f);
        mPath.close();
        mPath.moveTo(10.6665f,6.8333f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.WINDING);
        fillPaint.setColor(withAlpha(0xff030b1a, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
    }

}

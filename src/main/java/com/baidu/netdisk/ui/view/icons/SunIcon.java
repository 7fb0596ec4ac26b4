/*
 * Draws a vector glyph in two layers on a 20 by 20 unit design grid, scaled to the width and
 * height passed to drawIcon. Each layer resets the inherited mPath and renderPath, rebuilds
 * renderMatrix as a pure scale, copies mPath through it into renderPath and fills the result with
 * the shared fillPaint. The first layer fills the full grid square with an alpha argument of 0f.
 * The second layer fills one closed contour that holds the whole glyph.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class SunIcon extends VectorIcon {
    /**
     * Sets mAlpha to 1f and a default size of dp(20f) per side, matching the 20 design units that
     * drawIcon divides by.
     */
    public SunIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void drawIcon(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // These are per-axis factors. A 30 by 20 target gives 1.5 and 1, so x coordinates spread
        // out while y stays as designed.
        final float xOffset = (float) width / 20f;
        final float yOffset = (float) height /20f;
        mPath.reset();
        renderPath.reset();
        // The values set the identity matrix, and postScale then multiplies onto it. The reset
        // stops scales from earlier layers or calls from stacking up.
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        // A square over the whole grid, built with relative moves: from (0,0) to (20,0), (20,20)
        // and (0,20), then closed.
        mPath.moveTo(0f,0f);
        mPath.rLineTo(20f,0f);
        mPath.rLineTo(0f,20f);
        mPath.rLineTo(-20f,0f);
        mPath.close();
        mPath.moveTo(0f,0f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);
        // fillPaint is created once and kept. The second layer below uses fillPaint without
        // checking for null, so this layer must run first.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xffffffff, 0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
        // The paths are cleared again so the square is not refilled in the glyph's color.
        mPath.reset();
        renderPath.reset();
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale(xOffset, yOffset);
        // A single closed contour. The first cubics trace an arc from (3.2871, 5.8113) to (16.575,
        // 6.1162). After that, each straight run out, rounded cubic end and straight run back
        // forms one bar. Four such bars follow before the outline closes at the start point.
        mPath.moveTo(3.2871f,5.8113f);
        mPath.cubicTo(4.3681f,8.6547f,7.0122f,10.7347f,9.888f,10.7347f);
        mPath.cubicTo(12.9871f,10.7347f,15.2664f,9.0579f,16.575f,6.1162f);
        mPath.cubicTo(16.7995f,5.6116f,17.3905f,5.3845f,17.8951f,5.609f);
        mPath.cubicTo(18.3997f,5.8335f,18.6268f,6.4245f,18.4023f,6.9291f);
        mPath.cubicTo(18.1642f,7.4643f,17.8967f,7.968f,17.601f,8.4379f);
        mPath.lineTo(19.2967f,9.8124f);
        mPath.cubicTo(19.7256f,10.1604f,19.7912f,10.7901f,19.4432f,11.219f);
        mPath.cubicTo(19.122f,11.6149f,18.5607f,11.7013f,18.139f,11.4386f);
        mPath.lineTo(18.0366f,11.3656f);
        mPath.lineTo(16.3776f,10.0203f);
        mPath.cubicTo(15.7528f,10.6776f,15.0491f,11.2263f,14.2726f,11.6544f);
        mPath.lineTo(15.1966f,13.3557f);
        mPath.cubicTo(15.4603f,13.8409f,15.2809f,14.4481f,14.7956f,14.7119f);
        mPath.cubicTo(14.3451f,14.9568f,13.7894f,14.8196f,13.5011f,14.4102f);
        mPath.lineTo(13.4394f,14.311f);
        mPath.lineTo(12.4065f,12.4087f);
        mPath.cubicTo(11.6198f,12.6232f,10.7789f,12.7347f,9.888f,12.7347f);
        mPath.cubicTo(9.1849f,12.7347f,8.4962f,12.6426f,7.8322f,12.4694f);
        mPath.lineTo(6.8472f,14.3061f);
        mPath.cubicTo(6.5861f,14.7927f,5.98f,14.9756f,5.4933f,14.7145f);
        mPath.cubicTo(5.0414f,14.4721f,4.8514f,13.9321f,5.0356f,13.4666f);
        mPath.lineTo(5.0848f,13.3606f);
        mPath.lineTo(5.9566f,11.7351f);
        mPath.cubicTo(5.1026f,11.2814f,4.3178f,10.6881f,3.6311f,9.9863f);
        mPath.lineTo(1.9709f,11.3597f);
        mPath.cubicTo(1.5454f,11.7118f,0.9151f,11.6524f,0.5629f,11.2269f);
        mPath.cubicTo(0.2379f,10.8342f,0.2636f,10.2668f,0.6041f,9.9049f);
        mPath.lineTo(0.6958f,9.8189f);
        mPath.lineTo(2.3818f,8.4234f);
        mPath.cubicTo(1.9975f,7.8302f,1.6726f,7.1927f,1.4176f,6.5221f);
        mPath.cubicTo(1.2213f,6.0058f,1.4807f,5.4282f,1.9969f,5.2319f);
        mPath.cubicTo(2.5132f,5.0357f,3.0908f,5.295f,3.2871f,5.8113f);
        mPath.close();
        mPath.moveTo(3.2871f,5.8113f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.WINDING);
        // Color and filter are set again because fillPaint still holds the first layer's values.
        fillPaint.setColor(withAlpha(0xff030b1a, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
    }

}

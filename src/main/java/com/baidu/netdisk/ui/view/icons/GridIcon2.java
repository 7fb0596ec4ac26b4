/*
 * Draws a 48-unit icon in two layers per call, both scaled by width/48 and height/48 through the
 * inherited matrix, fill path and paint that persist between calls. The first layer is a white
 * square over the whole box, using 0.01 as the alpha argument. The second is a 3-by-2 grid of
 * rounded squares in 0xFFAFB3BF. Both layers use the even-odd rule. The second layer reuses the
 * paint created by the first without a null check, so the two must stay in this order.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class GridIcon2 extends VectorIcon {

    /**
     * The reported size uses the same 48 design units that draw divides by, so drawing at that
     * size scales each axis by toPixels(48)/48.
     */
    public GridIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        //pixels
        mWidth = toPixels(48f);
        //pixels
        mHeight = toPixels(48f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height,
        ColorFilter colorFilter) {
        // calculate scale
        float scaleX = width/48.0f;
        // The two scales are independent, so a 96×48 box gives scaleX 2 and scaleY 1, stretching
        // the grid to twice its design width at its design height.
        float scaleY = height/48.0f;

        // M0 0
        // L48 0
        // l0 48
        // l-48 0
        // Z
        mPath.reset();
        // Relative lines of +48 x, +48 y and -48 x from the origin outline the whole design square
        // as the background contour.
        mPath.moveTo(0.0f , 0.0f);
        mPath.rLineTo(48.0f , 0.0f);
        mPath.rLineTo(0.0f , 48.0f);
        mPath.rLineTo(-48.0f , 0.0f);
        mPath.close();
        mPath.moveTo(0.0f , 0.0f);

        // draw this path.
        fillPath.reset();
        // The shared matrix is reset to identity because postScale multiplies into what it already
        // holds; skipping this would compound the scale on every draw.
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        // With one square contour, even-odd and winding fill the same area.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if(paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        // The 0.01 alpha argument leaves the background almost invisible while it still covers the
        // full box.
        paint.setColor(colorWithAlpha(0xFFFFFFFF , 0.01f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

        // M7 13
        // L14 13
        // C14.5523 13 15 13.4477 15 14
        // L15 21
        // C15 21.5523 14.5523 22 14 22
        // L7 22
        // C6.4477 22 6 21.5523 6 21
        // L6 14
        // C6 13.4477 6.4477 13 7 13
        // Z
        // M7 13
        // M21 13
        // L28 13
        // C28.5523 13 29 13.4477 29 14
        // L29 21
        // C29 21.5523 28.5523 22 28 22
        // L21 22
        // C20.4477 22 20 21.5523 20 21
        // L20 14
        // C20 13.4477 20.4477 13 21 13
        // Z
        // M21 13
        // M35 13
        // L42 13
        // C42.5523 13 43 13.4477 43 14
        // L43 21
        // C43 21.5523 42.5523 22 42 22
        // L35 22
        // C34.4477 22 34 21.5523 34 21
        // L34 14
        // C34 13.4477 34.4477 13 35 13
        // Z
        // M35 13
        // M7 26
        // L14 26
        // C14.5523 26 15 26.4477 15 27
        // L15 34
        // C15 34.5523 14.5523 35 14 35
        // L7 35
        // C6.4477 35 6 34.5523 6 34
        // L6 27
        // C6 26.4477 6.4477 26 7 26
        // Z
        // M7 26
        // M21 26
        // L28 26
        // C28.5523 26 29 26.4477 29 27
        // L29 34
        // C29 34.5523 28.5523 35 28 35
        // L21 35
        // C20.4477 35 20 34.5523 20 34
        // L20 27
        // C20 26.4477 20.4477 26 21 26
        // Z
        // M21 26
        // M35 26
        // L42 26
        // C42.5523 26 43 26.4477 43 27
        // L43 34
        // C43 34.5523 42.5523 35 42 35
        // L35 35
        // C34.4477 35 34 34.5523 34 34
        // L34 27
        // C34 26.4477 34.4477 26 35 26
        // Z
        // M35 26
        mPath.reset();
        // Each tile is a 9-by-9 square with corner radius 1. Each corner cubic puts its control
        // points 0.5523 units along the tangents, 0.5523 times the radius, which approximates a
        // quarter circle. This tile spans x 6–15 and y 13–22.
        mPath.moveTo(7.0f , 13.0f);
        mPath.lineTo(14.0f , 13.0f);
        mPath.cubicTo(14.5523f , 13.0f , 15.0f , 13.4477f , 15.0f , 14.0f);
        mPath.lineTo(15.0f , 21.0f);
        mPath.cubicTo(15.0f , 21.5523f , 14.5523f , 22.0f , 14.0f , 22.0f);
        mPath.lineTo(7.0f , 22.0f);
        mPath.cubicTo(6.4477f , 22.0f , 6.0f , 21.5523f , 6.0f , 21.0f);
        mPath.lineTo(6.0f , 14.0f);
        mPath.cubicTo(6.0f , 13.4477f , 6.4477f , 13.0f , 7.0f , 13.0f);
        mPath.close();
        mPath.moveTo(7.0f , 13.0f);
        // Columns start every 14 units (x 6, 20, 34) and rows every 13 (y 13, 26). The 9-unit
        // tiles leave gaps of 5 across and 4 down, so they never overlap and either fill rule
        // gives the same result.
        mPath.moveTo(21.0f , 13.0f);
        mPath.lineTo(28.0f , 13.0f);
        mPath.cubicTo(28.5523f , 13.0f , 29.0f , 13.4477f , 29.0f , 14.0f);
        mPath.lineTo(29.0f , 21.0f);
        mPath.cubicTo(29.0f , 21.5523f , 28.5523f , 22.0f , 28.0f , 22.0f);
        mPath.lineTo(21.0f , 22.0f);
        mPath.cubicTo(20.4477f , 22.0f , 20.0f , 21.5523f , 20.0f , 21.0f);
        mPath.lineTo(20.0f , 14.0f);
        mPath.cubicTo(20.0f , 13.4477f , 20.4477f , 13.0f , 21.0f , 13.0f);
        mPath.close();
        mPath.moveTo(21.0f , 13.0f);
        mPath.moveTo(35.0f , 13.0f);
        mPath.lineTo(42.0f , 13.0f);
        mPath.cubicTo(42.5523f , 13.0f , 43.0f , 13.4477f , 43.0f , 14.0f);
        mPath.lineTo(43.0f , 21.0f);
        mPath.cubicTo(43.0f , 21.5523f , 42.5523f , 22.0f , 42.0f , 22.0f);
        mPath.lineTo(35.0f , 22.0f);
        mPath.cubicTo(34.4477f , 22.0f , 34.0f , 21.5523f , 34.0f , 21.0f);
        mPath.lineTo(34.0f , 14.0f);
        mPath.cubicTo(34.0f , 13.4477f , 34.4477f , 13.0f , 35.0f , 13.0f);
        mPath.close();
        mPath.moveTo(35.0f , 13.0f);
        mPath.moveTo(7.0f , 26.0f);
        mPath.lineTo(14.0f , 26.0f);
        mPath.cubicTo(14.5523f , 26.0f , 15.0f , 26.4477f , 15.0f , 27.0f);
        mPath.lineTo(15.0f , 34.0f);
        mPath.cubicTo(15.0f , 34.5523f , 14.5523f , 35.0f , 14.0f , 35.0f);
        mPath.lineTo(7.0f , 35.0f);
        mPath.cubicTo(6.4477f , 35.0f , 6.0f , 34.5523f , 6.0f , 34.0f);
        mPath.lineTo(6.0f , 27.0f);
        mPath.cubicTo(6.0f , 26.4477f , 6.4477f , 26.0f , 7.0f , 26.0f);
        mPath.close();
        mPath.moveTo(7.0f , 26.0f);
        mPath.moveTo(21.0f , 26.0f);
        mPath.lineTo(28.0f , 26.0f);
        mPath.cubicTo(28.5523f , 26.0f , 29.0f , 26.4477f , 29.0f , 27.0f);
        mPath.lineTo(29.0f , 34.0f);
        mPath.cubicTo(29.0f , 34.5523f , 28.5523f , 35.0f , 28.0f , 35.0f);
        mPath.lineTo(21.0f , 35.0f);
        mPath.cubicTo(20.4477f , 35.0f , 20.0f , 34.5523f , 20.0f , 34.0f);
        mPath.lineTo(20.0f , 27.0f);
        mPath.cubicTo(20.0f , 26.4477f , 20.4477f , 26.0f , 21.0f , 26.0f);
        mPath.close();
        mPath.moveTo(21.0f , 26.0f);
        mPath.moveTo(35.0f , 26.0f);
        mPath.lineTo(42.0f , 26.0f);
        mPath.cubicTo(42.5523f , 26.0f , 43.0f , 26.4477f , 43.0f , 27.0f);
        mPath.lineTo(43.0f , 34.0f);
        mPath.cubicTo(43.0f , 34.5523f , 42.5523f , 35.0f , 42.0f , 35.0f);
        mPath.lineTo(35.0f , 35.0f);
        mPath.cubicTo(34.4477f , 35.0f , 34.0f , 34.5523f , 34.0f , 34.0f);
        mPath.lineTo(34.0f , 27.0f);
        mPath.cubicTo(34.0f , 26.4477f , 34.4477f , 26.0f , 35.0f , 26.0f);
        mPath.close();
        mPath.moveTo(35.0f , 26.0f);

        // draw this path.
        fillPath.reset();
        // The matrix is reset to identity again before scaling, so this layer gets exactly
        // width/48 by height/48.
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        // The first layer already left EVEN_ODD on fillPath; setting it here keeps this layer
        // correct even if that earlier call changes.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        // paint is non-null here because the first layer created it in this call. Its style and
        // anti-aliasing carry over, and only color and filter are set.
        paint.setColor(colorWithAlpha(0xFFAFB3BF , 1.0f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

    }
}

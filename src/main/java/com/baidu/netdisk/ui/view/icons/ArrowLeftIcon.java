/*
 * Draws a left-pointing arrow glyph from a 24-unit design square, scaled to any box. The glyph is
 * a chevron on a bar 1.7 units thick that runs right, turns down through a rounded corner and
 * comes back left along the bottom. The constructor sets the intrinsic size from the same 24
 * units. Each draw call rebuilds the path in design units, scales it by width/24 and height/24,
 * and fills it with opaque black through the caller's color filter. The path, fill path, matrix
 * and paint are inherited members kept between calls, so each draw resets them before use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ArrowLeftIcon extends VectorIcon {

    /**
     * Width and height come from toPixels of the same 24 units that draw divides by, so a draw at
     * the reported size scales each axis by toPixels(24)/24.
     */
    public ArrowLeftIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        //pixels
        mWidth = toPixels(24f);
        //pixels
        mHeight = toPixels(24f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height,
        ColorFilter colorFilter) {
        // calculate scale
        float scaleX = width/24.0f;
        // The int sizes are divided by a float literal, so the division keeps fractions: a 48×36
        // box gives scaleX 2.0 and scaleY 1.5, and a zero size gives zero scale and nothing
        // visible.
        float scaleY = height/24.0f;

        // M2.399 7.399
        // C2.067 7.7309 2.067 8.2691 2.399 8.601
        // L7.8083 14.0104
        // C8.1403 14.3424 8.6785 14.3424 9.0104 14.0104
        // C9.3424 13.6785 9.3424 13.1403 9.0104 12.8083
        // L4.2021 8
        // L9.0104 3.1917
        // C9.3424 2.8597 9.3424 2.3215 9.0104 1.9896
        // C8.6785 1.6576 8.1403 1.6576 7.8083 1.9896
        // L2.399 7.399
        // Z
        // M2.399 7.399
        // M3 8.85
        // L17 8.85
        // L17 7.15
        // L3 7.15
        // L3 8.85
        // Z
        // M3 8.85
        // M19.15 11
        // L19.15 17
        // L20.85 17
        // L20.85 11
        // L19.15 11
        // Z
        // M19.15 11
        // M17 19.15
        // L8.2308 19.15
        // L8.2308 20.85
        // L17 20.85
        // L17 19.15
        // Z
        // M17 19.15
        // M19.15 17
        // C19.15 18.1874 18.1874 19.15 17 19.15
        // L17 20.85
        // C19.1263 20.85 20.85 19.1263 20.85 17
        // L19.15 17
        // Z
        // M19.15 17
        // M17 8.85
        // C18.1874 8.85 19.15 9.8126 19.15 11
        // L20.85 11
        // C20.85 8.8737 19.1263 7.15 17 7.15
        // L17 8.85
        // Z
        // M17 8.85
        mPath.reset();
        // mPath outlives each call, so it is reset first; without that, every draw would append
        // another copy of all six contours.
        mPath.moveTo(2.399f , 7.399f);
        mPath.cubicTo(2.067f , 7.7309f , 2.067f , 8.2691f , 2.399f , 8.601f);
        mPath.lineTo(7.8083f , 14.0104f);
        mPath.cubicTo(8.1403f , 14.3424f , 8.6785f , 14.3424f , 9.0104f , 14.0104f);
        mPath.cubicTo(9.3424f , 13.6785f , 9.3424f , 13.1403f , 9.0104f , 12.8083f);
        mPath.lineTo(4.2021f , 8.0f);
        mPath.lineTo(9.0104f , 3.1917f);
        mPath.cubicTo(9.3424f , 2.8597f , 9.3424f , 2.3215f , 9.0104f , 1.9896f);
        mPath.cubicTo(8.6785f , 1.6576f , 8.1403f , 1.6576f , 7.8083f , 1.9896f);
        mPath.lineTo(2.399f , 7.399f);
        mPath.close();
        // After each close, a moveTo returns to that contour's start and a second moveTo sets
        // where the next contour begins; the first adds no visible edge.
        mPath.moveTo(2.399f , 7.399f);
        mPath.moveTo(3.0f , 8.85f);
        mPath.lineTo(17.0f , 8.85f);
        mPath.lineTo(17.0f , 7.15f);
        mPath.lineTo(3.0f , 7.15f);
        mPath.lineTo(3.0f , 8.85f);
        mPath.close();
        mPath.moveTo(3.0f , 8.85f);
        mPath.moveTo(19.15f , 11.0f);
        mPath.lineTo(19.15f , 17.0f);
        mPath.lineTo(20.85f , 17.0f);
        mPath.lineTo(20.85f , 11.0f);
        mPath.lineTo(19.15f , 11.0f);
        mPath.close();
        mPath.moveTo(19.15f , 11.0f);
        mPath.moveTo(17.0f , 19.15f);
        mPath.lineTo(8.2308f , 19.15f);
        mPath.lineTo(8.2308f , 20.85f);
        mPath.lineTo(17.0f , 20.85f);
        mPath.lineTo(17.0f , 19.15f);
        mPath.close();
        mPath.moveTo(17.0f , 19.15f);
        mPath.moveTo(19.15f , 17.0f);
        // This contour and the last one are quarter rings with inner radius 2.15 and outer radius
        // 3.85, centered at (17,17) and (17,11), joining the vertical bar to the bottom and top
        // bars.
        mPath.cubicTo(19.15f , 18.1874f , 18.1874f , 19.15f , 17.0f , 19.15f);
        mPath.lineTo(17.0f , 20.85f);
        mPath.cubicTo(19.1263f , 20.85f , 20.85f , 19.1263f , 20.85f , 17.0f);
        mPath.lineTo(19.15f , 17.0f);
        mPath.close();
        mPath.moveTo(19.15f , 17.0f);
        mPath.moveTo(17.0f , 8.85f);
        mPath.cubicTo(18.1874f , 8.85f , 19.15f , 9.8126f , 19.15f , 11.0f);
        mPath.lineTo(20.85f , 11.0f);
        mPath.cubicTo(20.85f , 8.8737f , 19.1263f , 7.15f , 17.0f , 7.15f);
        mPath.lineTo(17.0f , 8.85f);
        mPath.close();
        mPath.moveTo(17.0f , 8.85f);

        // draw this path.
        fillPath.reset();
        // The matrix is shared across draws, so it is set to identity before postScale; otherwise
        // the scale would compound, and two draws at 48 px would leave a scale of 4 instead of 2.
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        // addPath writes mPath through the matrix, so at scale 2 the chevron tip (2.399, 7.399)
        // lands at (4.798, 14.798).
        fillPath.addPath(mPath , matrix);
        // The paint is created lazily once and reused. Style and anti-aliasing are set only here,
        // while color and filter are set again on every draw.
        if(paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        paint.setColor(colorWithAlpha(0xFF000000 , 1.0f));
        // The caller's filter replaces any left on the shared paint by an earlier draw, and null
        // clears it.
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

    }
}

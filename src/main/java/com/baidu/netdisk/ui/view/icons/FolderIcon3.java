/*
 * Draws an icon in a 60 by 60 unit space in two fill passes. The first pass fills a rounded square
 * reaching from -6 to 66 on both axes, passing 0f as the alpha argument. The second fills the
 * visible shape, built from four contours, with 1f. Both passes reset the shared matrix to
 * identity, scale it to the target size, add mPath through it into combinedPath, and fill with the
 * inherited fill paint. Only the first pass creates that paint, so the second must stay after it.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon3 extends VectorIcon {

    public FolderIcon3(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dpToPx(60);
        mHeight = dpToPx(60);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // With a 120 px width, scaleX is 2. No stroke width is computed because both passes only
        // fill.
        float scaleX = width/60f;
        float scaleY = height/60f;

        // 圆角背景
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        // The background extends 6 units past each edge of the 0 to 60 box. At a scale of 2 it
        // spans -12 to 132 px, beyond the target rectangle.
        mPath.moveTo(0f, -6f);
        mPath.lineTo(60f, -6f);
        // Each corner is two cubics approximating a quarter circle of radius 6. For example, this
        // one runs from (60, -6) to (66, 0) around the center (60, 0).
        mPath.cubicTo(61.590687f, -6f, 63.117855f, -5.3674273f, 64.24264f, -4.2426405f);
        mPath.cubicTo(65.367424f, -3.1178539f, 66f, -1.5906886f, 66f, 0f);
        mPath.lineTo(66f, 60f);
        mPath.cubicTo(66f, 61.590687f, 65.367424f, 63.117855f, 64.24264f, 64.24264f);
        mPath.cubicTo(63.117855f, 65.367424f, 61.590687f, 66f, 60f, 66f);
        mPath.lineTo(0f, 66f);
        mPath.cubicTo(-1.5906886f, 66f, -3.1178539f, 65.367424f, -4.2426405f, 64.24264f);
        mPath.cubicTo(-5.3674273f, 63.117855f, -6f, 61.590687f, -6f, 60f);
        mPath.lineTo(-6f, 0f);
        mPath.cubicTo(-6f, -1.5906886f, -5.3674273f, -3.1178539f, -4.2426405f, -4.2426405f);
        // This ends at effectively (0, -6), where the contour started, so close adds no visible
        // segment.
        mPath.cubicTo(-3.1178539f, -5.3674273f, -1.5906886f, -6f, -1.1021821e-15f, -6f);
        mPath.close();
        mPath.moveTo(0f, -6f);
        combinedPath.addPath(mPath, transform);
        combinedPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // This is the same fill paint as the shape below, but it receives 0f here instead of 1f.
        fillPaint.setColor(withAlpha(0xFFFAFAFC, 0f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(combinedPath, fillPaint);

        // icon shape
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        // The outer contour is a rounded rectangle from (6.75, 7.75) to (53.25, 48.46) with a
        // corner radius of 4.25. It has a notch at the bottom between x 22.9 and 36.7 that dips to
        // about y 53.3.
        mPath.moveTo(49f, 7.75f);
        mPath.cubicTo(51.3472f, 7.75f, 53.25f, 9.6528f, 53.25f, 12f);
        mPath.lineTo(53.25f, 12f);
        mPath.lineTo(53.25f, 44.21f);
        mPath.cubicTo(53.25f, 46.5572f, 51.3472f, 48.46f, 49f, 48.46f);
        mPath.lineTo(49f, 48.46f);
        mPath.lineTo(36.698f, 48.459f);
        mPath.lineTo(33.2127f, 52.6544f);
        mPath.cubicTo(31.7609f, 54.4014f, 29.2046f, 54.6894f, 27.4051f, 53.3465f);
        mPath.lineTo(27.4051f, 53.3465f);
        mPath.lineTo(27.2277f, 53.2068f);
        mPath.cubicTo(27.0669f, 53.0732f, 26.9162f, 52.9279f, 26.7768f, 52.7721f);
        mPath.lineTo(26.7768f, 52.7721f);
        mPath.lineTo(22.917f, 48.459f);
        mPath.lineTo(11f, 48.46f);
        mPath.cubicTo(8.7218f, 48.46f, 6.8623f, 46.6675f, 6.7549f, 44.4159f);
        mPath.lineTo(6.7549f, 44.4159f);
        mPath.lineTo(6.75f, 44.21f);
        mPath.lineTo(6.75f, 12f);
        mPath.cubicTo(6.75f, 9.6528f, 8.6528f, 7.75f, 11f, 7.75f);
        mPath.lineTo(11f, 7.75f);
        mPath.close();
        mPath.moveTo(49f, 7.75f);
        // The inner contour runs in the opposite direction from the outer one. Under WINDING the
        // area between them is filled and the inside is left open, giving a border 4.5 units thick
        // on every side, for example 12.25 - 7.75 at the top.
        mPath.moveTo(48.75f, 12.25f);
        mPath.lineTo(11.25f, 12.25f);
        mPath.lineTo(11.25f, 43.959f);
        mPath.lineTo(23.0301f, 43.96f);
        mPath.cubicTo(24.1585f, 43.96f, 25.2372f, 44.4086f, 26.0315f, 45.201f);
        mPath.lineTo(26.0315f, 45.201f);
        mPath.lineTo(26.1972f, 45.376f);
        mPath.lineTo(29.937f, 49.555f);
        mPath.lineTo(33.3121f, 45.4937f);
        mPath.cubicTo(34.0691f, 44.5828f, 35.1693f, 44.0318f, 36.3448f, 43.9665f);
        mPath.lineTo(36.3448f, 43.9665f);
        mPath.lineTo(36.5809f, 43.96f);
        mPath.lineTo(48.75f, 43.959f);
        mPath.lineTo(48.75f, 12.25f);
        mPath.close();
        mPath.moveTo(48.75f, 12.25f);
        // This is a horizontal bar from x 16.75 to 42.26 and y 34.33 to 38.83, with round ends of
        // radius about 2.25. It runs in the same direction as the outer contour, so it is filled
        // inside the open area.
        mPath.moveTo(40.0129f, 34.3254f);
        mPath.cubicTo(41.2555f, 34.3254f, 42.2629f, 35.3327f, 42.2629f, 36.5754f);
        mPath.cubicTo(42.2629f, 37.7663f, 41.3377f, 38.741f, 40.1669f, 38.8202f);
        mPath.lineTo(40.0129f, 38.8254f);
        mPath.lineTo(19f, 38.8254f);
        mPath.cubicTo(17.7574f, 38.8254f, 16.75f, 37.818f, 16.75f, 36.5754f);
        mPath.cubicTo(16.75f, 35.3845f, 17.6752f, 34.4097f, 18.846f, 34.3306f);
        mPath.lineTo(19f, 34.3254f);
        mPath.lineTo(40.0129f, 34.3254f);
        mPath.close();
        mPath.moveTo(40.0129f, 34.3254f);
        // This is a slanted bar with rounded ends, from near (38.4, 18.3) down to about (23.5,
        // 31.5). Like the horizontal bar, it is filled inside the open area.
        mPath.moveTo(39.1825f, 17.5815f);
        mPath.cubicTo(39.97f, 18.4684f, 39.9289f, 19.8045f, 39.1154f, 20.6418f);
        mPath.lineTo(38.9939f, 20.7579f);
        mPath.lineTo(25.8959f, 32.388f);
        mPath.cubicTo(24.9667f, 33.2131f, 23.5446f, 33.1286f, 22.7195f, 32.1994f);
        mPath.cubicTo(21.9319f, 31.3125f, 21.9731f, 29.9764f, 22.7866f, 29.1391f);
        mPath.lineTo(22.9081f, 29.023f);
        mPath.lineTo(36.0061f, 17.3929f);
        mPath.cubicTo(36.9353f, 16.5679f, 38.3574f, 16.6523f, 39.1825f, 17.5815f);
        mPath.close();
        mPath.moveTo(39.1825f, 17.5815f);
        combinedPath.addPath(mPath, transform);
        // Because the fill type is WINDING rather than the EVEN_ODD used by the background, the
        // contour directions above decide which areas are filled.
        combinedPath.setFillType(Path.FillType.WINDING);

        // There is no null check here, so this line depends on the first pass having already
        // created fillPaint.
        fillPaint.setColor(withAlpha(0xFF03081A, 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(combinedPath, fillPaint);
    }


}

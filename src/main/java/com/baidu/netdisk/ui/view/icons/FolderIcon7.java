/*
 * Draws an outlined folder on a 48 by 48 design grid, scaled on each call to the width and height
 * passed to draw. Each call rebuilds the contours in mPath, copies them through the scale matrix
 * into fillPath and fills the result, so both paths and the matrix are scratch state reused across
 * calls. On screen the outer contour runs counterclockwise and the inner one clockwise. Under
 * WINDING fill the inner area therefore sums to zero and stays empty, leaving a band 4.8 units
 * thick (outer left edge x=4.8, inner x=9.6).
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon7 extends VectorIcon {

    public FolderIcon7(Context c) {
        super(c);
        mAlpha = 1;

        // mWidth and mHeight both come from dp(48), which matches the 48-unit grid the path
        // coordinates use.
        mWidth = dp(48);
        mHeight = dp(48);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Both paths are cleared first; without this, every draw would append another copy of the
        // contours.
        mPath.reset();
        fillPath.reset();
        // Resetting to identity before postScale stops the scales from compounding across calls,
        // because postScale multiplies onto the current matrix. For width 96 the factor is 2, so
        // (4.8, 6) lands at (9.6, 12).
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(width / 48f, height / 48f);

        mPath.moveTo(17.3781f, 6.0f);
        mPath.lineTo(12.0f, 6.0f);
        mPath.cubicTo(8.0236f, 6.0f, 4.8f, 9.2235f, 4.8f, 13.2f);
        mPath.lineTo(4.8f, 34.8f);
        mPath.cubicTo(4.8f, 38.7765f, 8.0236f, 42.0f, 12.0f, 42.0f);
        mPath.lineTo(36.0f, 42.0f);
        mPath.cubicTo(39.9765f, 42.0f, 43.2f, 38.7765f, 43.2f, 34.8f);
        mPath.lineTo(43.2f, 18.2791f);
        mPath.lineTo(43.195f, 18.0091f);
        mPath.cubicTo(43.0531f, 14.1578f, 39.8861f, 11.0791f, 36.0f, 11.0791f);
        mPath.lineTo(25.7724f, 11.0784f);
        mPath.lineTo(23.5145f, 8.6638f);
        mPath.cubicTo(21.926f, 6.9645f, 19.7041f, 6.0f, 17.3781f, 6.0f);
        mPath.close();
        mPath.moveTo(17.3781f, 6.0f);

        // The inner contour is inset 4.8 units on every side and traced in the opposite direction
        // to the outer one, which is what makes it the hole.
        mPath.moveTo(12.0f, 10.8f);
        mPath.lineTo(17.3781f, 10.8f);
        mPath.cubicTo(18.3749f, 10.8f, 19.3272f, 11.2134f, 20.0080f, 11.9416f);
        mPath.lineTo(22.6214f, 14.7375f);
        mPath.cubicTo(23.3022f, 15.4657f, 24.2545f, 15.8791f, 25.2513f, 15.8791f);
        mPath.lineTo(36.0f, 15.8791f);
        mPath.cubicTo(37.3255f, 15.8791f, 38.4f, 16.9536f, 38.4f, 18.2791f);
        mPath.lineTo(38.4f, 34.8f);
        mPath.cubicTo(38.4f, 36.1255f, 37.3255f, 37.2f, 36.0f, 37.2f);
        mPath.lineTo(12.0f, 37.2f);
        mPath.cubicTo(10.6745f, 37.2f, 9.6f, 36.1255f, 9.6f, 34.8f);
        mPath.lineTo(9.6f, 13.2f);
        mPath.cubicTo(9.6f, 11.8745f, 10.6745f, 10.8f, 12.0f, 10.8f);
        mPath.close();
        mPath.moveTo(12.0f, 10.8f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        // The paint is created once and kept; color and filter are set on every call because the
        // filter can differ between calls.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-5262401, 1));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }
}

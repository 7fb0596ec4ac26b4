/*
 * Fills three equal dots of radius 6 across a 56 by 12 grid, centred on y = 6 at x = 6, 28 and 50.
 * The dots touch the grid's left, right, top and bottom edges and leave 10-unit gaps between them.
 * Each dot is its own pass. The pass clears mPath and outlinePath, resets the matrix to the grid
 * scale, traces the circle with eight cubic arcs starting from its leftmost point, and fills the
 * result with the shared fillPaint in one colour.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ThreeDotsWideIcon extends VectorIcon {

    public ThreeDotsWideIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(56.0f);
        mHeight = dp(12.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // The axes scale separately, so the dots stay round only when w:h is 56:12; for w = 112
        // and h = 12, scaleX is 2, scaleY is 1 and each dot is 24 px wide and 12 px tall.
        float scaleX = w / 56.0f;
        float scaleY = h / 12.0f;
        mPath.reset();
        outlinePath.reset();
        // Loading the identity first stops the scale from compounding across passes and draw
        // calls.
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(6.0f, 6.0f);
        // Moving to the centre and then 6 units left puts the start at the dot's leftmost point,
        // (0, 6); the arcs run from there over the top, down the right side and along the bottom
        // back to it.
        mPath.rMoveTo(-6.0f, 0.0f);
        // The coordinates of order 1e-16 lie within float rounding of 0, so these control points
        // sit on the grid's left edge.
        mPath.cubicTo(-1.9480318e-16f, 4.4093113f, 0.6325726f, 2.8821461f, 1.7573593f, 1.7573593f);
        mPath.cubicTo(2.8821461f, 0.6325726f, 4.4093113f, 2.922047699347504E-16f, 6.0f, 0.0f);
        mPath.cubicTo(7.5906887f, -2.922047699347504E-16f, 9.117854f, 0.6325726f, 10.2426405f, 1.7573593f);
        mPath.cubicTo(11.367428f, 2.8821461f, 12.0f, 4.4093113f, 12.0f, 6.0f);
        mPath.cubicTo(12.0f, 7.5906887f, 11.367428f, 9.117854f, 10.2426405f, 10.2426405f);
        mPath.cubicTo(9.117854f, 11.367428f, 7.5906887f, 12.0f, 6.0f, 12.0f);
        mPath.cubicTo(4.4093113f, 12.0f, 2.8821461f, 11.367428f, 1.7573593f, 10.2426405f);
        // The contour ends back at (0, 6) with no close(), and a fill closes open contours itself,
        // so the dot is still filled completely.
        mPath.cubicTo(0.6325726f, 9.117854f, 1.9480318e-16f, 7.5906887f, 0.0f, 6.0f);

        outlinePath.addPath(mPath, matrix);
        // The fill paint is created only here; the two later passes use it without a null check.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xffafb3bf, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        c.drawPath(outlinePath, fillPaint);
        // Clearing both paths stops the first dot from being filled again in each later pass.
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(28.0f, 6.0f);
        // The same start rule applies: centre (28, 6) moved 6 units left gives (22, 6). This dot's
        // control points differ from the first dot's, but it spans the same 12 units, from x = 22
        // to 34.
        mPath.rMoveTo(-6.0f, 0.0f);
        mPath.cubicTo(21.995983f, 4.7305284f, 22.394957f, 3.4919512f, 23.139187f, 2.463507f);
        mPath.cubicTo(23.883415f, 1.4350625f, 24.93518f, 0.66887474f, 26.142277f, 0.27582034f);
        mPath.cubicTo(27.349375f, -0.11723403f, 28.650625f, -0.11723403f, 29.857723f, 0.27582034f);
        mPath.cubicTo(31.06482f, 0.66887474f, 32.116585f, 1.4350625f, 32.860813f, 2.463507f);
        mPath.cubicTo(33.60504f, 3.4919512f, 34.004017f, 4.7305284f, 34.0f, 6.0f);
        mPath.cubicTo(34.004017f, 7.2694716f, 33.60504f, 8.508049f, 32.860813f, 9.536493f);
        mPath.cubicTo(32.116585f, 10.564938f, 31.06482f, 11.331125f, 29.857723f, 11.724179f);
        mPath.cubicTo(28.650625f, 12.117234f, 27.349375f, 12.117234f, 26.142277f, 11.724179f);
        mPath.cubicTo(24.93518f, 11.331125f, 23.883415f, 10.564938f, 23.139187f, 9.536493f);
        mPath.cubicTo(22.394957f, 8.508049f, 21.995983f, 7.2694716f, 22.0f, 6.0f);

        outlinePath.addPath(mPath, matrix);
        // The colour and filter are set again on the shared paint for each pass, even though they
        // match the first pass.
        fillPaint.setColor(withAlpha(0xffafb3bf, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        c.drawPath(outlinePath, fillPaint);
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(50.0f, 6.0f);
        // The third dot starts at (44, 6) and spans x = 44 to 56, so its right edge meets the
        // grid's right edge and the three dots use the full width w.
        mPath.rMoveTo(-6.0f, 0.0f);
        mPath.cubicTo(43.995983f, 4.7305284f, 44.39496f, 3.4919512f, 45.139187f, 2.463507f);
        mPath.cubicTo(45.883415f, 1.4350625f, 46.93518f, 0.66887474f, 48.142277f, 0.27582034f);
        mPath.cubicTo(49.349373f, -0.11723403f, 50.650627f, -0.11723403f, 51.857723f, 0.27582034f);
        mPath.cubicTo(53.06482f, 0.66887474f, 54.116585f, 1.4350625f, 54.860813f, 2.463507f);
        mPath.cubicTo(55.60504f, 3.4919512f, 56.004017f, 4.7305284f, 56.0f, 6.0f);
        mPath.cubicTo(56.004017f, 7.2694716f, 55.60504f, 8.508049f, 54.860813f, 9.536493f);
        mPath.cubicTo(54.116585f, 10.564938f, 53.06482f, 11.331125f, 51.857723f, 11.724179f);
        mPath.cubicTo(50.650627f, 12.117234f, 49.349373f, 12.117234f, 48.142277f, 11.724179f);
        mPath.cubicTo(46.93518f, 11.331125f, 45.883415f, 10.564938f, 45.139187f, 9.536493f);
        mPath.cubicTo(44.39496f, 8.508049f, 43.995983f, 7.2694716f, 44.0f, 6.0f);

        outlinePath.addPath(mPath, matrix);
        fillPaint.setColor(withAlpha(0xffafb3bf, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        c.drawPath(outlinePath, fillPaint);
    }
}

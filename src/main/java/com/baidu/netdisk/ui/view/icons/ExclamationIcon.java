/*
 * Draws two filled shapes in one colour on an 8-unit square: a vertical bar with round ends from y
 * = 1 to y = 8, and an upward chevron whose tip sits at the top centre. Each shape goes through
 * the same cycle: reset mPath and renderPath, rebuild the outline, map it with a fresh scale
 * matrix, then fill it. The second pass reuses the Paint created in the first, and both passes
 * share the scale factors computed once at the start of draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class ExclamationIcon extends VectorIcon {

    public ExclamationIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(8f);
        mHeight = dp(8f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        // For w = h = 16 both factors are 2, so the bar's x range 3..5 becomes 6..10 and its y
        // range 1..8 becomes 2..16.
        float scaleX = w/8f;
        float scaleY = h/8f;

        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        // Bar outline, starting at the bottom centre. Each end is a half circle of radius 1 built
        // from two cubics.
        mPath.moveTo(4, 8);
        mPath.cubicTo(3.44772f, 8, 3, 7.55228f, 3, 7);
        mPath.lineTo(3, 2);
        mPath.cubicTo(3, 1.44772f, 3.44772f, 1, 4, 1);
        mPath.cubicTo(4.55228f, 1, 5, 1.44772f, 5, 2);
        mPath.lineTo(5, 7);
        mPath.cubicTo(5, 7.55228f, 4.55228f, 8, 4, 8);
        mPath.close();
        mPath.moveTo(4, 8);
        renderPath.addPath(mPath, matrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);

        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        paint.setColor(colorWithAlpha(0xff06A7FF, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);


        // The path and matrix are cleared again so the chevron is not added on top of the bar's
        // outline and the scale is not applied a second time.
        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(scaleX, scaleY);
        // Chevron outline, traced from the end of its right arm. The inner corner is at (4, 1.93),
        // the tip is near (4, 0.065), and the outer arm ends are rounded with two cubics each.
        mPath.moveTo(5.92989f, 3.95059f);
        mPath.lineTo(5.90449f, 3.92522f);
        mPath.lineTo(5.90449f, 3.92522f);
        mPath.lineTo(4.00196f, 1.93097f);
        mPath.lineTo(2.10445f, 3.92445f);
        mPath.lineTo(2.10445f, 3.92445f);
        mPath.lineTo(2.07836f, 3.95056f);
        mPath.cubicTo(1.77950f, 4.23514f, 1.30653f, 4.22356f, 1.02195f, 3.92470f);
        mPath.cubicTo(0.718730f, 3.60626f, 0.718620f, 3.10594f, 1.02170f, 2.78736f);
        mPath.lineTo(1.02170f, 2.78736f);
        mPath.lineTo(3.39320f, 0.29461f);
        mPath.lineTo(3.39320f, 0.29461f);
        mPath.lineTo(3.41929f, 0.26851f);
        mPath.cubicTo(3.58100f, 0.11453f, 3.79368f, 0.047250f, 3.99991f, 0.065280f);
        mPath.cubicTo(4.20657f, 0.046680f, 4.41999f, 0.114010f, 4.58220f, 0.268470f);
        mPath.lineTo(4.60760f, 0.293850f);
        mPath.lineTo(4.60760f, 0.293850f);
        mPath.lineTo(6.98724f, 2.78813f);
        mPath.cubicTo(7.290650f, 3.106150f, 7.290890f, 3.606380f, 6.987790f, 3.924700f);
        mPath.cubicTo(6.702810f, 4.223980f, 6.229170f, 4.235570f, 5.929890f, 3.950590f);
        mPath.close();
        mPath.moveTo(5.929890f, 3.950590f);
        renderPath.addPath(mPath, matrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);

        // paint is already non-null after the first pass, so only its colour and filter are set
        // again.
        paint.setColor(colorWithAlpha(0xff06A7FF, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
    }
}

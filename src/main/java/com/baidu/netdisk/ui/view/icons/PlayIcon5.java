/*
 * Draws an outlined, rounded play triangle pointing right, on a 48 by 48 grid scaled on each call
 * to the given size. On screen the outer contour goes clockwise and the inner contour
 * counterclockwise. WINDING fill therefore leaves the inside empty and paints only a band; along
 * the left side that band runs from x=7.3892 to x=12.1892, 4.8 units wide. Paths and matrix are
 * reset on each call, then rebuilt, scaled into fillPath and filled once.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlayIcon5 extends VectorIcon {

    public PlayIcon5(Context c) {
        super(c);
        mAlpha = 1;

        mWidth = dp(48);
        mHeight = dp(48);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        // The scale maps the 48-unit grid onto the requested size; the identity reset above stops
        // the factors from compounding over calls.
        matrix.postScale(width / 48f, height / 48f);

        // Starts on the lower side of the right-hand tip, runs down to the bottom corner, up the
        // left edge, across to the top corner and back to the tip.
        mPath.moveTo(40.4017f, 27.5049f);
        mPath.cubicTo(39.8908f, 28.3274f, 39.1971f, 29.021f, 38.3746f, 29.532f);
        mPath.lineTo(17.0136f, 42.8017f);
        mPath.cubicTo(14.0581f, 44.6377f, 10.1738f, 43.7302f, 8.3377f, 40.7746f);
        mPath.cubicTo(7.7178f, 39.7766f, 7.3892f, 38.6251f, 7.3892f, 37.4502f);
        mPath.lineTo(7.3892f, 10.9108f);
        mPath.cubicTo(7.3892f, 7.4314f, 10.2098f, 4.6108f, 13.6892f, 4.6108f);
        mPath.cubicTo(14.8641f, 4.6108f, 16.0156f, 4.9393f, 17.0136f, 5.5593f);
        mPath.lineTo(38.3746f, 18.829f);
        mPath.cubicTo(41.3302f, 20.665f, 42.2377f, 24.5494f, 40.4017f, 27.5049f);
        mPath.close();
        mPath.moveTo(40.4017f, 27.5049f);

        // The inner contour is traced the other way round, so it cancels the outer one and forms
        // the hole.
        mPath.moveTo(36.3244f, 24.972f);
        mPath.cubicTo(36.7324f, 24.3152f, 36.5714f, 23.4658f, 35.9759f, 23.0001f);
        mPath.lineTo(35.8418f, 22.9063f);
        mPath.lineTo(14.4807f, 9.6366f);
        mPath.cubicTo(14.2431f, 9.489f, 13.969f, 9.4108f, 13.6892f, 9.4108f);
        mPath.cubicTo(12.9126f, 9.4108f, 12.2738f, 10.001f, 12.197f, 10.7574f);
        mPath.lineTo(12.1892f, 10.9108f);
        mPath.lineTo(12.1892f, 37.4502f);
        mPath.cubicTo(12.1892f, 37.73f, 12.2674f, 38.0041f, 12.4151f, 38.2418f);
        mPath.cubicTo(12.8231f, 38.8985f, 13.6559f, 39.1306f, 14.3373f, 38.8032f);
        mPath.lineTo(14.4807f, 38.7244f);
        mPath.lineTo(35.8418f, 25.4547f);
        mPath.cubicTo(35.9886f, 25.3634f, 36.1182f, 25.2477f, 36.2252f, 25.113f);
        mPath.lineTo(36.3244f, 24.972f);
        mPath.close();
        mPath.moveTo(36.3244f, 24.972f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        // The paint is built only once; color and filter are updated on every draw because the
        // filter can vary between calls.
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

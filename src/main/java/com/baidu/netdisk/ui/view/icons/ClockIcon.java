/*
 * Fills one outline drawn on a 20-unit design grid and scaled to the width and height passed to
 * draw. The constructor fixes the alpha and intrinsic size. Each draw rebuilds the outline in
 * mPath, copies it through a scale matrix into fillPath, and fills that with a paint created on
 * first use. The outline has four contours: a thick ring open across its lower-right quarter, two
 * rounded horizontal bars in that gap, and an L-shaped hand running down from the top and out
 * right of the centre.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ClockIcon extends VectorIcon {

    /**
     * Intrinsic size uses 20, matching the grid that draw divides by.
     */
    public ClockIcon(Context context) {
        super(context);

        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Both paths are cleared because the outline is rebuilt on every call and addPath below
        // appends to fillPath; skipping either reset would stack copies from earlier draws.
        mPath.reset();
        fillPath.reset();
        // The matrix goes back to identity because postScale multiplies onto the current matrix:
        // without this, a second draw at 40 px would scale by 2 twice, giving 4.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(width / 20f, height / 20f);

        // The ring's outer edge has radius about 8.9 around (10, 10) and its inner edge about 7.1.
        // Rounded ends at (10, 18) and (18, 10) leave the lower-right quarter open.
        mPath.moveTo(10.0001f, 2.9001f);
        mPath.cubicTo(6.0789f, 2.9001f, 2.9001f, 6.0789f, 2.9001f, 10.0001f);
        mPath.cubicTo(2.9001f, 13.9213f, 6.0789f, 17.1001f, 10.0001f, 17.1001f);
        mPath.cubicTo(10.4972f, 17.1001f, 10.9001f, 17.503f, 10.9001f, 18.0001f);
        mPath.cubicTo(10.9001f, 18.4972f, 10.4972f, 18.9001f, 10.0001f, 18.9001f);
        mPath.cubicTo(5.0848f, 18.9001f, 1.1001f, 14.9154f, 1.1001f, 10.0001f);
        mPath.cubicTo(1.1001f, 5.0848f, 5.0848f, 1.1001f, 10.0001f, 1.1001f);
        mPath.cubicTo(14.9154f, 1.1001f, 18.9001f, 5.0848f, 18.9001f, 10.0001f);
        mPath.cubicTo(18.9001f, 10.4972f, 18.4972f, 10.9001f, 18.0001f, 10.9001f);
        mPath.cubicTo(17.503f, 10.9001f, 17.1001f, 10.4972f, 17.1001f, 10.0001f);
        mPath.cubicTo(17.1001f, 6.0789f, 13.9213f, 2.9001f, 10.0001f, 2.9001f);
        mPath.close();
        mPath.moveTo(10.0001f, 2.9001f);
        mPath.moveTo(18.8999f, 14.5001f);
        mPath.cubicTo(18.8999f, 14.9972f, 18.497f, 15.4001f, 17.9999f, 15.4001f);
        mPath.lineTo(13.4999f, 15.4001f);
        mPath.cubicTo(13.0028f, 15.4001f, 12.5999f, 14.9972f, 12.5999f, 14.5001f);
        mPath.cubicTo(12.5999f, 14.003f, 13.0028f, 13.6001f, 13.4999f, 13.6001f);
        mPath.lineTo(17.9999f, 13.6001f);
        mPath.cubicTo(18.497f, 13.6001f, 18.8999f, 14.003f, 18.8999f, 14.5001f);
        mPath.close();
        mPath.moveTo(18.8999f, 14.5001f);
        mPath.moveTo(17.9999f, 18.9001f);
        mPath.cubicTo(18.497f, 18.9001f, 18.8999f, 18.4972f, 18.8999f, 18.0001f);
        mPath.cubicTo(18.8999f, 17.503f, 18.497f, 17.1001f, 17.9999f, 17.1001f);
        mPath.lineTo(13.4999f, 17.1001f);
        mPath.cubicTo(13.0028f, 17.1001f, 12.5999f, 17.503f, 12.5999f, 18.0001f);
        mPath.cubicTo(12.5999f, 18.4972f, 13.0028f, 18.9001f, 13.4999f, 18.9001f);
        mPath.lineTo(17.9999f, 18.9001f);
        mPath.close();
        mPath.moveTo(17.9999f, 18.9001f);
        mPath.moveTo(10.0001f, 5.6001f);
        mPath.cubicTo(10.4972f, 5.6001f, 10.9001f, 6.003f, 10.9001f, 6.5001f);
        mPath.lineTo(10.9001f, 9.8255f);
        mPath.lineTo(13.1136f, 10.1073f);
        mPath.cubicTo(13.6066f, 10.1701f, 13.9555f, 10.6207f, 13.8927f, 11.1137f);
        mPath.cubicTo(13.8299f, 11.6068f, 13.3793f, 11.9557f, 12.8862f, 11.8929f);
        mPath.lineTo(10.2029f, 11.5513f);
        mPath.cubicTo(10.0366f, 11.5301f, 9.8868f, 11.4648f, 9.7635f, 11.3687f);
        mPath.cubicTo(9.3812f, 11.2648f, 9.1001f, 10.9153f, 9.1001f, 10.5001f);
        mPath.lineTo(9.1001f, 6.5001f);
        mPath.cubicTo(9.1001f, 6.003f, 9.503f, 5.6001f, 10.0001f, 5.6001f);
        mPath.close();
        mPath.moveTo(10.0001f, 5.6001f);
        // At width 60 and height 40, the point (10.0001, 2.9001) lands near (30, 5.8). Even-odd
        // fills a spot only when it is crossed an odd number of times, so any contour nested
        // inside another would be cut out.
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint lives in an inherited field, so it is built on the first draw and reused after
        // that. Its colour and filter are still set on every call because the filter argument can
        // change.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }

}

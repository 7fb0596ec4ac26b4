/*
 * Draws an outlined landscape with two peaks on a 48 by 48 grid, scaled on each call to the
 * requested width and height. The first contour is the solid outer silhouette, traced clockwise on
 * screen. The second and third contours outline the small left peak and the tall right peak
 * counterclockwise, so under WINDING fill they cancel to zero and become holes. All three contours
 * are built in mPath, copied through the scale matrix into fillPath and filled once with
 * fillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class LandscapeIcon extends VectorIcon {

    public LandscapeIcon(Context c) {
        super(c);
        mAlpha = 1;

        mWidth = dp(48);
        mHeight = dp(48);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Clearing both paths and resetting the matrix to identity before postScale keeps each
        // call independent; otherwise contours would pile up and scale factors would multiply. For
        // width 24 and height 24, both factors are 0.5.
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(width / 48f, height / 48f);

        // Outer silhouette: from the bottom-left corner it climbs to the small peak near (10.5,
        // 20), dips at (19.974, 21.104), rises to the tall peak near (29.5, 9), descends the right
        // slope and returns along the bottom edge at y=39.805.
        mPath.moveTo(7.1815f, 39.805f);
        mPath.cubicTo(4.3198f, 39.805f, 2.0f, 37.5289f, 2.0f, 34.7212f);
        mPath.cubicTo(2.0f, 33.768f, 2.2731f, 32.8341f, 2.7882f, 32.0259f);
        mPath.lineTo(10.4684f, 19.9751f);
        mPath.cubicTo(11.9856f, 17.5945f, 15.1825f, 16.8714f, 17.6088f, 18.36f);
        mPath.cubicTo(18.2753f, 18.7689f, 18.8382f, 19.3212f, 19.255f, 19.9751f);
        mPath.lineTo(19.974f, 21.104f);
        mPath.lineTo(25.4419f, 11.5882f);
        mPath.cubicTo(26.8472f, 9.1423f, 30.0072f, 8.2773f, 32.5f, 9.6561f);
        mPath.cubicTo(33.3238f, 10.1117f, 34.0048f, 10.7799f, 34.4692f, 11.5882f);
        mPath.lineTo(46.3261f, 32.2247f);
        mPath.cubicTo(47.7314f, 34.6705f, 46.8498f, 37.771f, 44.3569f, 39.1498f);
        mPath.cubicTo(43.5804f, 39.5793f, 42.7039f, 39.805f, 41.8125f, 39.805f);
        mPath.lineTo(7.1815f, 39.805f);
        mPath.close();
        mPath.moveTo(7.1815f, 39.805f);

        // Hole for the small peak. Its bottom edge at y=35.3 stops at x=11.82, while the tall
        // peak's hole starts at x=17.0958, so a band of fill about 5.3 units wide separates the
        // two holes.
        mPath.moveTo(14.4289f, 22.2831f);
        mPath.lineTo(14.3651f, 22.3657f);
        mPath.lineTo(6.6848f, 34.4165f);
        mPath.cubicTo(6.6266f, 34.5079f, 6.5957f, 34.6135f, 6.5957f, 34.7212f);
        mPath.cubicTo(6.5957f, 35.0033f, 6.8029f, 35.238f, 7.0762f, 35.2866f);
        mPath.lineTo(7.1815f, 35.2959f);
        mPath.lineTo(11.82f, 35.295f);
        mPath.lineTo(17.4053f, 25.5779f);
        mPath.cubicTo(16.8348f, 24.6826f, 16.1525f, 23.6119f, 15.3583f, 22.3657f);
        mPath.cubicTo(15.3269f, 22.3165f, 15.2882f, 22.2723f, 15.2435f, 22.2346f);
        mPath.lineTo(15.1722f, 22.1832f);
        mPath.cubicTo(14.9284f, 22.0336f, 14.6158f, 22.0816f, 14.4289f, 22.2831f);
        mPath.close();
        mPath.moveTo(14.4289f, 22.2831f);

        // Hole for the tall peak, a rounded triangle whose base lies on y=35.2959; it winds the
        // same way as the small hole.
        mPath.moveTo(29.5052f, 13.717f);
        mPath.lineTo(29.4453f, 13.8025f);
        mPath.lineTo(17.0958f, 35.2959f);
        mPath.lineTo(41.8125f, 35.2959f);
        mPath.cubicTo(41.8796f, 35.2959f, 41.9461f, 35.2846f, 42.0089f, 35.2626f);
        mPath.lineTo(42.1001f, 35.2218f);
        mPath.cubicTo(42.3506f, 35.0833f, 42.4572f, 34.791f, 42.3662f, 34.5335f);
        mPath.lineTo(42.3227f, 34.439f);
        mPath.lineTo(30.4658f, 13.8025f);
        mPath.cubicTo(30.4308f, 13.7415f, 30.3849f, 13.6877f, 30.3306f, 13.6433f);
        mPath.lineTo(30.2432f, 13.5841f);
        mPath.cubicTo(29.9927f, 13.4455f, 29.6826f, 13.5074f, 29.5052f, 13.717f);
        mPath.close();
        mPath.moveTo(29.5052f, 13.717f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        // The paint is created lazily once; color and filter are reapplied on each draw because
        // the filter argument can change.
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

/*
 * Renders one closed vector contour from a 24 by 24 design grid as an outline only, with no fill,
 * scaled to the width and height each draw call receives. The constructor sets the intrinsic size
 * from dp(24) and full alpha. Draw rebuilds the contour in grid units in mPath, maps it through
 * scaleMatrix into scaledPath, and strokes it with a lazily created paint that is kept between
 * draws.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class StarIcon extends VectorIcon {

    public StarIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Each axis scales on its own, while the stroke uses the smaller factor. At 48 by 36
        // pixels, sx is 2, sy is 1.5 and strokeScale is 1.5.
        float sx = width / 24.0f;
        float sy = height / 24.0f;
		float strokeScale = Math.min(sx, sy);
        // Paths and matrix are reset first so that neither segments nor scale carry over from the
        // last draw.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale(sx, sy);

        // Single closed contour of straight edges joined by short cubics, with points spanning x
        // 2.8193 to 21.176 and y 3.0916 to 20.5222.
        mPath.moveTo(12.5773f, 18.3275f);
        mPath.cubicTo(12.207f, 18.1485f, 11.7752f, 18.1484f, 11.4048f, 18.3272f);
        mPath.lineTo(7.583f, 20.1718f);
        mPath.cubicTo(6.8571f, 20.5222f, 6.0362f, 19.9138f, 6.1602f, 19.1174f);
        mPath.lineTo(6.7932f, 15.0523f);
        mPath.cubicTo(6.8592f, 14.6281f, 6.7193f, 14.1978f, 6.4164f, 13.8936f);
        mPath.lineTo(3.3984f, 10.8627f);
        mPath.cubicTo(2.8193f, 10.2811f, 3.1487f, 9.2881f, 3.9606f, 9.1678f);
        mPath.lineTo(8.1412f, 8.5487f);
        mPath.cubicTo(8.5808f, 8.4837f, 8.9601f, 8.2061f, 9.1551f, 7.8068f);
        mPath.lineTo(11.0925f, 3.8398f);
        mPath.cubicTo(11.4579f, 3.0916f, 12.5242f, 3.0916f, 12.8897f, 3.8398f);
        mPath.lineTo(14.8269f, 7.8065f);
        mPath.cubicTo(15.022f, 8.206f, 15.4015f, 8.4836f, 15.8413f, 8.5485f);
        mPath.lineTo(20.034f, 9.1678f);
        mPath.cubicTo(20.8468f, 9.2879f, 21.176f, 10.2827f, 20.5952f, 10.8639f);
        mPath.lineTo(17.5671f, 13.894f);
        mPath.cubicTo(17.2634f, 14.1979f, 17.1228f, 14.6284f, 17.1884f, 15.0531f);
        mPath.lineTo(17.8172f, 19.1184f);
        mPath.cubicTo(17.9404f, 19.9147f, 17.1194f, 20.5222f, 16.3939f, 20.1716f);
        mPath.lineTo(12.5773f, 18.3275f);
        mPath.close();
        mPath.moveTo(12.5773f, 18.3275f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        // The stroke paint is built on the first draw and then reused. Style and anti-aliasing are
        // fixed at creation, while the other settings and the caller's filter are applied on every
        // call.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xFF03081A, 1.0f));
        strokePaint.setColorFilter(filter);
        // Stroke width is 2 grid units times strokeScale, so 2 pixels at 24 by 24 and 3 pixels in
        // the 48 by 36 example.
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 2.0f);
        canvas.drawPath(scaledPath, strokePaint);
    }
}

/*
 * Draws a filled two-contour icon defined on a 24×24 viewport and scaled to whatever width and
 * height the caller passes. The constructor sets the intrinsic size to 24 dp square. Each draw
 * call rebuilds the geometry in the shared mPath, copies it through mMatrix into mTransformedPath,
 * and fills the result with the lazily created mFillPaint. The path, matrix and paint are instance
 * fields reused on every call, so each one is reset or reconfigured before use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ClockIcon2 extends VectorIcon {
    public ClockIcon2(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dipToPixels(24.0f);
        mHeight = dipToPixels(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // Both paths are reused across draws; without these resets every call would append another
        // copy of the contours to the previous ones.
        mPath.reset();
        mTransformedPath.reset();
        // The matrix is set back to identity before postScale so scales do not compound across
        // repeated draws. Dividing by a float literal keeps the fraction, so a 36-pixel width
        // gives a factor of 1.5 and a 48-pixel width gives 2.
        mMatrix.setValues(new float[] { 1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f });
        mMatrix.postScale(width / 24.0f, height / 24.0f);

        mPath.moveTo(5.2891f, 4.5191f);
        mPath.cubicTo(7.0676f, 2.9228f, 9.4206f, 1.9499f, 12.0002f, 1.9499f);
        mPath.cubicTo(17.5507f, 1.9499f, 22.0502f, 6.4495f, 22.0502f, 12.0f);
        mPath.cubicTo(22.0502f, 17.5504f, 17.5507f, 22.05f, 12.0002f, 22.05f);
        mPath.cubicTo(6.4497f, 22.05f, 1.9502f, 17.5504f, 1.9502f, 12.0f);
        mPath.cubicTo(1.9502f, 11.3096f, 2.5098f, 10.75f, 3.2002f, 10.75f);
        mPath.cubicTo(3.8905f, 10.75f, 4.4502f, 11.3096f, 4.4502f, 12.0f);
        mPath.cubicTo(4.4502f, 16.1697f, 7.8305f, 19.55f, 12.0002f, 19.55f);
        mPath.cubicTo(16.1699f, 19.55f, 19.5502f, 16.1697f, 19.5502f, 12.0f);
        mPath.cubicTo(19.5502f, 7.8302f, 16.1699f, 4.45f, 12.0002f, 4.45f);
        mPath.cubicTo(10.1114f, 4.45f, 8.385f, 5.1426f, 7.0602f, 6.2901f);
        mPath.lineTo(7.5578f, 6.7878f);
        mPath.cubicTo(7.9725f, 7.2024f, 7.9725f, 7.8747f, 7.5578f, 8.2893f);
        mPath.cubicTo(7.3587f, 8.4884f, 7.0887f, 8.6003f, 6.8071f, 8.6003f);
        mPath.lineTo(4.0617f, 8.6003f);
        mPath.cubicTo(3.4753f, 8.6003f, 3.0f, 8.1249f, 3.0f, 7.5385f);
        mPath.lineTo(3.0f, 4.7932f);
        mPath.cubicTo(3.0f, 4.2068f, 3.4753f, 3.7315f, 4.0617f, 3.7315f);
        mPath.cubicTo(4.3433f, 3.7315f, 4.6134f, 3.8433f, 4.8125f, 4.0424f);
        mPath.lineTo(5.2891f, 4.5191f);
        mPath.close();
        // The second moveTo right after this one replaces it, so the next contour starts at (12,
        // 7.75).
        mPath.moveTo(5.2891f, 4.5191f);
        mPath.moveTo(12.0f, 7.75f);
        mPath.cubicTo(12.6904f, 7.75f, 13.25f, 8.3096f, 13.25f, 9.0f);
        mPath.lineTo(13.25f, 12.3144f);
        mPath.lineTo(14.4412f, 13.6774f);
        mPath.cubicTo(14.8955f, 14.1973f, 14.8424f, 14.9869f, 14.3226f, 15.4412f);
        mPath.cubicTo(13.8027f, 15.8955f, 13.0131f, 15.8424f, 12.5588f, 15.3226f);
        mPath.lineTo(11.1477f, 13.708f);
        mPath.cubicTo(11.1372f, 13.6959f, 11.127f, 13.6837f, 11.117f, 13.6713f);
        mPath.cubicTo(10.8795f, 13.3777f, 10.75f, 13.0115f, 10.75f, 12.6339f);
        mPath.lineTo(10.75f, 9.0f);
        mPath.cubicTo(10.75f, 8.3096f, 11.3096f, 7.75f, 12.0f, 7.75f);
        mPath.close();
        mPath.moveTo(12.0f, 7.75f);

        mTransformedPath.addPath(mPath, mMatrix);
        // EVEN_ODD fills a point only when a ray from it crosses the outline an odd number of
        // times, so overlapping contours leave holes instead of merging.
        mTransformedPath.setFillType(Path.FillType.EVEN_ODD);

        // The paint is built on first use and then kept. Its color and filter are set on every
        // call below because the caller may pass a different ColorFilter each time.
        if (null == mFillPaint) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        mFillPaint.setColor(withAlpha(0xff030b1a, 1.0f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);
    }
}

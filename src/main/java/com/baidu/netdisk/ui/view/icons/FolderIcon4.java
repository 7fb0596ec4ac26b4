/*
 * Fills a 48 × 39 viewport in two same-colour layers: a band tracing the top and right of a rear
 * rounded rectangle, and in front of it a rounded-rectangle frame. The band's cut ends stop inside
 * the front frame's strips, so the overlap hides the join. Nothing is stroked, so each axis scales
 * independently and the drawing stretches to any w and h.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon4 extends VectorIcon {
    public FolderIcon4(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        // The size fields keep the viewport's 48 by 39 ratio via dp().
        this.mWidth = dp(48.0f);
        this.mHeight = dp(39.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter colorFilter) {
        // Path data is laid out on a 48 x 39 viewport
        float scaleX = w / 48.0f;
        // No shared scale factor is taken because there is no stroke. For example, w = 96 with h =
        // 39 doubles widths only.
        float scaleY = h / 39.0f;
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The band is one contour. From (36.13,30) it goes round the inner rectangle (14.5–43.5 by
        // 4.5–25.5), out to x 10 at y 11.76, then round the outer rectangle (10–48 by 0–30, corner
        // radius 5) back to the start. This leaves strips 4.5 wide.
        this.mPath.moveTo(36.1308f, 30.0f);
        this.mPath.lineTo(36.1308f, 25.5f);
        this.mPath.lineTo(43.0f, 25.5f);
        this.mPath.cubicTo(43.2761f, 25.5f, 43.5f, 25.2761f, 43.5f, 25.0f);
        this.mPath.lineTo(43.5f, 5.0f);
        this.mPath.cubicTo(43.5f, 4.7239f, 43.2761f, 4.5f, 43.0f, 4.5f);
        this.mPath.lineTo(15.0f, 4.5f);
        this.mPath.cubicTo(14.7239f, 4.5f, 14.5f, 4.7239f, 14.5f, 5.0f);
        this.mPath.lineTo(14.5f, 11.7596f);
        this.mPath.lineTo(10.0f, 11.7596f);
        this.mPath.lineTo(10.0f, 5.0f);
        this.mPath.cubicTo(10.0f, 2.2386f, 12.2386f, 0.0f, 15.0f, 0.0f);
        this.mPath.lineTo(43.0f, 0.0f);
        this.mPath.cubicTo(45.7614f, 0.0f, 48.0f, 2.2386f, 48.0f, 5.0f);
        this.mPath.lineTo(48.0f, 25.0f);
        this.mPath.cubicTo(48.0f, 27.7614f, 45.7614f, 30.0f, 43.0f, 30.0f);
        this.mPath.lineTo(36.1308f, 30.0f);
        this.mPath.close();
        this.mPath.moveTo(36.1308f, 30.0f);
        this.mPath.moveTo(36.1308f, 30.0f);
        this.mPath.lineTo(36.1308f, 25.5f);
        this.mPath.lineTo(43.0f, 25.5f);
        this.mPath.cubicTo(43.2761f, 25.5f, 43.5f, 25.2761f, 43.5f, 25.0f);
        this.mPath.lineTo(43.5f, 5.0f);
        this.mPath.cubicTo(43.5f, 4.7239f, 43.2761f, 4.5f, 43.0f, 4.5f);
        this.mPath.lineTo(15.0f, 4.5f);
        this.mPath.cubicTo(14.7239f, 4.5f, 14.5f, 4.7239f, 14.5f, 5.0f);
        this.mPath.lineTo(14.5f, 11.7596f);
        this.mPath.lineTo(10.0f, 11.7596f);
        this.mPath.lineTo(10.0f, 5.0f);
        this.mPath.cubicTo(10.0f, 2.2386f, 12.2386f, 0.0f, 15.0f, 0.0f);
        this.mPath.lineTo(43.0f, 0.0f);
        this.mPath.cubicTo(45.7614f, 0.0f, 48.0f, 2.2386f, 48.0f, 5.0f);
        this.mPath.lineTo(48.0f, 25.0f);
        this.mPath.cubicTo(48.0f, 27.7614f, 45.7614f, 30.0f, 43.0f, 30.0f);
        this.mPath.lineTo(36.1308f, 30.0f);
        this.mPath.close();
        this.mPath.moveTo(36.1308f, 30.0f);
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        // The paint is created once and reused by the front layer below and by later draws.
        if (this.mFillPaint == null) {
            this.mFillPaint = new Paint();
            this.mFillPaint.setStyle(Paint.Style.FILL);
            this.mFillPaint.setAntiAlias(true);
        }
        this.mFillPaint.setColor(colorWithAlpha(-5262401, 1.0f));
        this.mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.mDrawPath, this.mFillPaint);
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The inner hole of the front frame (4.5–33.5 by 13.5–34.5) runs down its left side first,
        // opposite to the outer contour. That makes it a hole under either winding or even-odd
        // fill; reversing one contour would fill the frame solid.
        this.mPath.moveTo(5.0f, 13.5f);
        this.mPath.cubicTo(4.7239f, 13.5f, 4.5f, 13.7239f, 4.5f, 14.0f);
        this.mPath.lineTo(4.5f, 34.0f);
        this.mPath.cubicTo(4.5f, 34.2761f, 4.7239f, 34.5f, 5.0f, 34.5f);
        this.mPath.lineTo(33.0f, 34.5f);
        this.mPath.cubicTo(33.2761f, 34.5f, 33.5f, 34.2761f, 33.5f, 34.0f);
        this.mPath.lineTo(33.5f, 14.0f);
        this.mPath.cubicTo(33.5f, 13.7239f, 33.2761f, 13.5f, 33.0f, 13.5f);
        this.mPath.lineTo(5.0f, 13.5f);
        this.mPath.close();
        this.mPath.moveTo(5.0f, 13.5f);
        // The outer edge spans 0–38 by 9–39 with corner radius 5. The band's ends at y 11.76 and x
        // 36.13 fall inside this frame's top (9–13.5) and right (33.5–38) strips.
        this.mPath.moveTo(5.0f, 9.0f);
        this.mPath.lineTo(33.0f, 9.0f);
        this.mPath.cubicTo(35.7614f, 9.0f, 38.0f, 11.2386f, 38.0f, 14.0f);
        this.mPath.lineTo(38.0f, 34.0f);
        this.mPath.cubicTo(38.0f, 36.7614f, 35.7614f, 39.0f, 33.0f, 39.0f);
        this.mPath.lineTo(5.0f, 39.0f);
        this.mPath.cubicTo(2.2386f, 39.0f, -0.0f, 36.7614f, -0.0f, 34.0f);
        this.mPath.lineTo(-0.0f, 14.0f);
        this.mPath.cubicTo(-0.0f, 11.2386f, 2.2386f, 9.0f, 5.0f, 9.0f);
        this.mPath.close();
        this.mPath.moveTo(5.0f, 9.0f);
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        // Colour and filter are reapplied so this layer does not depend on how the shared paint
        // was left.
        this.mFillPaint.setColor(colorWithAlpha(-5262401, 1.0f));
        this.mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.mDrawPath, this.mFillPaint);
    }
}

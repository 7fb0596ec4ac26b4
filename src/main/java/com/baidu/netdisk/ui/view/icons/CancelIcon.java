/*
 * Draws a ring with a filled rounded bar leading diagonally off its lower right, in two layers on
 * a 37.68-unit-square viewport. Each layer rebuilds the inherited mPath in viewport units, copies
 * it into mDrawPath through the scale in mMatrix, and paints it. The paints are created on the
 * first draw and kept, so each property a layer needs is set again on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class CancelIcon extends VectorIcon {
    /**
     * The size fields come from the same 37.68 figure as the viewport, passed through dp(), so the
     * default size keeps the path's proportions.
     */
    public CancelIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(37.68f);
        this.mHeight = dp(37.68f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter colorFilter) {
        // Path data is laid out on a 37.68 x 37.68 viewport
        float scaleX = w / 37.68f;
        float scaleY = h / 37.68f;
        // The path scales on each axis separately, but a stroke width is a single number, so it
        // follows the smaller factor. For w = 100 and h = 50 that is 50 / 37.68 ≈ 1.33.
        float scale = Math.min(scaleX, scaleY);
        this.mPath.reset();
        this.mDrawPath.reset();
        // postScale multiplies onto the matrix's current contents, so the matrix is put back to
        // identity first. Without this, the scale would compound with each layer and each draw.
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The eight cubics approximate a circle of radius 16 centred on (18,18), starting at its
        // left point (2,18). 6.686 is 18 − 16/√2, a 45° point.
        this.mPath.moveTo(18.0f, 18.0f);
        this.mPath.rMoveTo(-16.0f, 0.0f);
        this.mPath.cubicTo(2.0f, 13.758163f, 3.6868603f, 9.685722f, 6.6862917f, 6.6862917f);
        this.mPath.cubicTo(9.685722f, 3.6868603f, 13.758163f, 2.0f, 18.0f, 2.0f);
        this.mPath.cubicTo(22.241837f, 2.0f, 26.314278f, 3.6868603f, 29.31371f, 6.6862917f);
        this.mPath.cubicTo(32.31314f, 9.685722f, 34.0f, 13.758163f, 34.0f, 18.0f);
        this.mPath.cubicTo(34.0f, 22.241837f, 32.31314f, 26.314278f, 29.31371f, 29.31371f);
        this.mPath.cubicTo(26.314278f, 32.31314f, 22.241837f, 34.0f, 18.0f, 34.0f);
        this.mPath.cubicTo(13.758163f, 34.0f, 9.685722f, 32.31314f, 6.6862917f, 29.31371f);
        this.mPath.cubicTo(3.6868603f, 26.314278f, 2.0f, 22.241837f, 2.0f, 18.0f);
        // addPath bakes the scale into the copied points, so the matrix does not scale the stroke
        // width set below.
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        if (this.mStrokePaint == null) {
            this.mStrokePaint = new Paint();
            this.mStrokePaint.setStyle(Paint.Style.STROKE);
            this.mStrokePaint.setAntiAlias(true);
        }
        this.mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        this.mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.mStrokePaint.setStrokeMiter(4.0f);
        this.mStrokePaint.setColor(colorWithAlpha(-5262401, 1.0f));
        this.mStrokePaint.setColorFilter(colorFilter);
        // The stroke is 4 viewport units wide. At w = h = 75.36 the scale is 2, giving 8 pixels.
        // Radius 16 plus half of 4 keeps the ring inside 0–36 of the 37.68 box.
        this.mStrokePaint.setStrokeWidth((1.0f * scale) * 4.0f);
        canvas.drawPath(this.mDrawPath, this.mStrokePaint);
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The bar is one closed contour with rounded ends along the diagonal. Its sides at
        // (31.43,28.6) and (28.6,31.43) are 4 units apart, which matches the ring's line width.
        this.mPath.moveTo(28.6f, 28.6f);
        this.mPath.rLineTo(0.0f, 0.0f);
        this.mPath.cubicTo(28.848269f, 28.351456f, 29.157692f, 28.172657f, 29.497004f, 28.08167f);
        this.mPath.cubicTo(29.836315f, 27.990686f, 30.193686f, 27.990686f, 30.532997f, 28.08167f);
        this.mPath.cubicTo(30.872309f, 28.172657f, 31.181732f, 28.351456f, 31.43f, 28.6f);
        this.mPath.rLineTo(5.66f, 5.66f);
        this.mPath.cubicTo(37.338543f, 34.50827f, 37.517345f, 34.817696f, 37.60833f, 35.157005f);
        this.mPath.cubicTo(37.699314f, 35.49632f, 37.699314f, 35.853687f, 37.60833f, 36.193f);
        this.mPath.cubicTo(37.517345f, 36.53231f, 37.338543f, 36.841736f, 37.09f, 37.090004f);
        this.mPath.rLineTo(0.0f, 0.0f);
        this.mPath.cubicTo(36.841732f, 37.338547f, 36.532307f, 37.517345f, 36.192997f, 37.608334f);
        this.mPath.cubicTo(35.853687f, 37.699318f, 35.496315f, 37.699318f, 35.157005f, 37.608334f);
        this.mPath.cubicTo(34.817696f, 37.517345f, 34.50827f, 37.338547f, 34.260002f, 37.090004f);
        this.mPath.rLineTo(-5.66f, -5.66f);
        this.mPath.cubicTo(28.351458f, 31.181736f, 28.172657f, 30.872313f, 28.08167f, 30.532999f);
        this.mPath.cubicTo(27.990685f, 30.193687f, 27.990685f, 29.836317f, 28.08167f, 29.497005f);
        this.mPath.cubicTo(28.172657f, 29.157694f, 28.351456f, 28.848269f, 28.6f, 28.6f);
        this.mPath.close();
        this.mPath.moveTo(28.6f, 28.6f);
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        // The bar is a single simple contour, so even-odd filling covers the same area as winding.
        this.mDrawPath.setFillType(Path.FillType.EVEN_ODD);
        if (this.mFillPaint == null) {
            this.mFillPaint = new Paint();
            this.mFillPaint.setStyle(Paint.Style.FILL);
            this.mFillPaint.setAntiAlias(true);
        }
        this.mFillPaint.setColor(colorWithAlpha(-5262401, 1.0f));
        this.mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.mDrawPath, this.mFillPaint);
    }
}

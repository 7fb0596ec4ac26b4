/*
 * Fills a 1024-unit-square viewport in a single layer. The outline is three round nodes linked by
 * two bars, with a slightly oval hole cut from each node, leaving three rings. All contours go
 * into the inherited mPath and are scaled into mDrawPath in one addPath call. They are then filled
 * with the fill paint, which is created on the first draw and has its colour and filter set on
 * every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class ShareIcon2 extends VectorIcon {
    public ShareIcon2(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(60.0f);
        this.mHeight = dp(60.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter colorFilter) {
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        // Path data is laid out on a 1024 x 1024 viewport
        this.mMatrix.postScale(((float) w) / 1024.0f, ((float) h) / 1024.0f);
        // The outer outline is traced clockwise on screen, starting from the top of the
        // upper-right node, whose centre is near (688.22, 259) and whose radius is about 150.
        this.mPath.moveTo(688.22f, 107.0f);
        this.mPath.rCubicTo(82.11f, 0.0f, 148.53f, 68.11f, 148.53f, 152.02f);
        this.mPath.rCubicTo(0.0f, 83.89f, -66.42f, 152.01f, -148.53f, 152.01f);
        this.mPath.cubicTo(653.90234f, 411.0343f, 620.65985f, 398.9297f, 594.38f, 376.86005f);
        this.mPath.rLineTo(-3.13f, -2.82f);
        // Bar from the upper-right node down-left to the left node.
        this.mPath.rLineTo(-147.91f, 96.45f);
        this.mPath.rLineTo(1.65f, 6.0f);
        this.mPath.rCubicTo(1.2f, 5.1f, 2.14f, 10.31f, 2.82f, 15.55f);
        this.mPath.rLineTo(0.81f, 7.94f);
        this.mPath.rLineTo(0.45f, 12.02f);
        this.mPath.rCubicTo(0.0f, 10.59f, -1.05f, 21.03f, -3.14f, 31.2f);
        this.mPath.rLineTo(-1.14f, 4.57f);
        // Bar from the left node down-right to the lower-right node.
        this.mPath.rLineTo(177.43f, 106.1f);
        this.mPath.rLineTo(2.77f, -2.7f);
        this.mPath.cubicTo(646.6304f, 631.44635f, 673.6931f, 618.65356f, 702.67f, 614.4501f);
        this.mPath.rLineTo(10.89f, -1.14f);
        this.mPath.rLineTo(9.9f, -0.35f);
        this.mPath.rCubicTo(82.1f, 0.0f, 148.53f, 68.13f, 148.53f, 152.02f);
        this.mPath.cubicTo(871.99f, 848.8701f, 805.57f, 917.0f, 723.47f, 917.0f);
        this.mPath.rCubicTo(-82.11f, 0.0f, -148.53f, -68.11f, -148.53f, -152.02f);
        this.mPath.rCubicTo(0.0f, -10.56f, 1.05f, -21.0f, 3.12f, -31.17f);
        this.mPath.rLineTo(1.05f, -4.59f);
        this.mPath.rLineTo(-177.38f, -106.15f);
        this.mPath.rLineTo(-2.73f, 2.77f);
        this.mPath.cubicTo(377.3583f, 645.56006f, 350.29565f, 658.3493f, 321.31992f, 662.55f);
        this.mPath.rLineTo(-10.89f, 1.15f);
        this.mPath.rLineTo(-9.9f, 0.33f);
        this.mPath.cubicTo(218.45f, 664.03f, 152.0f, 595.9f, 152.0f, 512.0f);
        this.mPath.rCubicTo(0.0f, -83.900024f, 66.43f, -152.02f, 148.53f, -152.02f);
        this.mPath.rCubicTo(34.74f, 0.0f, 67.62f, 12.27f, 93.84f, 34.19f);
        this.mPath.rLineTo(3.13f, 2.74f);
        this.mPath.rLineTo(147.87f, -96.5f);
        this.mPath.rLineTo(-1.62f, -5.99f);
        this.mPath.rCubicTo(-1.2f, -5.15f, -2.14f, -10.35f, -2.82f, -15.6f);
        this.mPath.rLineTo(-0.79f, -7.91f);
        this.mPath.rLineTo(-0.45f, -11.91f);
        this.mPath.cubicTo(539.69f, 175.12f, 606.13f, 107.0f, 688.22f, 107.0f);
        this.mPath.close();
        this.mPath.moveTo(688.22f, 107.0f);
        // Each hole starts at its top point and heads left, opposite to the outline, so it is cut
        // out under either winding or even-odd fill. Its radius is 62.94 across and 65.55 down.
        // This hole is centred on the lower-right node, near (723.47, 765).
        this.mPath.moveTo(723.47f, 699.44f);
        this.mPath.rCubicTo(-34.63f, 0.0f, -62.94f, 29.22f, -62.94f, 65.55f);
        this.mPath.rCubicTo(0.0f, 36.31f, 28.31f, 65.55f, 62.94f, 65.55f);
        this.mPath.rCubicTo(34.63f, 0.0f, 62.94f, -29.24f, 62.94f, -65.57f);
        this.mPath.rCubicTo(0.0f, -36.31f, -28.31f, -65.55f, -62.94f, -65.55f);
        this.mPath.close();
        this.mPath.moveTo(723.47f, 699.44f);
        // Hole in the left node, centred near (300.53, 512).
        this.mPath.moveTo(300.53f, 446.42f);
        this.mPath.rCubicTo(-34.63f, 0.02f, -62.94f, 29.25f, -62.94f, 65.57f);
        this.mPath.rCubicTo(0.0f, 36.33f, 28.32f, 65.55f, 62.94f, 65.55f);
        this.mPath.rCubicTo(34.63f, 0.0f, 62.94f, -29.22f, 62.94f, -65.55f);
        this.mPath.rCubicTo(0.0f, -36.330017f, -28.31f, -65.55f, -62.94f, -65.55f);
        this.mPath.close();
        this.mPath.moveTo(300.53f, 446.42f);
        // Hole in the upper-right node, centred near (688.22, 259).
        this.mPath.moveTo(688.22f, 193.46f);
        this.mPath.rCubicTo(-34.63f, 0.0f, -62.94f, 29.24f, -62.94f, 65.57f);
        this.mPath.rCubicTo(0.0f, 36.31f, 28.32f, 65.55f, 62.94f, 65.55f);
        this.mPath.rCubicTo(34.63f, 0.0f, 62.94f, -29.24f, 62.94f, -65.55f);
        this.mPath.rCubicTo(0.0f, -36.33f, -28.31f, -65.55f, -62.94f, -65.55f);
        this.mPath.close();
        this.mPath.moveTo(688.22f, 193.46f);
        // One addPath carries all four contours, so one drawPath fills the outline and resolves
        // all three holes together.
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        if (this.mFillPaint == null) {
            this.mFillPaint = new Paint();
            this.mFillPaint.setStyle(Paint.Style.FILL);
            this.mFillPaint.setAntiAlias(true);
        }
        this.mFillPaint.setColor(colorWithAlpha(-16777216, 1.0f));
        this.mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.mDrawPath, this.mFillPaint);
    }
}

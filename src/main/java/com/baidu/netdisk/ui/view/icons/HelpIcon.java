/*
 * Draws a single-layer vector glyph on a 60 by 60 unit design grid, scaled to the width and height
 * passed to drawIcon. All four contours go into the inherited mPath. They are copied, scaled, into
 * renderPath in one step and filled once with fillPaint, which is created on the first draw and
 * reused afterwards. The ring comes from two concentric circles traced in opposite directions
 * under the WINDING fill rule.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class HelpIcon extends VectorIcon {
    /**
     * The default size is dp(60f) per side, matching the 60 units that the scale in drawIcon
     * divides by.
     */
    public HelpIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(60f);
        mHeight = dp(60f);
    }

    @Override
    public void drawIcon(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Clears contours that a previous call left in the shared paths; otherwise they would be
        // drawn again on top.
        mPath.reset();
        renderPath.reset();
        // The matrix is set to identity, then scaled. For a 120 by 120 target each factor is 2, so
        // the circle centre (30, 30) maps to (60, 60).
        renderMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        renderMatrix.postScale((float) width / 60f, (float) height / 60f);
        // The outer circle has radius 25.25 around (30, 30) and is traced clockwise on screen:
        // top, right, bottom, left.
        mPath.moveTo(30f,4.75f);
        mPath.cubicTo(43.9452f,4.75f,55.25f,16.0548f,55.25f,30f);
        mPath.cubicTo(55.25f,43.9452f,43.9452f,55.25f,30f,55.25f);
        mPath.cubicTo(16.0548f,55.25f,4.75f,43.9452f,4.7500f,30f);
        mPath.cubicTo(4.75f,16.0548f,16.0548f,4.75f,30f,4.75f);
        mPath.close();
        mPath.moveTo(30f,4.75f);
        // The inner circle has radius 20.75 and is traced counter-clockwise: top, left, bottom,
        // right. With the WINDING rule the opposite directions cancel, leaving a ring 4.5 units
        // wide.
        mPath.moveTo(30f,9.25f);
        mPath.cubicTo(18.5401f,9.25f,9.25f,18.5401f,9.25f,30f);
        mPath.cubicTo(9.25f,41.4599f,18.5401f,50.75f,30f,50.75f);
        mPath.cubicTo(41.4599f,50.75f,50.75f,41.4599f,50.75f,30f);
        mPath.cubicTo(50.75f,18.5401f,41.4599f,9.25f,30f,9.25f);
        mPath.close();
        mPath.moveTo(30f,9.25f);
        // A closed contour centred near (29.5, 42), filled as a separate dot below the next shape.
        mPath.moveTo(29.477f,39.111f);
        mPath.cubicTo(30.335f,39.111f,31.076f,39.384f,31.661f,39.930f);
        mPath.cubicTo(32.207f,40.476f,32.519f,41.178f,32.519f,42.036f);
        mPath.cubicTo(32.519f,42.894f,32.207f,43.635f,31.622f,44.181f);
        mPath.cubicTo(31.037f,44.727f,30.335f,45f,29.477f,45f);
        mPath.cubicTo(28.619f,45f,27.917f,44.688f,27.332f,44.142f);
        mPath.cubicTo(26.747f,43.596f,26.474f,42.894f,26.474f,42.036f);
        mPath.cubicTo(26.474f,41.178f,26.747f,40.476f,27.332f,39.930f);
        mPath.cubicTo(27.917f,39.384f,28.619f,39.111f,29.477f,39.111f);
        mPath.close();
        mPath.moveTo(29.477f,39.111f);
        // The last contour is a curved outline whose lowest edge runs along y 37.2 between x
        // 27.254 and 31.739. It is filled in the same pass as the rest.
        mPath.moveTo(30.179f,16.608f);
        mPath.cubicTo(32.714f,16.608f,34.781f,17.271f,36.341f,18.675f);
        mPath.cubicTo(37.901f,20.040f,38.681f,21.912f,38.681f,24.291f);
        mPath.cubicTo(38.681f,26.241f,38.174f,27.840f,37.238f,29.088f);
        mPath.cubicTo(36.887f,29.478f,35.756f,30.531f,33.884f,32.169f);
        mPath.cubicTo(33.182f,32.754f,32.675f,33.417f,32.324f,34.119f);
        mPath.cubicTo(31.934f,34.899f,31.739f,35.718f,31.739f,36.654f);
        mPath.lineTo(31.739f,36.654f);
        mPath.lineTo(31.739f,37.200f);
        mPath.lineTo(27.254f,37.200f);
        mPath.lineTo(27.254f,36.654f);
        mPath.cubicTo(27.254f,35.172f,27.488f,33.885f,28.034f,32.832f);
        mPath.cubicTo(28.541f,31.779f,30.062f,30.141f,32.597f,27.879f);
        mPath.lineTo(32.597f,27.879f);
        mPath.lineTo(33.065f,27.333f);
        mPath.cubicTo(33.767f,26.475f,34.118f,25.539f,34.118f,24.564f);
        mPath.cubicTo(34.118f,23.277f,33.728f,22.263f,33.026f,21.522f);
        mPath.cubicTo(32.285f,20.781f,31.232f,20.430f,29.906f,20.430f);
        mPath.cubicTo(28.190f,20.430f,26.981f,20.937f,26.240f,22.029f);
        mPath.cubicTo(25.577f,22.926f,25.265f,24.213f,25.265f,25.851f);
        mPath.lineTo(25.265f,25.851f);
        mPath.lineTo(20.819f,25.851f);
        mPath.cubicTo(20.819f,22.965f,21.638f,20.703f,23.354f,19.065f);
        mPath.cubicTo(25.031f,17.427f,27.293f,16.608f,30.179f,16.608f);
        mPath.close();
        mPath.moveTo(30.179f,16.608f);
        renderPath.addPath(mPath,renderMatrix);
        renderPath.setFillType(Path.FillType.WINDING);
        // Style and anti-aliasing are set only once, here. Color and filter are set on every call
        // because colorFilter can differ between calls.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff03081a, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(renderPath, fillPaint);
    }
}

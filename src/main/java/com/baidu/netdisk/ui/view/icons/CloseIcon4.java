/*
 * Draws a filled X made of two diagonal bars with rounded ends that cross at (9.78, 9.78) in a
 * 19.56-unit square. The constructor sets a default size of 19.56 dp on each side. On every call,
 * draw rebuilds the outline in the inherited mPath, maps it into renderPath through a scale matrix
 * sized to the w×h it is given, and fills it with a Paint that is created once. Because mPath,
 * renderPath and matrix are shared fields, draw resets them before use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class CloseIcon4 extends VectorIcon {

    public CloseIcon4(Context context) {
        super(context);

        mAlpha = 1.0f;
        // The default size matches the 19.56-unit coordinate space that draw scales from, so the
        // outline fits the default bounds exactly.
        mWidth = dp(19.56f);
        mHeight = dp(19.56f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        mPath.reset();
        renderPath.reset();
        // The matrix goes back to identity before postScale because postScale multiplies onto
        // whatever the matrix held from the previous call. For w = h = 40 the factor is 40/19.56 ≈
        // 2.045, which maps the crossing point (9.78, 9.78) to (20, 20).
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        matrix.postScale(w/19.56f, h/19.56f);
        // Starts at the notch right of the centre and goes clockwise around the outline. Each arm
        // end is a rounded cap built from four cubics, and each inner corner is a straight line to
        // a notch 2.83 units from the centre on one axis.
        mPath.moveTo(12.61f, 9.78f);
        mPath.rLineTo(6.36f, 6.36f);
        mPath.cubicTo(19.34317f, 16.515549f, 19.552465f, 17.024256f, 19.551624f, 17.553682f);
        mPath.cubicTo(19.550783f, 18.083109f, 19.339872f, 18.591148f, 18.965511f, 18.965511f);
        mPath.cubicTo(18.591148f, 19.339872f, 18.083109f, 19.550783f, 17.553682f, 19.551624f);
        mPath.cubicTo(17.024256f, 19.552465f, 16.515549f, 19.34317f, 16.14f, 18.97f);
        mPath.lineTo(9.78f, 12.61f);
        mPath.lineTo(3.42f, 18.97f);
        mPath.cubicTo(3.044452f, 19.343176f, 2.5357432f, 19.552477f, 2.0063126f, 19.551638f);
        mPath.cubicTo(1.4768822f, 19.550798f, 0.9688388f, 19.33989f, 0.59447443f, 18.965525f);
        mPath.cubicTo(0.22011009f, 18.59116f, 0.009200177f, 18.083117f, 0.008361777f, 17.553686f);
        mPath.cubicTo(0.0075233765f, 17.024256f, 0.21682316f, 16.515547f, 0.59f, 16.14f);
        mPath.lineTo(6.95f, 9.78f);
        mPath.lineTo(0.59f, 3.42f);
        mPath.cubicTo(0.21681696f, 3.0444531f, 0.00751188f, 2.5357425f, 0.008347624f, 2.0063086f);
        mPath.cubicTo(0.009183369f, 1.4768746f, 0.22009347f, 0.96882707f, 0.59446025f, 0.59446025f);
        mPath.cubicTo(0.96882707f, 0.22009347f, 1.4768746f, 0.009183369f, 2.0063086f, 0.008347624f);
        mPath.cubicTo(2.5357425f, 0.00751188f, 3.0444531f, 0.21681696f, 3.42f, 0.59f);
        mPath.lineTo(9.78f, 6.95f);
        mPath.lineTo(16.14f, 0.59f);
        mPath.cubicTo(16.515549f, 0.21683137f, 17.024256f, 0.007538575f, 17.55368f, 0.00838046f);
        mPath.cubicTo(18.083107f, 0.009222344f, 18.591145f, 0.22013195f, 18.965506f, 0.59449303f);
        mPath.cubicTo(19.339867f, 0.9688541f, 19.550777f, 1.4768921f, 19.551619f, 2.006318f);
        mPath.cubicTo(19.552462f, 2.535744f, 19.343168f, 3.04445f, 18.97f, 3.4199998f);
        mPath.close();
        mPath.moveTo(12.61f, 9.78f);
        renderPath.addPath(mPath, matrix);
        renderPath.setFillType(Path.FillType.EVEN_ODD);

        // The Paint is built once and kept in the inherited field. Its colour and filter are still
        // set on every call, because cf can differ between calls.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        paint.setColor(colorWithAlpha(0xffAFB3BF, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
    }
}

/*
 * Draws a camera outline with a round lens as one filled path in a 24 by 24 space, scaled to the
 * requested width and height. Four closed contours go into a single path that is filled with the
 * even-odd rule. Each inner contour therefore cuts a hole in the contour around it, leaving two
 * filled bands: the body outline and the lens ring. The shared fields mPath, outPath, matrix and
 * fillPaint are reset or set again on every draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CameraIcon extends VectorIcon {

    public CameraIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        mPath.reset();
        outPath.reset();
        // Restores the identity matrix before scaling, because postScale multiplies onto the
        // current matrix; skipping this would compound the scale on each call.
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(width / 24.0f, height / 24.0f);
        // Inner body contour, which becomes the hole. It spans x 3.5501 to 20.45, two units inside
        // the outer contour that follows, and has a raised top edge from 8.5632 to 15.4653 along y
        // 5.1497.
        mPath.moveTo(8.5632F, 5.1783F);
        mPath.cubicTo(8.5715F, 5.1608F, 8.5891F, 5.1497F, 8.6084F, 5.1497F);
        mPath.lineTo(15.4188F, 5.1497F);
        mPath.cubicTo(15.4394F, 5.1497F, 15.4578F, 5.1623F, 15.4653F, 5.1815F);
        mPath.lineTo(15.7194F, 5.83F);
        mPath.cubicTo(16.1847F, 7.0178F, 17.3302F, 7.7993F, 18.6058F, 7.7993F);
        mPath.lineTo(19.35F, 7.7993F);
        mPath.cubicTo(19.9576F, 7.7993F, 20.45F, 8.2917F, 20.45F, 8.8993F);
        mPath.lineTo(20.45F, 17.7997F);
        mPath.cubicTo(20.45F, 18.4072F, 19.9576F, 18.8997F, 19.35F, 18.8997F);
        mPath.lineTo(4.6501F, 18.8997F);
        mPath.cubicTo(4.0425F, 18.8997F, 3.5501F, 18.4072F, 3.5501F, 17.7997F);
        mPath.lineTo(3.5501F, 8.8993F);
        mPath.cubicTo(3.5501F, 8.2917F, 4.0425F, 7.7993F, 4.6501F, 7.7993F);
        mPath.lineTo(5.3593F, 7.7993F);
        mPath.cubicTo(6.5567F, 7.7993F, 7.6469F, 7.1097F, 8.1601F, 6.028F);
        mPath.lineTo(8.5632F, 5.1783F);
        mPath.close();
        mPath.moveTo(8.5632F, 5.1783F);
        // Outer body contour, from x 1.5501 to 22.45 and y 3.1497 to 20.8997. Together with the
        // inner contour above it leaves a band 2 units thick, which is 2 × (48 / 24) = 4 pixels at
        // a width of 48.
        mPath.moveTo(8.6084F, 3.1497F);
        mPath.cubicTo(7.8166F, 3.1497F, 7.0957F, 3.6057F, 6.7563F, 4.321F);
        mPath.lineTo(6.3532F, 5.1707F);
        mPath.cubicTo(6.1711F, 5.5546F, 5.7842F, 5.7993F, 5.3593F, 5.7993F);
        mPath.lineTo(4.6501F, 5.7993F);
        mPath.cubicTo(2.938F, 5.7993F, 1.5501F, 7.1872F, 1.5501F, 8.8993F);
        mPath.lineTo(1.5501F, 17.7997F);
        mPath.cubicTo(1.5501F, 19.5118F, 2.938F, 20.8997F, 4.6501F, 20.8997F);
        mPath.lineTo(19.35F, 20.8997F);
        mPath.cubicTo(21.0621F, 20.8997F, 22.45F, 19.5118F, 22.45F, 17.7997F);
        mPath.lineTo(22.45F, 8.8993F);
        mPath.cubicTo(22.45F, 7.1872F, 21.0621F, 5.7993F, 19.35F, 5.7993F);
        mPath.lineTo(18.6058F, 5.7993F);
        mPath.cubicTo(18.1532F, 5.7993F, 17.7467F, 5.522F, 17.5816F, 5.1005F);
        mPath.lineTo(17.3275F, 4.452F);
        mPath.cubicTo(17.0198F, 3.6665F, 16.2624F, 3.1497F, 15.4188F, 3.1497F);
        mPath.lineTo(8.6084F, 3.1497F);
        mPath.close();
        mPath.moveTo(8.6084F, 3.1497F);
        // Lens hole: a circle centred at (11.9512, 12.7289) with radius 2.276 (11.9512 − 9.6752),
        // drawn as four cubic quarter-arcs.
        mPath.moveTo(9.6752F, 12.7289F);
        mPath.cubicTo(9.6752F, 11.4719F, 10.6942F, 10.4529F, 11.9512F, 10.4529F);
        mPath.cubicTo(13.2082F, 10.4529F, 14.2272F, 11.4719F, 14.2272F, 12.7289F);
        mPath.cubicTo(14.2272F, 13.9859F, 13.2082F, 15.0049F, 11.9512F, 15.0049F);
        mPath.cubicTo(10.6942F, 15.0049F, 9.6752F, 13.9859F, 9.6752F, 12.7289F);
        mPath.close();
        mPath.moveTo(9.6752F, 12.7289F);
        // Outer lens circle with the same centre and radius 4.276 (11.9512 − 7.6752). Even-odd
        // filling leaves a ring 2 units wide, but only while both circles stay in this path; a
        // single circle on its own would fill solid.
        mPath.moveTo(11.9512F, 8.4529F);
        mPath.cubicTo(9.5897F, 8.4529F, 7.6752F, 10.3674F, 7.6752F, 12.7289F);
        mPath.cubicTo(7.6752F, 15.0905F, 9.5897F, 17.0049F, 11.9512F, 17.0049F);
        mPath.cubicTo(14.3128F, 17.0049F, 16.2272F, 15.0905F, 16.2272F, 12.7289F);
        mPath.cubicTo(16.2272F, 10.3674F, 14.3128F, 8.4529F, 11.9512F, 8.4529F);
        mPath.close();
        mPath.moveTo(11.9512F, 8.4529F);
        outPath.addPath(mPath, matrix);
        // With even-odd filling, each nested contour becomes a hole no matter which direction it
        // is traced in.
        outPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is created on the first draw only and then reused. Its color and the caller's
        // filter are set again each time, so a null filter clears a filter set by an earlier call.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(outPath, fillPaint);
    }
}

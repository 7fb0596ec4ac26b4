/*
 * Fills a thick X with rounded arm ends on a 19.56 by 19.56 unit grid, rebuilding the outline on
 * each draw and stretching it to the requested size. Only a fill is used, so the arm thickness
 * scales with the path itself rather than with a stroke width.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class CloseThickIcon extends VectorIcon {

    public CloseThickIcon(final Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(19.56f);
        mHeight = dp(19.56f);
    }

    @Override
    public void drawIcon(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        // Both paths and the matrix are reused between draws; clearing them first keeps earlier
        // outlines from piling up in the new one.
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        // Both axes use the same 19.56 grid, so a 39 by 39 target gives a factor of 39/19.56,
        // about 1.99, on each axis.
        matrix.postScale(w / 19.56f, h / 19.56f);
        // The outline starts at the right notch (12.61, 9.78), 2.83 units right of the centre
        // (9.78, 9.78); the four notches at that distance are the inner corners where the arms
        // meet.
        mPath.moveTo(12.61f, 9.78f);
        mPath.rLineTo(6.36f, 6.36f);
        // Each arm end is rounded by four short cubics that turn from one arm edge, around the
        // tip, to the other edge.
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
        transformedPath.addPath(mPath, matrix);
        // Even-odd filling is set on the transformed path; with this single contour that never
        // crosses itself it gives the same solid fill as winding.
        transformedPath.setFillType(Path.FillType.EVEN_ODD);
        // The fill paint is made once and kept, so color and filter are reapplied on every draw.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFFAFB3BF, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(transformedPath, fillPaint);
    }
}

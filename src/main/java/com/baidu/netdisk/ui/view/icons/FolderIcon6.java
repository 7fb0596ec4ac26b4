/*
 * Fills a folder-like shape made of four contours in a 24-unit design box: a top bar, a rounded
 * frame formed by an outer and an inner rectangle, and a short bar inside the frame. Each draw
 * resets the inherited paths, reloads scaleMatrix with the identity before postScale so the
 * factors do not compound, and fills the result with a Paint created on the first call. The
 * EVEN_ODD fill type turns overlaps into holes, so the order of the contours does not matter, but
 * their nesting does.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon6 extends VectorIcon {
    public FolderIcon6(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(24.0f);
        mHeight = toPx(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        scaledPath.reset();
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(width / 24.0f, height / 24.0f);
        mPath.moveTo(4.5991f, 3.8003f);
        mPath.cubicTo(4.5991f, 3.1099f, 5.1588f, 2.5503f, 5.8491f, 2.5503f);
        mPath.lineTo(18.1494f, 2.5503f);
        mPath.cubicTo(18.8398f, 2.5503f, 19.3994f, 3.1099f, 19.3994f, 3.8003f);
        mPath.cubicTo(19.3994f, 4.4907f, 18.8398f, 5.0503f, 18.1494f, 5.0503f);
        mPath.lineTo(5.8491f, 5.0503f);
        mPath.cubicTo(5.1588f, 5.0503f, 4.5991f, 4.4907f, 4.5991f, 3.8003f);
        mPath.close();
        mPath.moveTo(4.5991f, 3.8003f);
        // The inner rounded rectangle spans 5.05 to 18.95 on both axes and lies wholly inside the
        // outer one that follows. The difference between the two is the frame, 2.5 units thick.
        mPath.moveTo(7.2306f, 8.1248f);
        mPath.cubicTo(6.0265f, 8.1248f, 5.0503f, 9.1009f, 5.0503f, 10.3051f);
        mPath.lineTo(5.0503f, 16.7698f);
        mPath.cubicTo(5.0503f, 17.9739f, 6.0265f, 18.9501f, 7.2306f, 18.9501f);
        mPath.lineTo(16.7704f, 18.9501f);
        mPath.cubicTo(17.9745f, 18.9501f, 18.9507f, 17.9739f, 18.9507f, 16.7698f);
        mPath.lineTo(18.9507f, 10.3051f);
        mPath.cubicTo(18.9507f, 9.1009f, 17.9745f, 8.1248f, 16.7704f, 8.1248f);
        mPath.lineTo(7.2306f, 8.1248f);
        mPath.close();
        mPath.moveTo(7.2306f, 8.1248f);
        mPath.moveTo(7.2306f, 5.6248f);
        mPath.cubicTo(4.6457f, 5.6248f, 2.5503f, 7.72020f, 2.5503f, 10.3051f);
        mPath.lineTo(2.5503f, 16.7698f);
        mPath.cubicTo(2.5503f, 19.3546f, 4.6457f, 21.4501f, 7.2306f, 21.4501f);
        mPath.lineTo(16.7704f, 21.4501f);
        mPath.cubicTo(19.3552f, 21.4501f, 21.4507f, 19.3546f, 21.4507f, 16.7698f);
        mPath.lineTo(21.4507f, 10.3051f);
        mPath.cubicTo(21.4507f, 7.72020f, 19.3552f, 5.6248f, 16.7704f, 5.6248f);
        mPath.lineTo(7.2306f, 5.6248f);
        mPath.close();
        mPath.moveTo(7.2306f, 5.6248f);
        mPath.moveTo(9.9507f, 9.7246f);
        mPath.cubicTo(9.2603f, 9.7246f, 8.7007f, 10.2843f, 8.7007f, 10.9746f);
        mPath.cubicTo(8.7007f, 11.6650f, 9.2603f, 12.2246f, 9.9507f, 12.2246f);
        mPath.lineTo(14.0508f, 12.2246f);
        mPath.cubicTo(14.7411f, 12.2246f, 15.3008f, 11.6650f, 15.3008f, 10.9746f);
        mPath.cubicTo(15.3008f, 10.2843f, 14.7411f, 9.7246f, 14.0508f, 9.7246f);
        mPath.lineTo(9.9507f, 9.7246f);
        mPath.close();
        mPath.moveTo(9.9507f, 9.7246f);

        scaledPath.addPath(mPath, scaleMatrix);
        // A point in the short bar lies inside three contours, an odd count, so it is filled again
        // within the frame's hole. A point in the top bar lies inside only one, because the frame
        // starts below it at y 5.62.
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1.0f));
        fillPaint.setColorFilter(filter);

        canvas.drawPath(scaledPath, fillPaint);
    }
}

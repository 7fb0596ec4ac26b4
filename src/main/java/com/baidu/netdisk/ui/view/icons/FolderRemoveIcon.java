/*
 * Draws a folder outline with a minus bar on a 24-unit grid, rebuilt and rescaled on every draw
 * call. The inner folder boundary is traced before the outer one. With even-odd filling that order
 * has no effect: the band between them is filled, the area inside the inner boundary stays empty,
 * and the bar in that empty area is filled again. The path, matrix and paint persist between
 * calls, so each draw starts by resetting them.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class FolderRemoveIcon extends VectorIcon {
    public FolderRemoveIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(24f);
        mHeight = toPixels(24f);
    }

    @Override
    public void draw(Canvas canvas, int visibleWidth, int visibleHeight, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        // scaleMatrix must start from identity because postScale composes with its current
        // contents. A 36-pixel box scales by 1.5, so (3.0049, 6.5815) becomes about (4.507,
        // 9.872).
        scaleMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        scaleMatrix.postScale(visibleWidth / 24f, visibleHeight / 24f);
        // Inner folder boundary from (3.0049, 3.5815) to (20.9939, 19.6682). Its top edge drops
        // from y 3.5815 to y 6.2916 through a curve between x 9.4759 and 15.5229, and that step
        // forms the tab.
        mPath.moveTo(3.0049f, 6.5815f);
        mPath.cubicTo(3.0049f, 4.9247f, 4.348f, 3.5815f, 6.0049f, 3.5815f);
        mPath.lineTo(9.4759f, 3.5815f);
        mPath.cubicTo(10.2448f, 3.5815f, 10.9844f, 3.8768f, 11.5419f, 4.4063f);
        mPath.lineTo(12.0796f, 4.917f);
        mPath.cubicTo(13.0088f, 5.7995f, 14.2414f, 6.2916f, 15.5229f, 6.2916f);
        mPath.lineTo(17.9939f, 6.2916f);
        mPath.cubicTo(19.6508f, 6.2916f, 20.9939f, 7.6347f, 20.9939f, 9.2916f);
        mPath.lineTo(20.9939f, 16.6682f);
        mPath.cubicTo(20.9939f, 18.3251f, 19.6508f, 19.6682f, 17.9939f, 19.6682f);
        mPath.lineTo(6.0049f, 19.6682f);
        mPath.cubicTo(4.348f, 19.6682f, 3.0049f, 18.3251f, 3.0049f, 16.6682f);
        mPath.lineTo(3.0049f, 6.5815f);
        mPath.close();
        mPath.moveTo(3.0049f, 6.5815f);
        // Outer folder boundary, 2 units outside the inner one on every side and with the same tab
        // step. The 2-unit band between the two contours is what gets filled.
        mPath.moveTo(6.0049f, 1.5815f);
        mPath.cubicTo(3.2435f, 1.5815f, 1.0049f, 3.8201f, 1.0049f, 6.5815f);
        mPath.lineTo(1.0049f, 16.6682f);
        mPath.cubicTo(1.0049f, 19.4296f, 3.2435f, 21.6682f, 6.0049f, 21.6682f);
        mPath.lineTo(17.9939f, 21.6682f);
        mPath.cubicTo(20.7553f, 21.6682f, 22.9939f, 19.4296f, 22.9939f, 16.6682f);
        mPath.lineTo(22.9939f, 9.2916f);
        mPath.cubicTo(22.9939f, 6.5302f, 20.7553f, 4.2916f, 17.9939f, 4.2916f);
        mPath.lineTo(15.5229f, 4.2916f);
        mPath.cubicTo(14.754f, 4.2916f, 14.0144f, 3.9964f, 13.4569f, 3.4668f);
        mPath.lineTo(12.9192f, 2.9562f);
        mPath.cubicTo(11.99f, 2.0736f, 10.7574f, 1.5815f, 9.4759f, 1.5815f);
        mPath.lineTo(6.0049f, 1.5815f);
        mPath.close();
        mPath.moveTo(6.0049f, 1.5815f);
        // Minus bar about 5.53 units wide and 2 tall, centred near x 12 at y 12.9746, with 1-unit
        // rounded ends.
        mPath.moveTo(10.2344f, 11.9746f);
        mPath.cubicTo(9.6821f, 11.9746f, 9.2344f, 12.4223f, 9.2344f, 12.9746f);
        mPath.cubicTo(9.2344f, 13.5269f, 9.6821f, 13.9746f, 10.2344f, 13.9746f);
        mPath.lineTo(13.7665f, 13.9746f);
        mPath.cubicTo(14.3188f, 13.9746f, 14.7665f, 13.5269f, 14.7665f, 12.9746f);
        mPath.cubicTo(14.7665f, 12.4223f, 14.3188f, 11.9746f, 13.7665f, 11.9746f);
        mPath.lineTo(10.2344f, 11.9746f);
        mPath.close();
        mPath.moveTo(10.2344f, 11.9746f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is made once. The color and the caller's filter are reapplied each time, so a
        // changed or null filter takes effect on the next draw.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFF030B1A, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

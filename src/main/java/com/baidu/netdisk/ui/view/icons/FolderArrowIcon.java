/*
 * Fills the outline of a folder whose lower-right corner is left open for a right-pointing arrow,
 * in an 18-unit design box scaled to the requested size. Each draw resets the inherited mPath and
 * scaledPath, reloads scaleMatrix with the identity before scaling, builds the two contours, and
 * fills them with a Paint created on the first call. The color goes through colorWithAlpha with a
 * second argument of about 0.81.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderArrowIcon extends VectorIcon {
    public FolderArrowIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(18.0f);
        mHeight = toPx(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        scaledPath.reset();
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(width / 18.0f, height / 18.0f);
        // The first contour is a band of constant thickness: its inner edge runs at 3.7 and its
        // outer edge at 2.0, so it is 1.7 units wide, or 3.4 px when width is 36. It follows the
        // folder top and tab, then ends with a round cap at (15.6, 8.95) on the right side and
        // another at (9.6, 14.85) on the bottom, leaving the corner between them open.
        mPath.moveTo(3.7f, 5.85f);
        mPath.cubicTo(3.7f, 4.66260f, 4.66260f, 3.7f, 5.85f, 3.7f);
        mPath.lineTo(7.7977f, 3.7f);
        mPath.cubicTo(8.2859f, 3.7f, 8.7595f, 3.8661f, 9.1407f, 4.1711f);
        mPath.lineTo(9.3723f, 4.3563f);
        mPath.cubicTo(10.0549f, 4.9025f, 10.9031f, 5.2f, 11.7773f, 5.2f);
        mPath.lineTo(13.6f, 5.2f);
        mPath.cubicTo(14.2351f, 5.2f, 14.75f, 5.7149f, 14.75f, 6.35f);
        mPath.lineTo(14.75f, 8.1f);
        mPath.cubicTo(14.75f, 8.5694f, 15.1306f, 8.95f, 15.6f, 8.95f);
        mPath.cubicTo(16.0694f, 8.95f, 16.45f, 8.5694f, 16.45f, 8.1f);
        mPath.lineTo(16.45f, 6.35f);
        mPath.cubicTo(16.45f, 4.776f, 15.174f, 3.5f, 13.6f, 3.5f);
        mPath.lineTo(11.7773f, 3.5f);
        mPath.cubicTo(11.2891f, 3.5f, 10.8155f, 3.3338f, 10.4342f, 3.0289f);
        mPath.lineTo(10.2027f, 2.8437f);
        mPath.cubicTo(9.5201f, 2.2975f, 8.6719f, 2.0f, 7.7977f, 2.0f);
        mPath.lineTo(5.85f, 2.0f);
        mPath.cubicTo(3.7237f, 2.0f, 2.0f, 3.7237f, 2.0f, 5.85f);
        mPath.lineTo(2.0f, 11.85f);
        mPath.cubicTo(2.0f, 13.9763f, 3.7237f, 15.7f, 5.85f, 15.7f);
        mPath.lineTo(9.6f, 15.7f);
        mPath.cubicTo(10.0694f, 15.7f, 10.45f, 15.3194f, 10.45f, 14.85f);
        mPath.cubicTo(10.45f, 14.3806f, 10.0694f, 14.0f, 9.6f, 14.0f);
        mPath.lineTo(5.85f, 14.0f);
        mPath.cubicTo(4.66260f, 14.0f, 3.7f, 13.0374f, 3.7f, 11.85f);
        mPath.lineTo(3.7f, 5.85f);
        mPath.close();
        mPath.moveTo(3.7f, 5.85f);
        // The second contour is the arrow: a shaft from x 9.44 to 14.45 between y 11.31 and 13.01,
        // and a head whose tip, near x 17.27, sits in the open corner.
        mPath.moveTo(15.1538f, 9.5486f);
        mPath.cubicTo(14.8407f, 9.1988f, 14.3033f, 9.169f, 13.9535f, 9.4821f);
        mPath.cubicTo(13.6037f, 9.7951f, 13.5739f, 10.3325f, 13.887f, 10.6823f);
        mPath.lineTo(14.4486f, 11.3099f);
        mPath.lineTo(10.2892f, 11.3099f);
        mPath.cubicTo(9.8197f, 11.3099f, 9.4392f, 11.6904f, 9.4392f, 12.1599f);
        mPath.cubicTo(9.4392f, 12.6293f, 9.8197f, 13.0099f, 10.2892f, 13.0099f);
        mPath.lineTo(14.4511f, 13.0099f);
        mPath.lineTo(13.8864f, 13.6421f);
        mPath.cubicTo(13.5737f, 13.9922f, 13.604f, 14.5296f, 13.9541f, 14.8423f);
        mPath.cubicTo(14.3043f, 15.155f, 14.8416f, 15.1247f, 15.1543f, 14.7746f);
        mPath.lineTo(16.984f, 12.7261f);
        mPath.cubicTo(17.2722f, 12.4034f, 17.272f, 11.9155f, 16.9834f, 11.593f);
        mPath.lineTo(15.1538f, 9.5486f);
        mPath.close();
        mPath.moveTo(15.1538f, 9.5486f);

        scaledPath.addPath(mPath, scaleMatrix);
        // The two contours do not overlap, so EVEN_ODD fills each of them as drawn.
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFF040333, 0.80999994f));
        fillPaint.setColorFilter(filter);

        canvas.drawPath(scaledPath, fillPaint);
    }
}

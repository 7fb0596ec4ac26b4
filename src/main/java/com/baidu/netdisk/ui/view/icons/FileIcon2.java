/*
 * Fills a document outline with a folded top-right corner, drawn in a 48-unit design box and
 * stretched to the requested width and height. Each draw rebuilds mPath from scratch, maps it into
 * scaledPath through scaleMatrix, and fills it with a Paint created on the first call. The
 * inherited path and matrix fields carry over between calls, so each is reset before use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FileIcon2 extends VectorIcon {
    public FileIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(48.0f);
        mHeight = toPx(48.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        mPath.reset();
        scaledPath.reset();
        // postScale multiplies onto whatever scaleMatrix already holds, so loading the identity
        // first keeps the factors from compounding across draws. At width 96 the factor is 2, and
        // the corner (42, 37.2) lands at (84, 74.4).
        float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1,};
        scaleMatrix.setValues(matrixValues);
        scaleMatrix.postScale(width / 48.0f, height / 48.0f);
        mPath.moveTo(29.7572f, 3.60000f);
        mPath.cubicTo(31.7831f, 3.60000f, 33.7246f, 4.41180f, 35.1475f, 5.854f);
        mPath.lineTo(35.1475f, 5.854f);
        mPath.lineTo(39.8179f, 10.5875f);
        mPath.cubicTo(41.2161f, 12.0046f, 42.0f, 13.9152f, 42.0f, 15.906f);
        mPath.lineTo(42.0f, 15.906f);
        mPath.lineTo(42.0f, 37.20000f);
        mPath.cubicTo(42.0f, 41.1764f, 38.7765f, 44.40000f, 34.80000f, 44.40000f);
        mPath.lineTo(34.80000f, 44.40000f);
        mPath.lineTo(15.6f, 44.40000f);
        mPath.cubicTo(11.6235f, 44.40000f, 8.40000f, 41.1764f, 8.40000f, 37.20000f);
        mPath.lineTo(8.40000f, 37.20000f);
        mPath.lineTo(8.40000f, 10.80000f);
        mPath.cubicTo(8.40000f, 6.8235f, 11.6235f, 3.60000f, 15.60000f, 3.60000f);
        mPath.lineTo(15.60000f, 3.60000f);
        mPath.close();
        mPath.moveTo(29.7572f, 3.60000f);
        // When two moveTo calls come in a row, only the last one counts. This contour therefore
        // starts at (26.731, 8.399), on the inner edge of the page, which has a notch for the
        // fold.
        mPath.moveTo(26.7310f, 8.39900f);
        mPath.lineTo(15.6f, 8.40000f);
        mPath.cubicTo(14.2745f, 8.40000f, 13.2f, 9.47450f, 13.2f, 10.80000f);
        mPath.lineTo(13.2f, 10.80000f);
        mPath.lineTo(13.2f, 37.20000f);
        mPath.cubicTo(13.2f, 38.5255f, 14.2745f, 39.60000f, 15.6f, 39.60000f);
        mPath.lineTo(15.6f, 39.60000f);
        mPath.lineTo(34.80000f, 39.60000f);
        mPath.cubicTo(36.1255f, 39.60000f, 37.20000f, 38.5255f, 37.20000f, 37.20000f);
        mPath.lineTo(37.20000f, 37.20000f);
        mPath.lineTo(37.199f, 18.931f);
        mPath.lineTo(31.20000f, 18.931f);
        mPath.cubicTo(28.8115f, 18.931f, 26.8606f, 17.0572f, 26.7372f, 14.6994f);
        mPath.lineTo(26.7310f, 14.4621f);
        mPath.lineTo(26.7310f, 8.399f);
        mPath.close();
        mPath.moveTo(26.7310f, 8.399f);
        mPath.moveTo(31.7307f, 9.22520f);
        mPath.cubicTo(31.4812f, 8.97240f, 31.1882f, 8.77240f, 30.86910f, 8.63270f);
        mPath.lineTo(30.869f, 14.4621f);
        mPath.cubicTo(30.869f, 14.6188f, 30.9779f, 14.75010f, 31.1241f, 14.7844f);
        mPath.lineTo(31.2f, 14.7931f);
        mPath.lineTo(36.9667f, 14.79280f);
        mPath.cubicTo(36.8319f, 14.4854f, 36.6413f, 14.2022f, 36.4011f, 13.9588f);
        mPath.lineTo(36.4011f, 13.9588f);
        mPath.close();
        mPath.moveTo(31.7307f, 9.22520f);

        scaledPath.addPath(mPath, scaleMatrix);
        // Under WINDING a contour becomes a hole only where it runs against the contour around it.
        // The outer outline runs clockwise on screen, while the inner page and fold-corner
        // contours run the other way, so reversing either of them would fill it in.
        scaledPath.setFillType(Path.FillType.WINDING);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFFAFB3BF, 1.0f));
        fillPaint.setColorFilter(filter);

        canvas.drawPath(scaledPath, fillPaint);
    }
}

/*
 * Renders a single filled vector shape from a 48 by 48 design grid onto a canvas at whatever size
 * each draw call asks for. The constructor sets the intrinsic size and full alpha. Each draw
 * rebuilds the geometry in grid units in mPath, copies it through a scale matrix into scaledPath,
 * and fills the result with an anti-aliased paint that is created once and then reused.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class DocumentIcon extends VectorIcon {

    /**
     * Intrinsic width and height are the values dp returns for 48, the same extent as the grid the
     * path coordinates are written in; draw still scales to its own width and height arguments.
     */
    public DocumentIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(48.0f);
        mHeight = dp(48.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Both paths are cleared first because the segments below are appended, and without the
        // reset each draw would add another copy of the shape on top of the last.
        mPath.reset();
        scaledPath.reset();
        // The matrix is set back to identity before postScale so scales from earlier draws do not
        // multiply together. Example: width 96 and height 72 give factors 2.0 and 1.5, so the grid
        // point (42, 44.4) lands at (84, 66.6).
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale((float) width / 48.0f, height / 48.0f);

        // First closed contour, built from straight edges joined by cubic corners, spans x 8.4 to
        // 42 and y 3.6 to 44.4 in grid units.
        mPath.moveTo(29.7572f, 3.6f);
		mPath.cubicTo(31.7831f, 3.6f, 33.7246f, 4.4118f, 35.1475f, 5.854f);
		mPath.lineTo(35.1475f, 5.854f);
		mPath.lineTo(39.8179f, 10.5875f);
		mPath.cubicTo(41.2161f, 12.0046f, 42.0f, 13.9152f, 42.0f, 15.906f);
		mPath.lineTo(42.0f, 15.906f);
		mPath.lineTo(42.0f, 37.2f);
		mPath.cubicTo(42.0f, 41.1764f, 38.7765f, 44.4f, 34.8f, 44.4f);
		mPath.lineTo(34.8f, 44.4f);
		mPath.lineTo(15.6f, 44.4f);
		mPath.cubicTo(11.6235f, 44.4f, 8.4f, 41.1764f, 8.4f, 37.2f);
		mPath.lineTo(8.4f, 37.2f);
		mPath.lineTo(8.4f, 10.8f);
		mPath.cubicTo(8.4f, 6.8235f, 11.6235f, 3.6f, 15.6f, 3.6f);
		mPath.lineTo(15.6f, 3.6f);
		mPath.close();
		mPath.moveTo(29.7572f, 3.6f);

		// Second contour lies within the first, spanning x 13.2 to 37.2 and y 8.4 to 39.6.
		mPath.moveTo(26.731f, 8.4f);
		mPath.lineTo(15.6f, 8.4f);
		mPath.cubicTo(14.2745f, 8.4f, 13.2f, 9.4745f, 13.2f, 10.8f);
		mPath.lineTo(13.2f, 10.8f);
		mPath.lineTo(13.2f, 37.2f);
		mPath.cubicTo(13.2f, 38.5255f, 14.2745f, 39.6f, 15.6f, 39.6f);
		mPath.lineTo(15.6f, 39.6f);
		mPath.lineTo(34.8f, 39.6f);
		mPath.cubicTo(36.1255f, 39.6f, 37.2f, 38.5255f, 37.2f, 37.2f);
		mPath.lineTo(37.2f, 37.2f);
		mPath.lineTo(37.199f, 18.931f);
		mPath.lineTo(31.2f, 18.931f);
		mPath.cubicTo(28.8115f, 18.931f, 26.8606f, 17.0572f, 26.7372f, 14.6994f);
		mPath.lineTo(26.731f, 14.4621f);
		mPath.lineTo(26.731f, 8.4f);
		mPath.close();
		mPath.moveTo(26.731f, 8.4f);

		// Third, small contour spans roughly x 30.87 to 36.97 and y 8.63 to 14.79.
		mPath.moveTo(31.7307f, 9.2252f);
		mPath.cubicTo(31.4812f, 8.9724f, 31.1882f, 8.7724f, 30.8691f, 8.6327f);
		mPath.lineTo(30.869f, 14.4621f);
		mPath.cubicTo(30.869f, 14.6188f, 30.9779f, 14.7501f, 31.1241f, 14.7844f);
		mPath.lineTo(31.2f, 14.7931f);
		mPath.lineTo(36.9667f, 14.7928f);
		mPath.cubicTo(36.8319f, 14.4854f, 36.6413f, 14.2022f, 36.4011f, 13.9588f);
		mPath.lineTo(36.4011f, 13.9588f);
		mPath.close();
		mPath.moveTo(31.7307f, 9.2252f);
        // addPath copies mPath's geometry through the matrix into scaledPath. Setting the fill
        // type afterwards still works because it is only read when the path is drawn.
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.WINDING);
        // The paint is built once and kept between draws. Color and color filter are set on every
        // call because the caller's filter can differ from one call to the next.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

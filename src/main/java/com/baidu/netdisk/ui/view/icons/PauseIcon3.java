/*
 * Fills two rounded vertical bars side by side on a 72×72 grid, scaled to the requested size. Each
 * bar is built in grid units in mPath, closed, copied into path through a scaling matrix and
 * filled with the shared fillPaint, which the first block creates on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import com.baidu.netdisk.graphics.VectorIcon;

public class PauseIcon3 extends VectorIcon {

	public PauseIcon3(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(72);
		mHeight = dp(72);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// The bars span x 28 to 44 and y 24 to 48, centred on (36, 36). At 144×144, sX and sY are
		// 2, so each 5-unit bar is 10 px wide.
		float sX = (float) width / 72f;
		float sY = (float) height / 72f;
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(30.5f, 24f);
		mPath.lineTo(30.5f, 24f);
		// Each corner is a quarter arc of radius 2.5, half the bar width, so the short ends come
		// out fully round.
		mPath.cubicTo(31.162786f, 24f, 31.799107f, 24.263573f, 32.26777f, 24.732233f);
		mPath.cubicTo(32.736427f, 25.200893f, 33f, 25.837214f, 33f, 26.5f);
		mPath.lineTo(33f, 45.5f);
		mPath.cubicTo(33f, 46.16279f, 32.736427f, 46.799107f, 32.26777f, 47.26777f);
		mPath.cubicTo(31.799107f, 47.736427f, 31.162786f, 48f, 30.5f, 48f);
		mPath.lineTo(30.5f, 48f);
		mPath.cubicTo(29.837214f, 48f, 29.200893f, 47.736427f, 28.732233f, 47.26777f);
		mPath.cubicTo(28.263573f, 46.799107f, 28f, 46.16279f, 28f, 45.5f);
		mPath.lineTo(28f, 26.5f);
		mPath.cubicTo(28f, 25.837214f, 28.263573f, 25.200893f, 28.732233f, 24.732233f);
		mPath.cubicTo(29.200893f, 24.263573f, 29.837214f, 24f, 30.5f, 24f);
		mPath.close();
		mPath.moveTo(30.5f, 24f);
		path.addPath(mPath, matrix);
		// The paint is created once and kept; the second bar reuses it without a null check, so
		// this block must stay first.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAntiAlias(true);
		}
		fillPaint.setColor(colorWithAlpha(0xFF03081A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
		mPath.reset();
		path.reset();
		// The identity is restored before postScale; otherwise the scale would multiply onto the
		// first bar's matrix.
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(41.5f, 24f);
		mPath.lineTo(41.5f, 24f);
		mPath.cubicTo(42.16279f, 24f, 42.799107f, 24.263573f, 43.26777f, 24.732233f);
		mPath.cubicTo(43.736427f, 25.200893f, 44f, 25.837214f, 44f, 26.5f);
		mPath.lineTo(44f, 45.5f);
		mPath.cubicTo(44f, 46.16279f, 43.736427f, 46.799107f, 43.26777f, 47.26777f);
		mPath.cubicTo(42.799107f, 47.736427f, 42.16279f, 48f, 41.5f, 48f);
		mPath.lineTo(41.5f, 48f);
		mPath.cubicTo(40.83721f, 48f, 40.200893f, 47.736427f, 39.73223f, 47.26777f);
		mPath.cubicTo(39.263573f, 46.799107f, 39f, 46.16279f, 39f, 45.5f);
		mPath.lineTo(39f, 26.5f);
		mPath.cubicTo(39f, 25.837214f, 39.263573f, 25.200893f, 39.73223f, 24.732233f);
		mPath.cubicTo(40.200893f, 24.263573f, 40.83721f, 24f, 41.5f, 24f);
		mPath.close();
		mPath.moveTo(41.5f, 24f);
		path.addPath(mPath, matrix);
		fillPaint.setColor(colorWithAlpha(0xFF03081A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
	}

}

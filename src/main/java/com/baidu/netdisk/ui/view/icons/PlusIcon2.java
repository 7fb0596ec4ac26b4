/*
 * Strokes a plus sign, a vertical and a horizontal line crossing at (12, 12) on a 24×24 grid,
 * scaled to the requested size. Each line is built in mPath, copied into path through a scaling
 * matrix and stroked in its own drawPath call with the shared strokePaint, which the first block
 * creates on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlusIcon2 extends VectorIcon {

	public PlusIcon2(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(24);
		mHeight = dp(24);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// At 48×24, sX is 2 and sY is 1: the lines run 36 px across and 18 px down, and both are
		// 1.7 px wide.
		float sX = (float) width / 24f;
		float sY = (float) height / 24f;
		float scale = Math.min(sX, sY);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(12f, 3f);
		mPath.lineTo(11.9998f, 21f);
		path.addPath(mPath, matrix);
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);
		}
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeMiter(4f);
		strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		strokePaint.setColorFilter(filter);
		strokePaint.setStrokeWidth(1f * scale * 1.7f);
		canvas.drawPath(path, strokePaint);
		// Without these resets, the second drawPath would stroke the vertical line a second time.
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(3f, 12f);
		mPath.lineTo(21f, 12f);
		path.addPath(mPath, matrix);
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeMiter(4f);
		strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		strokePaint.setColorFilter(filter);
		strokePaint.setStrokeWidth(1f * scale * 1.7f);
		canvas.drawPath(path, strokePaint);
	}

}

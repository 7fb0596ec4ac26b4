/*
 * Strokes a single down-pointing V, drawn on a 14×14 grid and scaled to the requested size through
 * a matrix applied while copying mPath into path.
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

public class ChevronDownIcon2 extends VectorIcon {

	public ChevronDownIcon2(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(14);
		mHeight = dp(14);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// Non-square targets stretch the V, but the stroke uses the smaller factor: 28×42 gives
		// scale 2 and a 3 px line.
		float sX = (float) width / 14f;
		float sY = (float) height / 14f;
		float scale = Math.min(sX, sY);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(11.6665f, 4.9f);
		mPath.lineTo(6.9113f, 9.5667f);
		mPath.lineTo(2.3332f, 4.9f);
		path.addPath(mPath, matrix);
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);
		}
		// The ROUND join rounds the tip at (6.9113, 9.5667), and the ROUND cap rounds the two free
		// ends.
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeMiter(4f);
		strokePaint.setColor(colorWithAlpha(0xFFA2ABBD, 1));
		strokePaint.setColorFilter(filter);
		strokePaint.setStrokeWidth(1f * scale * 1.5f);
		canvas.drawPath(path, strokePaint);
	}

}

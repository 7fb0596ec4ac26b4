/*
 * Strokes a down-pointing chevron and a surrounding ring, drawn on a 24×24 grid and scaled to the
 * requested size. Each shape is built in grid units in mPath, copied into path through a scaling
 * matrix, then stroked with the shared strokePaint, which the first block creates on first use.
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

public class ArrowDownCircleIcon extends VectorIcon {

	public ArrowDownCircleIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(24);
		mHeight = dp(24);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// For a 48×36 target, sX is 2 and sY is 1.5; scale takes 1.5, so the 2.5-unit stroke
		// becomes 3.75 px.
		float sX = (float) width / 24f;
		float sY = (float) height / 24f;
		float scale = Math.min(sX, sY);
		// These fields persist between calls; without the resets, earlier shapes would be stroked
		// again.
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(15.8247f,10.6837f);
		mPath.lineTo(12.532f,13.915f);
		mPath.cubicTo(12.1982f,14.2427f,11.6619f,14.2376f,11.3343f,13.9037f);
		mPath.lineTo(8.1754f,10.6837f);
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
		strokePaint.setStrokeWidth(1f * scale * 2.5f);
		canvas.drawPath(path, strokePaint);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		mPath.moveTo(12.0001f,12.0001f);
		// Moving left by the radius from the centre puts the pen at (2.4771, 12.0001); the eight
		// curves return there with no close().
		mPath.rMoveTo(-9.523f,0.0f);
		mPath.cubicTo(2.4771004f,9.475412f,3.4810984f,7.0515466f,5.2663226f,5.2663226f);
		mPath.cubicTo(7.0515466f,3.4810984f,9.475412f,2.4771004f,12.0001f,2.4771004f);
		mPath.cubicTo(14.524788f,2.4771004f,16.948654f,3.4810984f,18.733877f,5.2663226f);
		mPath.cubicTo(20.519102f,7.0515466f,21.5231f,9.475412f,21.5231f,12.0001f);
		mPath.cubicTo(21.5231f,14.524788f,20.519102f,16.948654f,18.733877f,18.733877f);
		mPath.cubicTo(16.948654f,20.519102f,14.524788f,21.5231f,12.0001f,21.5231f);
		mPath.cubicTo(9.475412f,21.5231f,7.0515466f,20.519102f,5.2663226f,18.733877f);
		mPath.cubicTo(3.4810984f,16.948654f,2.4771004f,14.524788f,2.4771004f,12.0001f);
		path.addPath(mPath, matrix);
		strokePaint.setStrokeJoin(Join.ROUND);
		// The chevron left a ROUND cap on the shared paint, so the ring sets its own; the open
		// ring's start-end seam gets butt ends.
		strokePaint.setStrokeCap(Cap.BUTT);
		strokePaint.setStrokeMiter(4f);
		strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		strokePaint.setColorFilter(filter);
		strokePaint.setStrokeWidth(1f * scale * 2.5f);
		canvas.drawPath(path, strokePaint);
	}

}

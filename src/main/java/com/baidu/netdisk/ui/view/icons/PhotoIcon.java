/*
 * Strokes two overlapping rounded frames and fills one small dot, on an 18×18 grid scaled to the
 * requested size. Each shape is built in grid units in mPath, copied into path through a scaling
 * matrix and drawn at once. The first block creates strokePaint, which the second reuses, and the
 * third creates fillPaint for the dot.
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

public class PhotoIcon extends VectorIcon {

	public PhotoIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(18);
		mHeight = dp(18);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// Stroke width follows the smaller factor: at 36×54, scale is 2, so the 1.7-unit lines are
		// 3.4 px wide.
		float sX = (float) width / 18f;
		float sY = (float) height / 18f;
		float scale = Math.min(sX, sY);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The front frame runs from (1, 4) to (14, 17) with corners of about 2.05; starting and
		// ending on its right edge leaves it open there.
		mPath.moveTo(14f, 14.945f);
		mPath.cubicTo(14f, 16.0787f, 13.081f, 16.9977f, 11.9474f, 16.9977f);
		mPath.lineTo(3.0526f, 16.9977f);
		mPath.cubicTo(1.919f, 16.9977f, 1f, 16.0787f, 1f, 14.945f);
		mPath.lineTo(1f, 6.0503f);
		mPath.cubicTo(1f, 4.9167f, 1.919f, 3.9977f, 3.0526f, 3.9977f);
		mPath.lineTo(11.9474f, 3.9977f);
		mPath.cubicTo(13.081f, 3.9977f, 14f, 4.9167f, 14f, 6.0503f);
		mPath.lineTo(14f, 9.4596f);
		mPath.lineTo(14f, 9.1417f);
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
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The rear frame, offset up and right to span (4, 1) to (17, 14.3), starts on the front
		// frame's top edge at (4, 3.9977).
		mPath.moveTo(4f, 3.9977f);
		mPath.lineTo(4f, 3.0977f);
		mPath.cubicTo(4f, 1.9379f, 4.919f, 0.9977f, 6.0526f, 0.9977f);
		mPath.lineTo(14.9474f, 0.9977f);
		mPath.cubicTo(16.081f, 0.9977f, 17f, 1.9379f, 17f, 3.0977f);
		mPath.lineTo(17f, 12.1977f);
		mPath.cubicTo(17f, 13.3575f, 16.081f, 14.2977f, 14.9474f, 14.2977f);
		// These segments leave the rear frame's lower edge and cross inside it, ending at (4.6842,
		// 14.9977) inside the front frame.
		mPath.lineTo(14.2155f, 14.2977f);
		mPath.cubicTo(13.8014f, 14.2977f, 13.3974f, 14.1691f, 13.0595f, 13.9298f);
		mPath.lineTo(9.7713f, 11.6008f);
		mPath.cubicTo(9.3957f, 11.3347f, 8.8869f, 11.3595f, 8.5388f, 11.6608f);
		mPath.lineTo(4.6842f, 14.9977f);
		path.addPath(mPath, matrix);
		// The shared paint keeps its settings from the first block; each one is set again so this
		// block does not depend on it.
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeMiter(4f);
		strokePaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		strokePaint.setColorFilter(filter);
		strokePaint.setStrokeWidth(1f * scale * 1.7f);
		canvas.drawPath(path, strokePaint);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The dot has centre (4.556, 8.1836) and radius 1.452, so rMoveTo puts the pen at its left
		// edge, x 3.104.
		mPath.moveTo(4.556f, 8.1836f);
		mPath.rMoveTo(-1.452f, 0f);
		mPath.cubicTo(3.1030278f, 7.876388f, 3.1995795f, 7.5766525f, 3.379683f, 7.327769f);
		mPath.cubicTo(3.5597866f, 7.078885f, 3.8143137f, 6.8934674f, 4.1064315f, 6.7983484f);
		mPath.cubicTo(4.398549f, 6.703229f, 4.7134514f, 6.703229f, 5.005569f, 6.7983484f);
		mPath.cubicTo(5.2976866f, 6.8934674f, 5.552214f, 7.078885f, 5.7323174f, 7.327769f);
		mPath.cubicTo(5.9124207f, 7.5766525f, 6.0089726f, 7.876388f, 6.0080004f, 8.1836f);
		mPath.cubicTo(6.0089726f, 8.490812f, 5.9124207f, 8.790548f, 5.7323174f, 9.039433f);
		mPath.cubicTo(5.552214f, 9.288316f, 5.297687f, 9.473733f, 5.0055695f, 9.568852f);
		mPath.cubicTo(4.713452f, 9.663972f, 4.398549f, 9.663972f, 4.1064315f, 9.568852f);
		mPath.cubicTo(3.814314f, 9.473733f, 3.5597868f, 9.288316f, 3.3796833f, 9.039433f);
		mPath.cubicTo(3.1995797f, 8.790548f, 3.103028f, 8.490812f, 3.1040003f, 8.1836f);
		path.addPath(mPath, matrix);
		// fillPaint is made independently of strokePaint, so this check is needed even after the
		// stroke blocks have run.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAntiAlias(true);
		}
		fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
	}

}

/*
 * Strokes three outlines from a 24-by-24-unit viewport, scaled to the requested width and height.
 * Each block resets mPath and combinedPath, rebuilds the matrix as a pure scale, and draws with
 * strokePaint. The paint is created once, and every block sets its join, cap, color, filter and
 * width again because the paint keeps those values between draws.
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

public class EditIcon extends VectorIcon {
	public EditIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(24F);
		mHeight = dp(24F);
	}
	
	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
		// Independent axis scales let a non-square target stretch the figure. For example, 48x24
		// gives scaleX 2 and scaleY 1.
		final float scaleX = width / 24F;
		final float scaleY = height / 24F;
		final float scaleMin = Math.min(scaleX, scaleY);

		// Built on the first draw only. Later calls reuse this object.
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);			
		}

		mPath.reset();
		{
			combinedPath.reset();

			matrix.setValues(new float[]{
					1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			matrix.postScale(scaleX, scaleY);
			
			// Vertical stroke on x = 10 from y 8 to 15. It starts where the next loop starts, so
			// the two meet at (10, 8).
			mPath.moveTo(10F, 8F);
			mPath.lineTo(10F, 15F);
			
			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFF030B1A, 1F));
			strokePaint.setColorFilter(colorFilter);
			strokePaint.setStrokeWidth(scaleMin * 1F * 1.7f);
			canvas.drawPath(combinedPath, strokePaint);
		}

		mPath.reset();
		{
			combinedPath.reset();

			// Identity first, so postScale applies one scale and does not multiply into the
			// previous block's matrix.
			matrix.setValues(new float[]{
					1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			matrix.postScale(scaleX, scaleY);
			
			// Closed loop spanning x 10–15 and y 7–11 with rounded corners. It is traced from (10,
			// 8) around and back to its start.
			mPath.moveTo(10F, 8F);
			mPath.cubicTo(10F, 7.4477F, 10.4477F, 7F, 11F, 7F);
			mPath.lineTo(13F, 7F);
			mPath.cubicTo(14.1046F, 7F, 15F, 7.8954F, 15F, 9F);
			mPath.lineTo(15F, 9F);
			mPath.cubicTo(15F, 10.1046F, 14.1046F, 11F, 13F, 11F);
			mPath.lineTo(11F, 11F);
			mPath.cubicTo(10.4477F, 11F, 10F, 10.5523F, 10F, 10F);
			mPath.lineTo(10F, 8F);
			mPath.close();
			mPath.moveTo(10F, 8F);

			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFF030B1A, 1F));
			strokePaint.setColorFilter(colorFilter);
			// Same width rule as the other blocks. Using the smaller axis scale gives 1.7 px per
			// unit of scale.
			strokePaint.setStrokeWidth(scaleMin * 1F * 1.7f);
			canvas.drawPath(combinedPath, strokePaint);
		}

		mPath.reset();
		{
			combinedPath.reset();

			matrix.setValues(new float[]{
					1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			matrix.postScale(scaleX, scaleY);
			
			// Rounded frame spanning x 4.5–19.5 and y 3–21. It is left open by a diagonal tail
			// from (5.07, 21) to (7.24, 18.75).
			mPath.moveTo(4.5F, 16.6818F);
			mPath.lineTo(4.5F, 5.25F);
			mPath.cubicTo(4.5F, 4.0074F, 5.4768F, 3F, 6.6818F, 3F);
			mPath.lineTo(17.3182F, 3F);
			mPath.cubicTo(18.5232F, 3F, 19.5F, 4.0074F, 19.5F, 5.25F);
			mPath.lineTo(19.5F, 18.75F);
			mPath.cubicTo(19.5F, 19.9926F, 18.5232F, 21F, 17.3182F, 21F);
			mPath.lineTo(5.0712F, 21F);
			mPath.lineTo(7.2449F, 18.75F);

			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFF030B1A, 1F));
			strokePaint.setColorFilter(colorFilter);
			strokePaint.setStrokeWidth(scaleMin * 1F * 1.7f);
			canvas.drawPath(combinedPath, strokePaint);
		}
	}
}

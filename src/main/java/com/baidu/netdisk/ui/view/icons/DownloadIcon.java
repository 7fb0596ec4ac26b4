/*
 * Strokes two open outlines from a 24-by-24-unit viewport onto a Canvas, scaled to the requested
 * size. Each block builds mPath, maps it through a scale-only matrix into combinedPath and draws
 * it with strokePaint. The path and matrix fields persist across blocks and calls, so each block
 * resets them first.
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

public class DownloadIcon extends VectorIcon {
	public DownloadIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(24F);
		mHeight = dp(24F);
	}
	
	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
		// Pixels per viewport unit. A 72x48 request gives scaleX 3 and scaleY 2, so the start
		// point (8.2494, 8.7) lands near (24.75, 17.4).
		final float scaleX = width / 24F;
		final float scaleY = height / 24F;
		final float scaleMin = Math.min(scaleX, scaleY);

		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);			
		}

		mPath.reset();
		{
			combinedPath.reset();

			// Restoring identity before postScale keeps the scale from compounding onto the matrix
			// left by the previous block or call.
			matrix.setValues(new float[]{
					1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			matrix.postScale(scaleX, scaleY);

			mPath.moveTo(8.2494F, 8.7F);
			mPath.lineTo(8.2494F, 14.2F);
			mPath.lineTo(11.9994F, 10.635F);
			mPath.lineTo(15.7494F, 14.2F);
			mPath.lineTo(15.7494F, 8.7F);
			
			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFF030B1A, 1F));
			strokePaint.setColorFilter(colorFilter);
			// Using the smaller axis scale keeps a stretched target from thickening the line. At
			// scale 2 the stroke is 2 * 1.7 = 3.4 px.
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

			// Frame with three rounded corners, starting at (4, 14.68) on the left edge. It ends
			// with a short diagonal from (4.57, 19) up to (6.74, 16.75), so it stays open.
			mPath.moveTo(4.0001F, 14.6818F);
			mPath.lineTo(4.0001F, 6.25F);
			mPath.cubicTo(4.0001F, 5.0074F, 4.9769F, 4F, 6.1819F, 4F);
			mPath.lineTo(17.8182F, 4F);
			mPath.cubicTo(19.0232F, 4F, 20.0001F, 5.0074F, 20.0001F, 6.25F);
			mPath.lineTo(20.0001F, 16.75F);
			mPath.cubicTo(20.0001F, 17.9926F, 19.0232F, 19F, 17.8182F, 19F);
			mPath.lineTo(4.5712F, 19F);
			mPath.lineTo(6.7449F, 16.75F);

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

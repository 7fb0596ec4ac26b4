/*
 * Draws a figure from a 56.35-by-45.06-unit viewport as one filled shape and two thick stroked
 * outlines, stretched to the requested size. Each block builds mPath, maps it through a scale-only
 * matrix into combinedPath and draws it. strokePaint and fillPaint are created on the first draw
 * and kept, so each block sets its own color, filter and stroke settings.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon2 extends VectorIcon {
	public FolderIcon2(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(56.35F);
		mHeight = dp(45.06F);
	}
	
	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
		// The viewport is not square, so the axes scale separately. 112.7x90.12 gives 2 on both
		// axes, while a 90x90 request gives about 1.6 and 2, stretching the figure vertically.
		final float scaleX = width / 56.35F;
		final float scaleY = height / 45.06F;
		final float scaleMin = Math.min(scaleX, scaleY);

		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);			
		}

		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAntiAlias(true);
		}

		mPath.reset();
		{
			combinedPath.reset();

			// Resetting to identity keeps this block's scale from stacking on the last block's.
			matrix.setValues(new float[]{
					1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			matrix.postScale(scaleX, scaleY);

			// Horizontal pill from x 15 to 27 and y 37 to 42. Cubic pairs round its ends with
			// radius 2.5, and the zero-length rLineTo calls leave the current point where it is.
			mPath.moveTo(17.5F, 37F);
			mPath.rLineTo(7F, 0F);
			mPath.cubicTo(25.162786F, 37F, 25.799107F, 37.263573F, 26.267767F, 37.73223F);
			mPath.cubicTo(26.736427F, 38.200893F, 27F, 38.83721F, 27F, 39.5F);
			mPath.rLineTo(0F, 0F);
			mPath.cubicTo(27F, 40.16279F, 26.736427F, 40.799107F, 26.267767F, 41.26777F);
			mPath.cubicTo(25.799107F, 41.736427F, 25.162786F, 42F, 24.5F, 42F);
			mPath.rLineTo(-7F, 0F);
			mPath.cubicTo(16.837214F, 42F, 16.200893F, 41.736427F, 15.732233F, 41.26777F);
			mPath.cubicTo(15.263572F, 40.799107F, 15F, 40.16279F, 15F, 39.5F);
			mPath.rLineTo(0F, 0F);
			mPath.cubicTo(15F, 38.83721F, 15.263572F, 38.200893F, 15.732233F, 37.73223F);
			mPath.cubicTo(16.200893F, 37.263573F, 16.837214F, 37F, 17.5F, 37F);
			mPath.close();
			mPath.moveTo(17.5F, 37F);

			combinedPath.addPath(mPath, matrix);
			// Path.reset leaves the fill type alone, so EVEN_ODD stays on combinedPath for the
			// stroked blocks and later calls. Stroking does not use it.
			combinedPath.setFillType(Path.FillType.EVEN_ODD);
			fillPaint.setColor(applyAlpha(0xFFAFB3BF, 1F));
			fillPaint.setColorFilter(colorFilter);
			
			canvas.drawPath(combinedPath, fillPaint);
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

			// Rounded rectangle spanning x 31.85–53.85 and y 11.56–42.56 with corner radius 6.
			// Half the 5-unit stroke pushes its outer edge to 53.85 + 2.5 = 56.35 and 42.56 + 2.5
			// = 45.06, exactly the viewport size.
			mPath.moveTo(37.85F, 11.56F);
			mPath.lineTo(47.85F, 11.56F);
			mPath.cubicTo(49.440685F, 11.56F, 50.967854F, 12.192573F, 52.09264F, 13.317359F);
			mPath.cubicTo(53.217426F, 14.442146F, 53.85F, 15.969311F, 53.85F, 17.56F);
			mPath.lineTo(53.85F, 36.56F);
			mPath.cubicTo(53.85F, 37.613144F, 53.572723F, 38.647953F, 53.04615F, 39.56F);
			mPath.cubicTo(52.51958F, 40.47205F, 51.762047F, 41.229584F, 50.85F, 41.756153F);
			mPath.cubicTo(49.93795F, 42.282726F, 48.90314F, 42.56F, 47.85F, 42.56F);
			mPath.lineTo(37.85F, 42.56F);
			mPath.cubicTo(36.25931F, 42.56F, 34.732147F, 41.92743F, 33.60736F, 40.802643F);
			mPath.cubicTo(32.482574F, 39.677856F, 31.85F, 38.15069F, 31.85F, 36.56F);
			mPath.lineTo(31.85F, 17.56F);
			mPath.cubicTo(31.85F, 15.969312F, 32.482574F, 14.442146F, 33.60736F, 13.31736F);
			mPath.cubicTo(34.732147F, 12.192574F, 36.25931F, 11.560001F, 37.85F, 11.56F);
			mPath.close();
			mPath.moveTo(37.85F, 11.56F);

			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.MITER);
			strokePaint.setStrokeCap(Cap.BUTT);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFFAFB3BF, 1F));
			strokePaint.setColorFilter(colorFilter);
			// 5 units times the smaller axis scale, which is 10 px at scale 2. This keeps the line
			// from widening along the stretched axis.
			strokePaint.setStrokeWidth(scaleMin * 1F * 5F);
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

			// Traces a rounded box spanning x 2.5–39.5 and y 2.5–32.5 with radius 3.5. Its stroke
			// reaches 0 at the top and left edges. The bottom edge stops at x 31.85, rises to y
			// 15.06 and curves to (35.35, 11.56). close then runs along y = 11.56, the top line it
			// shares with the rectangle above.
			mPath.moveTo(39.5F, 11.56F);
			mPath.lineTo(39.5F, 6F);
			mPath.cubicTo(39.5F, 5.0720983F, 39.131F, 4.181252F, 38.474873F, 3.5251262F);
			mPath.cubicTo(37.81875F, 2.8690007F, 36.927902F, 2.5F, 36F, 2.5F);
			mPath.lineTo(6F, 2.5F);
			mPath.cubicTo(5.0720983F, 2.5F, 4.181252F, 2.8690007F, 3.5251262F, 3.5251262F);
			mPath.cubicTo(2.8690007F, 4.181252F, 2.5F, 5.0720983F, 2.5F, 6F);
			mPath.lineTo(2.5F, 29F);
			mPath.cubicTo(2.5F, 29.927902F, 2.8690007F, 30.818748F, 3.5251262F, 31.474874F);
			mPath.cubicTo(4.181252F, 32.131F, 5.0720983F, 32.5F, 6F, 32.5F);
			mPath.lineTo(31.85F, 32.5F);
			mPath.lineTo(31.85F, 15.06F);
			mPath.cubicTo(31.85F, 14.132099F, 32.219F, 13.241253F, 32.875126F, 12.585128F);
			mPath.cubicTo(33.53125F, 11.929002F, 34.422096F, 11.560001F, 35.35F, 11.56F);
			mPath.close();
			mPath.moveTo(39.5F, 11.56F);
			
			combinedPath.addPath(mPath, matrix);
			strokePaint.setStrokeJoin(Join.MITER);
			strokePaint.setStrokeCap(Cap.BUTT);
			strokePaint.setStrokeMiter(4F);
			strokePaint.setColor(applyAlpha(0xFFAFB3BF, 1F));
			strokePaint.setColorFilter(colorFilter);
			// Each draw sets MITER join, BUTT cap and this width on strokePaint, and the paint
			// keeps them for the next block.
			strokePaint.setStrokeWidth(scaleMin * 1F * 5F);
			canvas.drawPath(combinedPath, strokePaint);
		}
	}
}

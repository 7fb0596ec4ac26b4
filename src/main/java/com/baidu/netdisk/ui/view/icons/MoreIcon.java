/*
 * Fills three equal dots in a horizontal row on a 24×24 grid, scaled to the requested size. Each
 * dot is built in grid units in mPath, copied into path through a scaling matrix and filled in its
 * own drawPath call with the shared fillPaint, which the first block creates on first use. No
 * stroke is drawn, so no stroke scale is computed.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import com.baidu.netdisk.graphics.VectorIcon;

public class MoreIcon extends VectorIcon {

	public MoreIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(24);
		mHeight = dp(24);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
		// Width and height scale independently, so a non-square target turns the dots into
		// ellipses; 48×24 gives sX 2 and sY 1.
		float sX = (float) width / 24f;
		float sY = (float) height / 24f;
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The first dot has centre (4.3, 11.8) and radius 1.8. rMoveTo puts the pen at (2.5,
		// 11.8), the leftmost point, and the curves run round to end there.
		mPath.moveTo(4.3f, 11.8f);
		mPath.rMoveTo(-1.8f, 0f);
		mPath.cubicTo(2.4987998f, 11.419162f, 2.618495f, 11.047593f, 2.8417642f, 10.739064f);
		mPath.cubicTo(3.0650334f, 10.430534f, 3.3805614f, 10.200682f, 3.742688f, 10.0827675f);
		mPath.cubicTo(4.1048145f, 9.964853f, 4.4951863f, 9.964853f, 4.8573127f, 10.0827675f);
		mPath.cubicTo(5.219439f, 10.200682f, 5.534967f, 10.430534f, 5.7582364f, 10.739064f);
		mPath.cubicTo(5.981506f, 11.047593f, 6.1012006f, 11.419162f, 6.1000004f, 11.8f);
		mPath.cubicTo(6.1000004f, 12.277206f, 5.9102287f, 12.735356f, 5.5727925f, 13.072792f);
		mPath.cubicTo(5.235357f, 13.410229f, 4.777207f, 13.6f, 4.3f, 13.6f);
		mPath.cubicTo(3.822794f, 13.6f, 3.3646443f, 13.410229f, 3.0272083f, 13.072792f);
		mPath.cubicTo(2.6897721f, 12.735356f, 2.5000005f, 12.277206f, 2.5000005f, 11.8f);
		path.addPath(mPath, matrix);
		// fillPaint is created once and kept; the two later blocks use it without a null check, so
		// this block must run first.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAntiAlias(true);
		}
		fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
		// Resetting both paths and the matrix keeps the previous dot from being drawn again and
		// stops the scale from compounding.
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The second dot has centre (11.9, 11.8): the pen starts at x 10.1, and the dots sit 7.6
		// units apart.
		mPath.moveTo(11.9f, 11.8f);
		mPath.rMoveTo(-1.8f, 0f);
		mPath.cubicTo(10.099804f, 11.41981f, 10.220067f, 11.049159f, 10.443442f, 10.74151f);
		mPath.cubicTo(10.666817f, 10.433861f, 10.982022f, 10.204752f, 11.343593f, 10.08723f);
		mPath.cubicTo(11.705163f, 9.969707f, 12.094835f, 9.969707f, 12.456406f, 10.08723f);
		mPath.cubicTo(12.817976f, 10.204752f, 13.133182f, 10.433861f, 13.356556f, 10.74151f);
		mPath.cubicTo(13.579931f, 11.049159f, 13.700194f, 11.41981f, 13.699999f, 11.8f);
		mPath.cubicTo(13.7012f, 12.180839f, 13.581504f, 12.552407f, 13.358234f, 12.860936f);
		mPath.cubicTo(13.134966f, 13.169466f, 12.819438f, 13.399319f, 12.457311f, 13.517233f);
		mPath.cubicTo(12.095184f, 13.635147f, 11.704813f, 13.635147f, 11.342687f, 13.517233f);
		mPath.cubicTo(10.980559f, 13.399319f, 10.665031f, 13.169466f, 10.441763f, 12.860936f);
		mPath.cubicTo(10.218493f, 12.552407f, 10.098798f, 12.180839f, 10.099998f, 11.8f);
		path.addPath(mPath, matrix);
		// Every block sets its own color and filter, so changing one dot's color changes only that
		// dot.
		fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
		mPath.reset();
		path.reset();
		matrix.setValues(new float[] {
			1, 0, 0,
			0, 1, 0,
			0, 0, 1,
		});
		matrix.postScale(sX, sY);
		// The third dot, centre (19.5, 11.8), mirrors the first about x = 11.9, since 4.3 + 19.5 =
		// 2 × 11.9.
		mPath.moveTo(19.5f, 11.8f);
		mPath.rMoveTo(-1.8f, 0f);
		mPath.cubicTo(17.698801f, 11.419162f, 17.818495f, 11.047593f, 18.041765f, 10.739064f);
		mPath.cubicTo(18.265034f, 10.430534f, 18.580563f, 10.200682f, 18.942688f, 10.0827675f);
		mPath.cubicTo(19.304815f, 9.964853f, 19.695187f, 9.964853f, 20.057314f, 10.0827675f);
		mPath.cubicTo(20.41944f, 10.200682f, 20.734968f, 10.430534f, 20.958237f, 10.739064f);
		mPath.cubicTo(21.181507f, 11.047593f, 21.3012f, 11.419162f, 21.300001f, 11.8f);
		mPath.cubicTo(21.3012f, 12.180839f, 21.181507f, 12.552407f, 20.958237f, 12.860936f);
		mPath.cubicTo(20.734968f, 13.169466f, 20.41944f, 13.399319f, 20.057314f, 13.517233f);
		mPath.cubicTo(19.695187f, 13.635147f, 19.304815f, 13.635147f, 18.942688f, 13.517233f);
		mPath.cubicTo(18.580563f, 13.399319f, 18.265034f, 13.169466f, 18.041765f, 12.860936f);
		mPath.cubicTo(17.818495f, 12.552407f, 17.698801f, 12.180839f, 17.7f, 11.8f);
		path.addPath(mPath, matrix);
		fillPaint.setColor(colorWithAlpha(0xFF030B1A, 1));
		fillPaint.setColorFilter(filter);
		canvas.drawPath(path, fillPaint);
	}

}

/*
 * Fills one figure, opaque black before any color filter, authored in a square viewport and
 * stretched to the requested width and height. All four contours go into mPath, are mapped once
 * through the scale matrix into combinedPath and drawn with fillPaint. fillPaint is created on the
 * first call and reused afterward.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.baidu.netdisk.graphics.VectorIcon;

public class SendIcon extends VectorIcon {

	public SendIcon(Context context) {
		super(context);
		mAlpha = 1f;
		mWidth = dp(60F);
		mHeight = dp(60F);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
		// Created once. Its color and filter are set again on every call.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAntiAlias(true);
		}
		mPath.reset();
		{
			combinedPath.reset();

			// Reset before scaling so the matrix does not carry the previous call's scale. A width
			// of 60 gives 60 / 1024 ≈ 0.0586 per unit, so x 505.67 lands near 29.6 px. X and Y
			// scale independently, so a non-square target stretches the figure.
			matrix.setValues(new float[]{
					1, 0, 0, 
					0, 1, 0, 
					0, 0, 1});

			// path coordinates are in a 1024 x 1024 viewport
			matrix.postScale(width / 1024F, height / 1024F);

			// This contour mixes relative and absolute commands. Each r-call offsets from the
			// current point, so rLineTo(0, -67.5) moves from (505.67, 575.83) to (505.67, 508.33).
			mPath.moveTo(505.67F, 575.83F);
			mPath.rLineTo(.0F, -67.5F);
			mPath.rCubicTo(-114.11F, 4.14F, -185.55F, 30.56F, -234.46F, 60.15F);
			mPath.rCubicTo(-44.58F, 27.0F, -71.47F, 8.69F, -80.04F, -12.09F);
			mPath.rCubicTo(-7.43F, -18.0F, 2.05F, -279.54F, 314.51F, -315.84F);
			mPath.lineTo(505.67F, 156.83F);
			mPath.rCubicTo(.0F, -43.45F, 44.85F, -64.88F, 78.9F, -37.92F);
			mPath.lineTo(824.51F, 309.05F);
			mPath.cubicTo(833.0946F, 315.6594F, 839.52893F, 324.6689F, 842.99524F, 334.93362F);
			mPath.cubicTo(846.4616F, 345.19833F, 846.8067F, 356.26416F, 843.98663F, 366.72488F);
			mPath.cubicTo(841.16656F, 377.1856F, 835.30615F, 386.57852F, 827.15F, 393.71F);
			mPath.rLineTo(-241.5F, 217.44F);
			mPath.rCubicTo(-33.21F, 29.88F, -80.0F, 9.31F, -80.0F, -35.33F);
			mPath.close();
			mPath.moveTo(505.67F, 575.83F);
			// Second contour, lying within the first contour's bounds. Whether it shows as a gap
			// depends on its winding and on combinedPath's fill type, which this method does not
			// set.
			mPath.moveTo(584.02F, 309.88F);
			mPath.rLineTo(-33.81F, 2.47F);
			mPath.rCubicTo(-163.2F, 12.53F, -222.54F, 70.56F, -272.67F, 145.01F);
			mPath.rCubicTo(-5.49F, 8.13F, -10.35F, 22.41F, -14.79F, 30.81F);
			mPath.rCubicTo(64.95F, -33.65F, 157.4F, -58.47F, 282.09F, -58.47F);
			mPath.rLineTo(39.18F, .0F);
			mPath.rLineTo(.0F, 77.83F);
			mPath.lineTo(754.97F, 353.6F);
			mPath.rLineTo(-170.96F, -135.45F);
			mPath.rLineTo(.0F, 91.72F);
			mPath.close();
			mPath.moveTo(584.02F, 309.88F);
			// Bar from x about 348.9 to 858.3 and y 683 to 761, with ends rounded by pairs of
			// cubics.
			mPath.moveTo(386.83F, 683.08F);
			mPath.lineTo(818.0F, 683.08F);
			mPath.cubicTo(826.319F, 682.9467F, 834.4663F, 685.479F, 841.2441F, 690.30444F);
			mPath.cubicTo(848.02185F, 695.12994F, 853.0808F, 702.0F, 855.6772F, 709.90454F);
			mPath.cubicTo(858.27356F, 717.80914F, 858.27356F, 726.3409F, 855.6772F, 734.2455F);
			mPath.cubicTo(853.0808F, 742.15F, 848.02185F, 749.0201F, 841.2441F, 753.8456F);
			mPath.cubicTo(834.4663F, 758.671F, 826.319F, 761.2033F, 818.0F, 761.07F);
			mPath.lineTo(386.83F, 761.06F);
			mPath.cubicTo(376.68124F, 760.77856F, 367.03305F, 756.5451F, 359.95422F, 749.2673F);
			mPath.cubicTo(352.87543F, 741.98944F, 348.91098F, 732.2276F, 348.91098F, 722.07495F);
			mPath.cubicTo(348.91098F, 711.92236F, 352.87543F, 702.1605F, 359.95422F, 694.8827F);
			mPath.cubicTo(367.03305F, 687.60486F, 376.68124F, 683.3714F, 386.83F, 683.08997F);
			mPath.close();
			mPath.moveTo(386.83F, 683.08F);
			// Wider bar from x about 150.2 to 858.8 and y 839 to 917, built the same way as the
			// bar above.
			mPath.moveTo(190.99F, 839.04F);
			mPath.rLineTo(627.03F, .0F);
			mPath.cubicTo(826.39923F, 838.8076F, 834.63416F, 841.28284F, 841.4967F, 846.09644F);
			mPath.cubicTo(848.35925F, 850.91003F, 853.49036F, 857.8102F, 856.1248F, 865.7679F);
			mPath.cubicTo(858.7593F, 873.7255F, 858.7593F, 882.32446F, 856.1248F, 890.2821F);
			mPath.cubicTo(853.49036F, 898.2398F, 848.35925F, 905.13995F, 841.4967F, 909.95355F);
			mPath.cubicTo(834.63416F, 914.76715F, 826.39923F, 917.2424F, 818.02F, 917.01F);
			mPath.lineTo(190.99F, 917.02F);
			mPath.cubicTo(182.61066F, 917.2526F, 174.3755F, 914.7775F, 167.51277F, 909.964F);
			mPath.cubicTo(160.65002F, 905.1504F, 155.51874F, 898.2502F, 152.88417F, 890.29236F);
			mPath.cubicTo(150.2496F, 882.33453F, 150.2496F, 873.73553F, 152.88417F, 865.7777F);
			mPath.cubicTo(155.51874F, 857.8199F, 160.65002F, 850.9197F, 167.51277F, 846.1061F);
			mPath.cubicTo(174.3755F, 841.29254F, 182.61066F, 838.81744F, 190.99F, 839.05005F);
			mPath.close();
			mPath.moveTo(190.99F, 839.04F);

			// A single drawPath fills all four contours at once. colorFilter is applied on each
			// call because fillPaint keeps whatever filter it was last given.
			combinedPath.addPath(mPath, matrix);
			fillPaint.setColor(applyAlpha(0xFF000000, 1F));
			fillPaint.setColorFilter(colorFilter);
			canvas.drawPath(combinedPath, fillPaint);
		}
	}
}

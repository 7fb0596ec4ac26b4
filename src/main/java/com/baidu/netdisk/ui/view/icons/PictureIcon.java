/*
 * Draws a picture-placeholder glyph on a 48 by 48 grid: a rounded frame, a small ring and a bent
 * band shaped like a mountain, all in one grey. Each shape is built in the reusable path, scaled
 * through the matrix and filled, and the ring and band are then stroked on top. Stroking happens
 * on the already scaled path, so stroke widths are in pixels and get multiplied by the smaller
 * scale factor.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class PictureIcon extends VectorIcon {
    public PictureIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(48);
        mHeight = dp(48);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int maxSize, ColorFilter filter) {
        final float scaleW = size * 1f / 48;
        final float scaleH = maxSize * 1f / 48;
        // The smaller factor keeps lines from growing with the wider axis: size 96 and maxSize 72
        // give 2 and 1.5, so scale is 1.5 and the two strokes come out 1.5 and 3 px wide.
        final float scale = Math.min(scaleW, scaleH);
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Frame: an outer rounded rectangle from (7, 8) to (41, 40) with corner radius 3, then an
        // inner one from (11, 12) to (37, 36) with radius 1; the even-odd rule leaves the inner
        // area empty, giving a 4-unit border.
        mPath.moveTo(38f, 8f);
        mPath.cubicTo(39.6569f, 8f, 41f, 9.3431f, 41f, 11f);
        mPath.lineTo(41f, 37f);
        mPath.cubicTo(41f, 38.6569f, 39.6569f, 40f, 38f, 40f);
        mPath.lineTo(10f, 40f);
        mPath.cubicTo(8.3431f, 40f, 7f, 38.6569f, 7f, 37f);
        mPath.lineTo(7f, 11f);
        mPath.cubicTo(7f, 9.3431f, 8.3431f, 8f, 10f, 8f);
        mPath.lineTo(38f, 8f);
        mPath.close();
        mPath.moveTo(38f, 8f);

        mPath.moveTo(36f, 12f);
        mPath.lineTo(12f, 12f);
        mPath.cubicTo(11.4477f, 12f, 11f, 12.4477f, 11f, 13f);
        mPath.lineTo(11f, 13f);
        mPath.lineTo(11f, 35f);
        mPath.cubicTo(11f, 35.5523f, 11.4477f, 36f, 12f, 36f);
        mPath.lineTo(12f, 36f);
        mPath.lineTo(36f, 36f);
        mPath.cubicTo(36.5523f, 36f, 37f, 35.5523f, 37f, 35f);
        mPath.lineTo(37f, 35f);
        mPath.lineTo(37f, 13f);
        mPath.cubicTo(37f, 12.4477f, 36.5523f, 12f, 36f, 12f);
        mPath.lineTo(36f, 12f);
        mPath.close();
        mPath.moveTo(36f, 12f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(0xFF878C9C, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // A circle of radius 4 around (19, 20) and a second one of radius about 2.24 inside it;
        // even-odd turns the pair into a ring.
        mPath.moveTo(19f, 24f);
        mPath.cubicTo(16.7951f, 24f, 15f, 22.2049f, 15f, 20f);
        mPath.cubicTo(15f, 17.7951f, 16.7951f, 16f, 19f, 16f);
        mPath.cubicTo(21.2049f, 16f, 23f, 17.7951f, 23f, 20f);
        mPath.cubicTo(23f, 22.2049f, 21.2049f, 24f, 19f, 24f);
        mPath.close();
        mPath.moveTo(19f, 24f);

        mPath.moveTo(19f, 17.7561f);
        mPath.cubicTo(17.7629f, 17.7561f, 16.7561f, 18.7629f, 16.7561f, 20f);
        mPath.cubicTo(16.7561f, 21.2371f, 17.7629f, 22.2439f, 19f, 22.2439f);
        mPath.cubicTo(20.2371f, 22.2439f, 21.2439f, 21.2371f, 21.2439f, 20f);
        mPath.cubicTo(21.2439f, 18.7629f, 20.2371f, 17.7561f, 19f, 17.7561f);
        mPath.lineTo(19f, 17.7561f);
        mPath.close();
        mPath.moveTo(19f, 17.7561f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        fillPaint.setColor(colorWithAlpha(0xFF878C9C, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        // The stroke paint is created only in this pass, and the mountain pass uses it without a
        // null check, so the ring must keep being drawn first.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xFF878C9C, 1.0f));
        strokePaint.setColorFilter(filter);
        // A 1-unit stroke centred on both circles widens the ring by half a unit on each side.
        strokePaint.setStrokeWidth(1f * scale);
        canvas.drawPath(scaledPath, strokePaint);



        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Mountain: a closed band about 1.7 units thick, rising from the lower left to a rounded
        // peak near (29.9, 22) and falling to the right, traced up the outer edge and back along
        // the inner one.
        mPath.moveTo(16.1837f, 38f);
        mPath.lineTo(15f, 36.7943f);
        mPath.lineTo(29.2787f, 22.2502f);
        mPath.cubicTo(29.6062f, 21.9166f, 30.1348f, 21.9166f, 30.4624f, 22.2502f);
        mPath.lineTo(38f, 29.928f);
        mPath.lineTo(36.8163f, 31.1336f);
        mPath.lineTo(29.8705f, 24.0588f);
        mPath.lineTo(16.1837f, 38f);
        mPath.close();
        mPath.moveTo(16.1837f, 38f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        fillPaint.setColor(colorWithAlpha(0xFF878C9C, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xFF878C9C, 1.0f));
        strokePaint.setColorFilter(filter);
        // This stroke is twice as wide as the ring's, so the band reads heavier than its filled
        // outline alone.
        strokePaint.setStrokeWidth(2f * scale);
        canvas.drawPath(scaledPath, strokePaint);



    }
}

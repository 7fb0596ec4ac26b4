/*
 * Draws a grid-style glyph on a 24 by 24 unit grid: a stroked ring of radius 11 around (12, 12),
 * six rounded squares in two rows of three, and a rounded bar below them. draw handles one shape
 * at a time: it resets mPath, fillPath and matrix, builds the contour in grid units, copies it
 * scaled into fillPath, and paints it before moving on, so the canvas receives eight separate draw
 * calls. The ring uses strokePaint and the other seven shapes share fillPaint. Both paints are
 * inherited fields that are created lazily and reused across calls.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

/**
 * 网格样式圆圈ICON
 */
public class GridCircleIcon extends VectorIcon {

    /**
     * The intrinsic size is 24 units in each direction, converted through toPx, which matches the
     * grid that draw scales from.
     */
    public GridCircleIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(24f);
        mHeight = toPx(24f);
    }

    @Override
    public void draw(Canvas canvas, int drawWidth, int drawHeight, ColorFilter colorFilter) {
        // The smaller axis scale sets the stroke width, which keeps the half-stroke outside the
        // ring inside the 1-unit margin on the tighter axis. For a 48 by 24 area the factors are 2
        // and 1, so the stroke is 1 px and only 0.5 px spills past the ring's 1 px margin.
        float minDrawLength = Math.min(drawWidth / 24f, drawHeight / 24f);
        // 重置路径
        mPath.reset();
        // addPath appends to fillPath, so both paths must be empty before each shape is built.
        fillPath.reset();
        // The matrix restarts from identity for every shape so the scale applies once; calling
        // postScale on the previous matrix again would turn a factor of 2 into 4.
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Four cubic arcs trace a circle of radius 11 centred on (12, 12), leaving a 1-unit margin
        // to each grid edge for the stroke.
        mPath.moveTo(23, 12);
        mPath.cubicTo(23, 18.0751f, 18.0751f, 23, 12, 23);
        mPath.cubicTo(5.9249f, 23, 1, 18.0751f, 1, 12);
        mPath.cubicTo(1, 5.9248f, 5.9249f, 0.9999f, 12, 0.9999f);
        mPath.cubicTo(18.0751f, 0.9999f, 23, 5.9248f, 23, 12);
        mPath.close();
        mPath.moveTo(23, 12);

        fillPath.addPath(mPath, matrix);
        // strokePaint is created only on the first call; join, cap, miter, colour and filter are
        // reapplied on every call so they follow the current colorFilter.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(-16514253, 0.9f));
        strokePaint.setColorFilter(colorFilter);
        // One grid unit: at 48 px the factor is 2, so the stroke is 2 px. Because a stroke
        // straddles the path, half of it lies outside the circle but stays inside the canvas.
        strokePaint.setStrokeWidth(1f * minDrawLength);
        // The ring is painted first; no later shape reaches it, because every square and the bar
        // lie within 7.7 units of the centre, while the stroke's inner edge is at 10.5.
        canvas.drawPath(fillPath,strokePaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Bar 8 units wide and 2 tall, from (8, 16) to (16, 18); each corner has radius 0.5 and is
        // drawn as two cubics.
        mPath.moveTo(8.5f, 16);
        mPath.lineTo(15.5f, 16);
        mPath.cubicTo(15.632557f, 16, 15.759821f, 16.052715f, 15.853554f, 16.146446f);
        mPath.cubicTo(15.947286f, 16.24018f, 16, 16.367443f, 16, 16.5f);
        mPath.lineTo(16, 17.5f);
        mPath.cubicTo(16, 17.632557f, 15.947286f, 17.75982f, 15.853554f, 17.853554f);
        mPath.cubicTo(15.759821f, 17.947285f, 15.632557f, 18, 15.5f, 18.0f);
        mPath.lineTo(8.5f, 18.0f);
        mPath.cubicTo(8.367443f, 18.0f, 8.240179f, 17.947285f, 8.146446f, 17.853554f);
        mPath.cubicTo(8.052714f, 17.75982f, 8, 17.632557f, 8, 17.5f);
        mPath.lineTo(8, 16.5f);
        mPath.cubicTo(8, 16.367443f, 8.052714f, 16.24018f, 8.146446f, 16.146446f);
        mPath.cubicTo(8.240179f, 16.052715f, 8.367443f, 16, 8.5f, 16);
        mPath.close();
        mPath.moveTo(8.5f, 16);

        fillPath.addPath(mPath, matrix);
        // This is the only place fillPaint is created; the six square blocks below use it without
        // a null check, so they must stay after this block.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // First row of squares, at y 7 to 9.5. Each square is 2.5 units on a side with corner
        // radius 0.5, and the three columns start at x 6.25, 10.75 and 15.25, a step of 4.5.
        mPath.moveTo(6.75f, 7);
        mPath.lineTo(8.25f, 7);
        mPath.cubicTo(8.382557f, 7.0f, 8.509821f, 7.0527143f, 8.603554f, 7.1464467f);
        mPath.cubicTo(8.697286f, 7.240179f, 8.75f, 7.3674426f, 8.75f, 7.5f);
        mPath.lineTo(8.75f, 9.0f);
        mPath.cubicTo(8.75f, 9.132557f, 8.697286f, 9.259821f, 8.603554f, 9.353554f);
        mPath.cubicTo(8.509821f, 9.447286f, 8.382557f, 9.5f, 8.25f, 9.5f);
        mPath.lineTo(6.75f, 9.5f);
        mPath.cubicTo(6.6174426f, 9.5f, 6.490179f, 9.447286f, 6.3964467f, 9.353554f);
        mPath.cubicTo(6.3027143f, 9.259821f, 6.25f, 9.132557f, 6.25f, 9.0f);
        mPath.lineTo(6.25f, 7.5f);
        mPath.cubicTo(6.25f, 7.3674426f, 6.3027143f, 7.240179f, 6.3964467f, 7.1464467f);
        mPath.cubicTo(6.490179f, 7.0527143f, 6.6174426f, 7.0f, 6.75f, 7.0f);
        mPath.close();
        mPath.moveTo(6.75f, 7);

        fillPath.addPath(mPath, matrix);
        // Each block sets its own colour and filter, so changing the arguments here affects only
        // this square; the next block overwrites them.
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Middle square of the first row, x 10.75 to 13.25, centred on x = 12 like the ring.
        mPath.moveTo(11.25f, 7);
        mPath.lineTo(12.75f, 7);
        mPath.cubicTo(12.882557f, 7.0f, 13.009821f, 7.0527143f, 13.103554f, 7.1464467f);
        mPath.cubicTo(13.197286f, 7.240179f, 13.25f, 7.3674426f, 13.25f, 7.5f);
        mPath.lineTo(13.25f, 9.0f);
        mPath.cubicTo(13.25f, 9.132557f, 13.197286f, 9.259821f, 13.103554f, 9.353554f);
        mPath.cubicTo(13.009821f, 9.447286f, 12.882557f, 9.5f, 12.75f, 9.5f);
        mPath.lineTo(11.25f, 9.5f);
        mPath.cubicTo(11.117443f, 9.5f, 10.990179f, 9.447286f, 10.896446f, 9.353554f);
        mPath.cubicTo(10.802714f, 9.259821f, 10.75f, 9.132557f, 10.75f, 9.0f);
        mPath.lineTo(10.75f, 7.5f);
        mPath.cubicTo(10.75f, 7.3674426f, 10.802714f, 7.240179f, 10.896446f, 7.1464467f);
        mPath.cubicTo(10.990179f, 7.0527143f, 11.117443f, 7.0f, 11.25f, 7.0f);
        mPath.close();
        mPath.moveTo(11.25f, 7);

        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Right square of the first row, x 15.25 to 17.75, mirroring the left square about x = 12.
        mPath.moveTo(15.75f, 7);
        mPath.lineTo(17.25f, 7);
        mPath.cubicTo(17.382557f, 7.0f, 17.50982f, 7.0527143f, 17.603554f, 7.1464467f);
        mPath.cubicTo(17.697285f, 7.240179f, 17.75f, 7.3674426f, 17.75f, 7.5f);
        mPath.lineTo(17.75f, 9.0f);
        mPath.cubicTo(17.75f, 9.132557f, 17.697285f, 9.259821f, 17.603554f, 9.353554f);
        mPath.cubicTo(17.50982f, 9.447286f, 17.382557f, 9.5f, 17.25f, 9.5f);
        mPath.lineTo(15.75f, 9.5f);
        mPath.cubicTo(15.617443f, 9.5f, 15.490179f, 9.447286f, 15.396446f, 9.353554f);
        mPath.cubicTo(15.302714f, 9.259821f, 15.25f, 9.132557f, 15.25f, 9.0f);
        mPath.lineTo(15.25f, 7.5f);
        mPath.cubicTo(15.25f, 7.3674426f, 15.302714f, 7.240179f, 15.396446f, 7.1464467f);
        mPath.cubicTo(15.490179f, 7.0527143f, 15.617443f, 7.0f, 15.75f, 7.0f);
        mPath.close();
        mPath.moveTo(15.75f, 7);

        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // The second row starts at y 11, 4 units below the first, so the rows span 7 to 9.5 and 11
        // to 13.5 with a 1.5-unit gap; this is its left square.
        mPath.moveTo(6.75f, 11);
        mPath.lineTo(8.25f, 11);
        mPath.cubicTo(8.382557f, 11.0f, 8.509821f, 11.052714f, 8.603554f, 11.146446f);
        mPath.cubicTo(8.697286f, 11.240179f, 8.75f, 11.367443f, 8.75f, 11.5f);
        mPath.lineTo(8.75f, 13.0f);
        mPath.cubicTo(8.75f, 13.132557f, 8.697286f, 13.259821f, 8.603554f, 13.353554f);
        mPath.cubicTo(8.509821f, 13.447286f, 8.382557f, 13.5f, 8.25f, 13.5f);
        mPath.lineTo(6.75f, 13.5f);
        mPath.cubicTo(6.6174426f, 13.5f, 6.490179f, 13.447286f, 6.3964467f, 13.353554f);
        mPath.cubicTo(6.3027143f, 13.259821f, 6.25f, 13.132557f, 6.25f, 13.0f);
        mPath.lineTo(6.25f, 11.5f);
        mPath.cubicTo(6.25f, 11.367443f, 6.3027143f, 11.240179f, 6.3964467f, 11.146446f);
        mPath.cubicTo(6.490179f, 11.052714f, 6.6174426f, 11.0f, 6.75f, 11.0f);
        mPath.close();
        mPath.moveTo(6.75f, 11);

        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Middle square of the second row, x 10.75 to 13.25 and y 11 to 13.5.
        mPath.moveTo(11.25f, 11);
        mPath.lineTo(12.75f, 11);
        mPath.cubicTo(12.882557f, 11.0f, 13.009821f, 11.052714f, 13.103554f, 11.146446f);
        mPath.cubicTo(13.197286f, 11.240179f, 13.25f, 11.367443f, 13.25f, 11.5f);
        mPath.lineTo(13.25f, 13.0f);
        mPath.cubicTo(13.25f, 13.132557f, 13.197286f, 13.259821f, 13.103554f, 13.353554f);
        mPath.cubicTo(13.009821f, 13.447286f, 12.882557f, 13.5f, 12.75f, 13.5f);
        mPath.lineTo(11.25f, 13.5f);
        mPath.cubicTo(11.117443f, 13.5f, 10.990179f, 13.447286f, 10.896446f, 13.353554f);
        mPath.cubicTo(10.802714f, 13.259821f, 10.75f, 13.132557f, 10.75f, 13.0f);
        mPath.lineTo(10.75f, 11.5f);
        mPath.cubicTo(10.75f, 11.367443f, 10.802714f, 11.240179f, 10.896446f, 11.146446f);
        mPath.cubicTo(10.990179f, 11.052714f, 11.117443f, 11.0f, 11.25f, 11.0f);
        mPath.close();
        mPath.moveTo(11.25f, 11);

        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);

        // 重置路径
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Right square of the second row and the last shape drawn; mPath and fillPath keep this
        // square until the next draw resets them.
        mPath.moveTo(15.75f, 11);
        mPath.lineTo(17.25f, 11);
        mPath.cubicTo(17.382557f, 11.0f, 17.50982f, 11.052714f, 17.603554f, 11.146446f);
        mPath.cubicTo(17.697285f, 11.240179f, 17.75f, 11.367443f, 17.75f, 11.5f);
        mPath.lineTo(17.75f, 13.0f);
        mPath.cubicTo(17.75f, 13.132557f, 17.697285f, 13.259821f, 17.603554f, 13.353554f);
        mPath.cubicTo(17.50982f, 13.447286f, 17.382557f, 13.5f, 17.25f, 13.5f);
        mPath.lineTo(15.75f, 13.5f);
        mPath.cubicTo(15.617443f, 13.5f, 15.490179f, 13.447286f, 15.396446f, 13.353554f);
        mPath.cubicTo(15.302714f, 13.259821f, 15.25f, 13.132557f, 15.25f, 13.0f);
        mPath.lineTo(15.25f, 11.5f);
        mPath.cubicTo(15.25f, 11.367443f, 15.302714f, 11.240179f, 15.396446f, 11.146446f);
        mPath.cubicTo(15.490179f, 11.052714f, 15.617443f, 11.0f, 15.75f, 11.0f);
        mPath.close();
        mPath.moveTo(15.75f, 11);

        fillPath.addPath(mPath, matrix);
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);
    }
}

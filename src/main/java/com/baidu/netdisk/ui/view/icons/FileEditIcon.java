/*
 * Draws a line-art icon from six stroked open paths in a 24 by 24 unit space: a page outline with
 * a cut corner, a folded-corner line, two short horizontal lines and a cross. Each block resets
 * mPath, combinedPath and the matrix, scales one path to the target size, and strokes it with the
 * shared inherited stroke paint. Only the first block creates that paint, so the later blocks rely
 * on running after it. Cap, join, width and color are reapplied in every block because all the
 * blocks share that one paint object.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class FileEditIcon extends VectorIcon {

    public FileEditIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dpToPx(24);
        mHeight = dpToPx(24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // For example, a 48 by 36 px target gives a scaleX of 2 and a scaleY of 1.5.
        float scaleX = width/24f;
        float scaleY = height/24f;
        // The matrix scales only the path geometry, not the stroke, so the stroke width is scaled
        // by hand. Taking the smaller factor means stretching one axis does not thicken the lines:
        // for 48 by 36 px, minScale is 1.5 and the stroke is 1.5 * 1.7 = 2.55 px.
        float minScale = Math.min(scaleX, scaleY);

        // path_1
        mPath.reset();
        combinedPath.reset();
        // Starting from identity stops postScale from multiplying onto the scale set by the
        // previous block or the previous call.
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        mPath.moveTo(7.19290018f, 7.94999981f);
        mPath.lineTo(8.90729988f, 7.94999981f);
        combinedPath.addPath(mPath, transform);

        // This is the only place the stroke paint is created or given its STROKE style, and the
        // blocks below call it without a null check.
        if (strokePaint == null) {
            strokePaint = new Paint();
           strokePaint.setStyle(Paint.Style.STROKE);
           strokePaint.setAntiAlias(true);
        }
        // Join and miter settings have no effect on this single straight segment. They matter only
        // for the multi-segment paths in path_5 and path_6.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);

        // path_2
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
       transform.postScale(scaleX, scaleY);
       mPath.moveTo(7.19750023f, 10.45f);
       mPath.lineTo(9.89749980f, 10.45f);
       combinedPath.addPath(mPath, transform);

       strokePaint.setStrokeJoin(Paint.Join.MITER);
       strokePaint.setStrokeCap(Paint.Cap.ROUND);
       strokePaint.setStrokeMiter(4f);
       strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
       strokePaint.setColorFilter(cf);
       strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
       canvas.drawPath(combinedPath, strokePaint);

        // path_3
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        // path_3 and path_4 form a cross centered at (16.8, 17). path_3 spans x from 14 to 19.6,
        // and path_4 spans y from 14.2 to 19.8, so each is 5.6 units long.
        mPath.moveTo(14f, 17f);
        mPath.lineTo(19.6f, 17f);
        combinedPath.addPath(mPath, transform);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);

        // path_4
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        mPath.moveTo(16.8001003f, 14.2f);
        mPath.lineTo(16.8001003f, 19.7999992f);
        combinedPath.addPath(mPath, transform);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);

        // path_5
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        mPath.moveTo(12.3999004f, 3.4000001f);
        mPath.lineTo(12.3999004f, 7.5f);
        // This curve turns the vertical line into the horizontal one with a 1.5 unit radius, from
        // (12.4, 7.5) to (13.9, 9).
        mPath.cubicTo(12.3999004f, 8.3284f, 13.0715f, 9f, 13.8999004f, 9f);
        mPath.lineTo(17.5999f, 9f);
        combinedPath.addPath(mPath, transform);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // A BUTT cap ends these strokes flush at (12.4, 3.4) and (17.6, 9). A ROUND cap would
        // extend each end by half the stroke width.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);

        // path_6
        mPath.reset();
        combinedPath.reset();
        transform.setValues(new float[]{
                1.000000f, 0.000000f, 0.000000f,
                0.000000f, 1.000000f, 0.000000f,
                0.000000f, 0.000000f, 1.000000f });
        transform.postScale(scaleX, scaleY);
        // path_6 is left open. It starts at (11.59, 20.6) and stops at (18.4, 11.528), leaving a
        // gap at the lower right where the cross from path_3 and path_4 sits.
        mPath.moveTo(11.59f, 20.6000004f);
        mPath.lineTo(6.4000001f, 20.6000004f);
        mPath.cubicTo(5.0745f, 20.6000004f, 4.0f, 19.5255f, 4.0f, 18.2000008f);
        mPath.lineTo(4.0f, 5.4000001f);
        mPath.cubicTo(4.0f, 4.0745001f, 5.0745f, 3.0f, 6.4000001f, 3.0f);
        mPath.lineTo(13.5431995f, 3.0f);
        mPath.cubicTo(13.8636f, 3.0001f, 14.1707f, 3.1282f, 14.3959999f, 3.35599995f);
        mPath.lineTo(18.0527992f, 7.06239986f);
        mPath.cubicTo(18.2751999f, 7.28700018f, 18.3999004f, 7.5903001f, 18.3999996f, 7.90640020f);
        mPath.lineTo(18.3999996f, 11.5279999f);
        combinedPath.addPath(mPath, transform);

        // Only this path uses ROUND joins, which round the corners where its straight segments and
        // curves meet.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(minScale * 1.0f * 1.7f);
        canvas.drawPath(combinedPath, strokePaint);
    }
}

/*
 * Strokes five separate shapes on a 24-unit grid scaled to the requested size: lines at heights 5,
 * 11 and 17 (the last one shorter), a vertical line at x 18 bending right near the top, and a
 * closed oval loop near (15.5, 17.5). Each shape has its own pass that resets the paths and
 * matrix, scales the outline into fillPath and draws it. All passes share one stroke paint,
 * created on the first pass and reused. Every pass sets the paint's join, cap, miter, colour,
 * filter and width again before drawing.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class TaskListIcon extends VectorIcon {

    //CHECKSTYLE:OFF
    public TaskListIcon(Context context) {
        super(context);

        // Intrinsic size uses 24, matching the grid that draw divides by.
        mAlpha = 1f;
        mWidth = dp(24);
        mHeight = dp(24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        float originalWidth = 24f;
        float originalHeight = 24f;
        float scaleX = width / originalWidth;
        float scaleY = height / originalHeight;
        // Strokes use the smaller axis scale, so thickness follows the narrower side. A 48 by 72
        // px target gives a scale of 2, turning the 2-unit width into a 4 px stroke.
        float scale = Math.min(scaleX, scaleY);

        // Each pass clears both paths because addPath appends and the previous pass left its shape
        // in fillPath; without this, later passes would redraw earlier lines.
        mPath.reset();
        fillPath.reset();
        // The matrix goes back to identity so that postScale does not compound with the scale left
        // by the previous pass or the previous draw.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(3.9999f, 5.0f);
        mPath.lineTo(11.9999f, 5.0f);
        fillPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 2f * scale);
        canvas.drawPath(fillPath, strokePaint);

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(3.9999f, 11.0f);
        mPath.lineTo(11.9999f, 11.0f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 2f * scale);
        canvas.drawPath(fillPath, strokePaint);

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(3.9999f, 17.0f);
        mPath.lineTo(8.9999f, 17.0f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 2f * scale);
        canvas.drawPath(fillPath, strokePaint);

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // The line rises from y 17 to y 8.5, then a curve and a short diagonal carry it out to
        // (20, 4).
        mPath.moveTo(18.0f, 17.0001f);
        mPath.lineTo(18.0f, 8.4854f);
        mPath.cubicTo(18.0f, 6.8941f, 18.6321f, 5.368f, 19.7574f, 4.2428f);
        mPath.lineTo(20.0f, 4.0001f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 2f * scale);
        canvas.drawPath(fillPath, strokePaint);

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // Ten cubic segments trace a closed loop about 5 units wide and 3.9 high, tilted up to the
        // right.
        mPath.moveTo(13.1499f, 18.3657f);
        mPath.cubicTo(13.277714f, 18.727144f, 13.562958f, 19.021755f, 13.964182f, 19.20672f);
        mPath.cubicTo(14.365406f, 19.391685f, 14.862185f, 19.457588f, 15.382327f, 19.39485f);
        mPath.cubicTo(15.90247f, 19.332113f, 16.419498f, 19.143932f, 16.858278f, 18.85765f);
        mPath.cubicTo(17.297058f, 18.57137f, 17.635252f, 18.201563f, 17.823717f, 17.80197f);
        mPath.cubicTo(18.01218f, 17.402378f, 18.04132f, 16.993341f, 17.9069f, 16.6343f);
        mPath.cubicTo(17.779087f, 16.272856f, 17.493843f, 15.978244f, 17.092619f, 15.79328f);
        mPath.cubicTo(16.691395f, 15.608315f, 16.194616f, 15.542413f, 15.674474f, 15.605149f);
        mPath.cubicTo(15.154331f, 15.667886f, 14.637302f, 15.856069f, 14.198523f, 16.14235f);
        mPath.cubicTo(13.759744f, 16.42863f, 13.421548f, 16.798437f, 13.233084f, 17.19803f);
        mPath.cubicTo(13.04462f, 17.597622f, 13.015481f, 18.006659f, 13.1499f, 18.3657f);
        mPath.close();
        mPath.moveTo(13.1499f, 18.3657f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // Only this pass switches the cap to BUTT. The paint persists between draws, so the next
        // draw's first pass must set ROUND again; that is why every pass re-sets the cap instead
        // of relying on earlier state.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF03081A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 2f * scale);
        canvas.drawPath(fillPath, strokePaint);
        //CHECKSTYLE:ON
    }

}

/*
 * Draws six stroked shapes on a 25 wide by 24 high design grid: three rounded squares in the
 * top-left, top-right and bottom-left cells, and three vertical bars in the bottom-right cell,
 * with the middle bar shorter than the outer two. Each shape clears path and mPath, resets the
 * matrix to identity and scales it to the draw size, builds the outline in design units, copies it
 * scaled into path, then sets every stroke property on the one shared paint before drawing.
 * Because the paint is reused, the join and cap set for one shape stay in effect until the next
 * shape sets them again.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class GridIcon extends VectorIcon {

    public GridIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(25.0f);
        // The design grid is one unit wider than it is tall, so the default size is not square.
        this.mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        float scaleX = width / 25.0f;
        float scaleY = height / 24.0f;
        // x and y scale separately, but stroke width uses the smaller factor: at 50 by 24 scaleX
        // is 2 and scaleY is 1, so the shapes stretch sideways while a 1.7-unit stroke stays 1.7
        // pixels wide.
        float scaleXY = Math.min(scaleX, scaleY);

        path.reset();
        mPath.reset();
        // Identity before postScale, since postScale composes with the current matrix and the
        // scales would otherwise multiply from shape to shape and from one draw call to the next.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Left bar of the bottom-right cell, spanning y 14.3158 to 19.5423; the right bar at x
        // 20.7978 uses the same span.
        mPath.moveTo(15.2053f, 14.3158f);
        mPath.lineTo(15.2053f, 19.5423f);
        path.addPath(mPath, matrix);
        // Only this first shape checks for null; the five shapes after it assume the paint exists,
        // so this block must stay in the first shape.
        if (null == strokePaint) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // Round caps give the open bars rounded ends; the miter join has no effect on a single
        // straight segment.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(20.7978f, 14.3158f);
        mPath.lineTo(20.7978f, 19.5423f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Middle bar, inset about one unit at each end (15.2939 to 18.5754), so it is shorter than
        // the bars on either side.
        mPath.moveTo(18.0475f, 15.2939f);
        mPath.lineTo(18.0475f, 18.5754f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Top-left rounded square: straight edges from x 4.8002 to 10.8002 and y 4 to 10, with
        // corners of radius 1.6 (6.4002 minus 4.8002) built from cubic segments.
        mPath.moveTo(6.4002f, 4f);
        mPath.lineTo(9.2002f, 4f);
        mPath.cubicTo(9.481038f, 4, 9.756988f, 4.0739403f, 10.0002f, 4.2143593f);
        mPath.cubicTo(10.243413f, 4.3547783f, 10.445422f, 4.556787f, 10.585841f, 4.7999997f);
        mPath.cubicTo(10.72626f, 5.0432124f, 10.8002f, 5.319162f, 10.8002f, 5.6f);
        mPath.lineTo(10.8002f, 8.4f);
        mPath.cubicTo(10.8002f, 8.680838f, 10.72626f, 8.956787f, 10.585841f, 9.2f);
        mPath.cubicTo(10.445422f, 9.4432125f, 10.243413f, 9.645222f, 10.0002f, 9.785641f);
        mPath.cubicTo(9.756988f, 9.92606f, 9.481038f, 10, 9.2002f, 10f);
        mPath.lineTo(6.4002f, 10f);
        mPath.cubicTo(6.119362f, 10, 5.8434124f, 9.92606f, 5.6001997f, 9.785641f);
        mPath.cubicTo(5.356987f, 9.645222f, 5.1549783f, 9.4432125f, 5.0145593f, 9.2f);
        mPath.cubicTo(4.8741403f, 8.956787f, 4.8002f, 8.680838f, 4.8002f, 8.4f);
        mPath.lineTo(4.8002f, 5.6f);
        mPath.cubicTo(4.8002f, 5.1758165f, 4.968886f, 4.7685723f, 5.2688293f, 4.4686294f);
        mPath.cubicTo(5.5687723f, 4.168686f, 5.9760165f, 4, 6.4002f, 4f);
        mPath.close();
        mPath.moveTo(6.4002f, 4f);
        path.addPath(mPath, matrix);
        // Joins switch to round for the outlines; the first shape of the next draw call sets the
        // miter join back, so each shape must set these values itself.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Top-right rounded square, which is the top-left one shifted 10 units to the right.
        mPath.moveTo(16.4002f, 4f);
        mPath.lineTo(19.2002f, 4f);
        mPath.cubicTo(19.481037f, 4, 19.756987f, 4.0739403f, 20.000198f, 4.2143593f);
        mPath.cubicTo(20.243412f, 4.3547783f, 20.445421f, 4.556787f, 20.58584f, 4.7999997f);
        mPath.cubicTo(20.72626f, 5.0432124f, 20.8002f, 5.319162f, 20.8002f, 5.6f);
        mPath.lineTo(20.8002f, 8.4f);
        mPath.cubicTo(20.8002f, 8.680838f, 20.72626f, 8.956787f, 20.58584f, 9.2f);
        mPath.cubicTo(20.445421f, 9.4432125f, 20.243412f, 9.645222f, 20.0002f, 9.785641f);
        mPath.cubicTo(19.756987f, 9.92606f, 19.481037f, 10, 19.2002f, 10f);
        mPath.lineTo(16.4002f, 10f);
        mPath.cubicTo(15.976016f, 10, 15.568772f, 9.831314f, 15.268829f, 9.53137f);
        mPath.cubicTo(14.968886f, 9.231427f, 14.8002f, 8.824183f, 14.8002f, 8.4f);
        mPath.lineTo(14.8002f, 5.6f);
        mPath.cubicTo(14.8002f, 5.1758165f, 14.968886f, 4.7685723f, 15.268829f, 4.4686294f);
        mPath.cubicTo(15.568772f, 4.1686864f, 15.976016f, 4, 16.4002f, 4f);
        mPath.close();
        mPath.moveTo(16.4002f, 4f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        mPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        // Bottom-left rounded square, which is the top-left one shifted 10 units down; the
        // bottom-right cell holds the three bars instead.
        mPath.moveTo(6.4002f, 14f);
        mPath.lineTo(9.2002f, 14f);
        mPath.cubicTo(9.481038f, 14, 9.756988f, 14.07394f, 10.0002f, 14.214359f);
        mPath.cubicTo(10.243413f, 14.354778f, 10.445422f, 14.5567875f, 10.585841f, 14.8f);
        mPath.cubicTo(10.72626f, 15.043213f, 10.8002f, 15.319162f, 10.8002f, 15.6f);
        mPath.lineTo(10.8002f, 18.4f);
        mPath.cubicTo(10.8002f, 18.680838f, 10.72626f, 18.956787f, 10.585841f, 19.2f);
        mPath.cubicTo(10.445422f, 19.443213f, 10.243413f, 19.645222f, 10.0002f, 19.78564f);
        mPath.cubicTo(9.756988f, 19.92606f, 9.481038f, 20, 9.2002f, 20f);
        mPath.lineTo(6.4002f, 20f);
        mPath.cubicTo(6.119362f, 20, 5.8434124f, 19.92606f, 5.6001997f, 19.78564f);
        mPath.cubicTo(5.356987f, 19.645222f, 5.1549783f, 19.443213f, 5.0145593f, 19.199999f);
        mPath.cubicTo(4.8741403f, 18.956787f, 4.8002f, 18.680838f, 4.8002f, 18.4f);
        mPath.lineTo(4.8002f, 15.6f);
        mPath.cubicTo(4.8002f, 15.319162f, 4.8741403f, 15.043213f, 5.0145593f, 14.8f);
        mPath.cubicTo(5.1549783f, 14.5567875f, 5.356987f, 14.354778f, 5.6001997f, 14.214359f);
        mPath.cubicTo(5.8434124f, 14.07394f, 6.119362f, 14, 6.4002f, 14f);
        mPath.close();
        mPath.moveTo(6.4002f, 14f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0XFF030B1A, 1f));
        strokePaint.setColorFilter(colorFilter);
        // All six shapes share the 1.7-unit width; at 50 by 48 scaleXY is 2 and the lines are 3.4
        // pixels wide.
        strokePaint.setStrokeWidth(scaleXY * 1.0f * 1.7f);
        canvas.drawPath(path, strokePaint);
    }
}

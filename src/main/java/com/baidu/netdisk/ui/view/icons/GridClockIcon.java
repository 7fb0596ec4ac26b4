/*
 * Strokes a two-by-two grid on an 18-by-18 unit grid scaled to the width and height given to draw:
 * three rounded squares 4.5 units wide and a circle of radius 2.25 in the lower right. Each block
 * resets the inherited path and scaled path, reloads the scale matrix, builds one shape in grid
 * units and strokes it with the shared Paint, whose cap and join it sets anew. The Paint is
 * created only in the first block, which must stay first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class GridClockIcon extends VectorIcon {
    /**
     * Reports toPixels of 18 for both sides, the same grid draw divides by.
     */
    public GridClockIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = toPixels(18.0f);
        mHeight = toPixels(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // For a 27-by-27 target each scale is 1.5, so cells span 6.75 pixels and strokes are 1
        // times 1.5 times 1.5 = 2.25 wide.
        final float scaleX = width / 18.0f;
        final float scaleY = height / 18.0f;
        final float scale = Math.min(scaleX, scaleY);

        // draw path 0
        mPath.reset();
        mScaledPath.reset();
        // Identity is reloaded before postScale so the scale is applied once per block rather than
        // multiplied into the previous block's matrix.
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(3.6f, 3.0f);
        mPath.lineTo(6.9f, 3.0f);
        // Each 0.6-radius corner is split into two cubic segments meeting at the 45-degree point:
        // the top-right corner is centred at (6.9, 3.6), and (6.9 + 0.6 × 0.7071, 3.6 − 0.6 ×
        // 0.7071) gives (7.324264, 3.175736).
        mPath.cubicTo(7.059069f, 3.0f, 7.2117853f, 3.0632572f, 7.324264f, 3.175736f);
        mPath.cubicTo(7.436743f, 3.2882147f, 7.5f, 3.440931f, 7.5f, 3.6f);
        mPath.lineTo(7.5f, 6.9f);
        mPath.cubicTo(7.5f, 7.059069f, 7.436743f, 7.2117853f, 7.324264f, 7.324264f);
        mPath.cubicTo(7.2117853f, 7.436743f, 7.059069f, 7.5f, 6.9f, 7.5f);
        mPath.lineTo(3.6f, 7.5f);
        mPath.cubicTo(3.440931f, 7.5f, 3.2882147f, 7.436743f, 3.175736f, 7.324264f);
        mPath.cubicTo(3.0632572f, 7.2117853f, 3.0f, 7.059069f, 3.0f, 6.9f);
        mPath.lineTo(3.0f, 3.6f);
        mPath.cubicTo(3.0f, 3.440931f, 3.0632572f, 3.2882147f, 3.175736f, 3.175736f);
        mPath.cubicTo(3.2882147f, 3.0632572f, 3.440931f, 3.0f, 3.6f, 3.0f);
        mPath.close();
        mPath.moveTo(3.6f, 3.0f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        // Created lazily and kept across calls; the later blocks rely on it already existing.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        // BUTT caps suffice here since the contour is closed and has no free ends.
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 1
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        // This cell spans x 10.3501 to 14.8501, the same 4.5-unit width as the left cells, leaving
        // a gap of 2.8501 units.
        mPath.moveTo(10.9501f, 3.0f);
        mPath.lineTo(14.2501f, 3.0f);
        mPath.cubicTo(14.409169f, 3.0000002f, 14.561885f, 3.0632575f, 14.674364f, 3.1757362f);
        mPath.cubicTo(14.786842f, 3.2882147f, 14.8501f, 3.440931f, 14.8501f, 3.6f);
        mPath.lineTo(14.8501f, 6.9f);
        mPath.cubicTo(14.8501f, 7.0590687f, 14.786842f, 7.2117853f, 14.674364f, 7.324264f);
        mPath.cubicTo(14.561885f, 7.4367423f, 14.409169f, 7.5f, 14.2501f, 7.5f);
        mPath.lineTo(10.9501f, 7.5f);
        // Its left corners are split into three segments at 30-degree steps instead of two; for
        // example (10.6501, 7.4196) is the corner centre (10.9501, 6.9) plus 0.6 times (−0.5,
        // 0.866).
        mPath.cubicTo(10.844786f, 7.5f, 10.741304f, 7.4722724f, 10.6501f, 7.4196153f);
        mPath.cubicTo(10.558895f, 7.366958f, 10.483142f, 7.291205f, 10.430485f, 7.2000003f);
        mPath.cubicTo(10.377828f, 7.1087956f, 10.3501f, 7.0053144f, 10.3501f, 6.9f);
        mPath.lineTo(10.3501f, 3.6f);
        mPath.cubicTo(10.3501f, 3.4946856f, 10.377828f, 3.3912046f, 10.430485f, 3.3f);
        mPath.cubicTo(10.483142f, 3.208795f, 10.558895f, 3.1330416f, 10.6501f, 3.0803847f);
        mPath.cubicTo(10.741304f, 3.0277276f, 10.844786f, 3.0f, 10.9501f, 3.0f);
        mPath.close();
        mPath.moveTo(10.9501f, 3.0f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 2
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        // All four corners of this cell use three segments, matching the left corners of the cell
        // above.
        mPath.moveTo(3.6f, 10.5f);
        mPath.lineTo(6.9f, 10.5f);
        mPath.cubicTo(7.0053144f, 10.5f, 7.1087956f, 10.527728f, 7.2000003f, 10.580385f);
        mPath.cubicTo(7.291205f, 10.633042f, 7.366958f, 10.708796f, 7.4196153f, 10.8f);
        mPath.cubicTo(7.4722724f, 10.891205f, 7.5f, 10.994686f, 7.5f, 11.1f);
        mPath.lineTo(7.5f, 14.4f);
        mPath.cubicTo(7.5f, 14.505314f, 7.4722724f, 14.608795f, 7.4196153f, 14.7f);
        mPath.cubicTo(7.366958f, 14.791204f, 7.291205f, 14.866958f, 7.2000003f, 14.919615f);
        mPath.cubicTo(7.1087956f, 14.972272f, 7.0053144f, 15.0f, 6.9f, 15.0f);
        mPath.lineTo(3.6f, 15.0f);
        mPath.cubicTo(3.4946856f, 15.0f, 3.3912046f, 14.972272f, 3.3f, 14.919615f);
        mPath.cubicTo(3.208795f, 14.866958f, 3.1330416f, 14.791204f, 3.0803847f, 14.7f);
        mPath.cubicTo(3.0277276f, 14.608795f, 3.0f, 14.505314f, 3.0f, 14.4f);
        mPath.lineTo(3.0f, 11.1f);
        mPath.cubicTo(3.0f, 10.994686f, 3.0277276f, 10.891205f, 3.0803847f, 10.8f);
        mPath.cubicTo(3.1330416f, 10.708796f, 3.208795f, 10.633042f, 3.3f, 10.580385f);
        mPath.cubicTo(3.3912046f, 10.527728f, 3.4946856f, 10.5f, 3.6f, 10.5f);
        mPath.close();
        mPath.moveTo(3.6f, 10.5f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);


        // draw path 3
        mPath.reset();
        mScaledPath.reset();
        mScaleMatrix.setValues(new float [] {1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f});
        mScaleMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(12.6001f, 12.75f);
        // Moving to the centre (12.6001, 12.75) and then 2.25 left puts the start on the circle's
        // leftmost point, (10.3501, 12.75).
        mPath.rMoveTo(-2.25f, 0.0f);
        // Eight 45-degree cubic segments run clockwise on screen through the top, right and bottom
        // points back to the start.
        mPath.cubicTo(10.3501f, 12.153492f, 10.587315f, 11.580805f, 11.0091095f, 11.15901f);
        mPath.cubicTo(11.430904f, 10.737215f, 12.003592f, 10.5f, 12.6001f, 10.5f);
        mPath.cubicTo(13.196608f, 10.5f, 13.769295f, 10.737215f, 14.19109f, 11.15901f);
        mPath.cubicTo(14.6128845f, 11.580805f, 14.8501f, 12.153492f, 14.8501f, 12.75f);
        mPath.cubicTo(14.8501f, 13.346508f, 14.6128845f, 13.919195f, 14.19109f, 14.34099f);
        mPath.cubicTo(13.769295f, 14.762785f, 13.196608f, 15.0f, 12.6001f, 15.0f);
        mPath.cubicTo(12.003592f, 15.0f, 11.430904f, 14.762785f, 11.0091095f, 14.34099f);
        // The contour is left open, so with BUTT caps its two ends simply meet at the start point
        // and no join is drawn there.
        mPath.cubicTo(10.587315f, 13.919195f, 10.3501f, 13.346508f, 10.3501f, 12.75f);
        mScaledPath.addPath(mPath, mScaleMatrix);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        // set color
        mStrokePaint.setColor(applyAlpha(0xff030B1A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        mStrokePaint.setStrokeWidth(1.0f * scale * 1.5f);
        canvas.drawPath(mScaledPath, mStrokePaint);

    }
}

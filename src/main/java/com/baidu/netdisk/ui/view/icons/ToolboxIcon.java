/*
 * Draws a line icon in a 20 by 20 space as nine separately stroked paths. At lower left are two
 * legs joined by a crossbar; at upper right is a rounded rectangle crossed by a vertical line; two
 * curved strokes each carry a chevron, one at upper left and one at lower right. Every segment
 * runs the same cycle on the shared mPath, outPath and matrix: reset, restore the identity matrix,
 * scale, trace, copy into outPath, set up the paint and draw. There is one strokePaint; the first
 * segment creates it and every later segment sets it up again before drawing, so the later
 * segments depend on the first segment running.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ToolboxIcon extends VectorIcon {

    public ToolboxIcon(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(20.0f);
        mHeight = dp(20.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Coordinates stretch on each axis separately, but stroke width uses only the smaller
        // factor, so line thickness follows the narrower side instead of being distorted. For
        // example, width 40 and height 60 give scaleX 2, scaleY 3 and scale 2.
        float scaleX = width / 20.0f;
        float scaleY = height / 20.0f;
        float scale = Math.min(scaleX, scaleY);

        // mPath and outPath keep their content between uses, so each segment clears both;
        // otherwise earlier segments would be drawn again with the next segment's paint.
        mPath.reset();
        outPath.reset();
        // postScale multiplies onto the current matrix, so the identity must be restored first;
        // otherwise the scale would compound, going from 2 to 4.
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // First leg, from (4.7745, 11.8) down and to the left to (2.1625, 18.7237). The second leg
        // starts at almost the same point and goes down to the right.
        mPath.moveTo(4.7745f, 11.8f);
        mPath.lineTo(2.1625f, 18.7237f);
        outPath.addPath(mPath, matrix);
        // Later segments call setters on this paint without a null check, so this segment must
        // stay first.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        // The 1.7-unit line scales by the smaller axis factor, so at scale 2 it is 3.4 pixels
        // wide.
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        mPath.moveTo(4.7746f, 11.8f);
        mPath.lineTo(7.5526f, 18.6588f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Crossbar at y 17, running from x 3.1738 to 6.5738 between the two legs.
        mPath.moveTo(3.1738f, 17.0f);
        mPath.lineTo(6.5738f, 17.0f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Rounded rectangle from x 10.875 to 18.075 and y 2.8 to 6.8. Each corner has radius 0.8
        // (18.075 − 17.275) and is built from three cubic pieces.
        mPath.moveTo(11.675f, 2.8f);
        mPath.lineTo(17.275f, 2.8f);
        mPath.cubicTo(17.415419f, 2.7999997f, 17.553394f, 2.8369699f, 17.675f, 2.9071794f);
        mPath.cubicTo(17.796606f, 2.9773886f, 17.897612f, 3.0783932f, 17.967821f, 3.1999996f);
        mPath.cubicTo(18.03803f, 3.321606f, 18.075f, 3.459581f, 18.075f, 3.6f);
        mPath.lineTo(18.075f, 6.0f);
        mPath.cubicTo(18.075f, 6.140419f, 18.03803f, 6.278394f, 17.967821f, 6.4000006f);
        mPath.cubicTo(17.897612f, 6.521607f, 17.796606f, 6.6226115f, 17.675f, 6.692821f);
        mPath.cubicTo(17.553394f, 6.76303f, 17.415419f, 6.8f, 17.275f, 6.8f);
        mPath.lineTo(11.675f, 6.8f);
        mPath.cubicTo(11.534581f, 6.8f, 11.396606f, 6.76303f, 11.275f, 6.6928205f);
        mPath.cubicTo(11.153394f, 6.622611f, 11.052389f, 6.5216064f, 10.98218f, 6.4f);
        mPath.cubicTo(10.91197f, 6.2783937f, 10.875f, 6.140419f, 10.875f, 6.0f);
        mPath.lineTo(10.875f, 3.6f);
        mPath.cubicTo(10.875f, 3.459581f, 10.91197f, 3.3216062f, 10.98218f, 3.1999998f);
        mPath.cubicTo(11.052389f, 3.0783935f, 11.153394f, 2.977389f, 11.275001f, 2.9071796f);
        mPath.cubicTo(11.396606f, 2.83697f, 11.534581f, 2.8f, 11.675f, 2.8f);
        mPath.close();
        mPath.moveTo(11.675f, 2.8f);
        outPath.addPath(mPath, matrix);
        // Only this segment uses a miter join and butt cap. Every segment sets join and cap
        // because the shared paint would otherwise carry this miter join into the segments after
        // it.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Vertical line at x 14.575 from y 1.2 to 9.2, passing through the rectangle above, which
        // spans y 2.8 to 6.8.
        mPath.moveTo(14.575f, 1.2f);
        mPath.lineTo(14.575f, 9.2f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Upper-left curve. It rises from (3.6504, 7.3) to y 5.6501, bends through one cubic to
        // (7.5004, 1.8001), then runs a short way right. The next segment draws a chevron just
        // below its start.
        mPath.moveTo(3.6504f, 7.3f);
        mPath.lineTo(3.6504f, 5.6501f);
        mPath.cubicTo(3.6504f, 3.5238f, 5.3741f, 1.8001f, 7.5004f, 1.8001f);
        mPath.lineTo(8.0504f, 1.8001f);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Chevron whose arms meet near (3.64, 8.85), under the curve's start at x 3.6504, pointing
        // down. The small cubic rounds its tip.
        mPath.moveTo(6.0742F, 6.8117F);
        mPath.lineTo(3.9069F, 8.7514F);
        mPath.cubicTo(3.7551F, 8.8872F, 3.5256F, 8.8873F, 3.3737F, 8.7516F);
        mPath.lineTo(1.2018F, 6.8117F);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Lower-right curve, a mirror of the upper-left one: it runs from (15.8906, 12.87) down
        // and around to (11.4906, 18.37).
        mPath.moveTo(15.8906F, 12.87F);
        mPath.lineTo(15.8906F, 14.52F);
        mPath.cubicTo(15.8906F, 16.6463F, 14.1669F, 18.37F, 12.0406F, 18.37F);
        mPath.lineTo(11.4906F, 18.37F);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});

        matrix.postScale(scaleX, scaleY);
        // Chevron with its tip near (15.89, 11.73), just above the curve's start and pointing up,
        // a mirror of the chevron at upper left.
        mPath.moveTo(13.4609F, 13.7712F);
        mPath.lineTo(15.6283F, 11.8315F);
        mPath.cubicTo(15.78F, 11.6957F, 16.0096F, 11.6956F, 16.1615F, 11.8313F);
        mPath.lineTo(18.3334F, 13.7712F);
        outPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0F);
        strokePaint.setColor(withAlpha(0xFF030B1A, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * scale * (1.7f));
        canvas.drawPath(outPath, strokePaint);
    }
}

/*
 * Draws a person outline with a badge at the lower right, on a 25 by 24 grid, in three passes. The
 * first strokes a rounded hexagon spanning x 14.4 to 21.8 and y 13.8 to 20.2. The second fills a
 * dot of radius 0.8 at the hexagon's centre, (18.1, 17). The third strokes a head circle of radius
 * 4.5 at (12.5, 7.5) and an open shoulder curve that runs down and left to y = 20 and ends at x =
 * 10.5, short of the badge. The passes share mPath, outlinePath, the matrix and two lazily created
 * paints, and the last pass reuses the stroke width computed in the first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class UserTagIcon extends VectorIcon {

    public UserTagIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(25.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // The grid is 25 wide and 24 tall, so the two axes divide differently; for w = 50 and h =
        // 24, scaleX is 2, scaleY is 1, and the smaller value gives 1.7 px strokes.
        float scaleX = w / 25.0f;
        float scaleY = h / 24.0f;
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        outlinePath.reset();
        // The identity reset keeps postScale from multiplying onto the scale of a previous pass.
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(17.0688f, 20.2f);
        mPath.lineTo(19.1309f, 20.2f);
        mPath.cubicTo(19.6812f, 20.1987f, 20.1888f, 19.9167f, 20.4622f, 19.4605f);
        mPath.lineTo(21.4950f, 17.7391f);
        mPath.cubicTo(21.7683f, 17.2811f, 21.7683f, 16.7193f, 21.495f, 16.2612f);
        mPath.lineTo(20.4619f, 14.5395f);
        mPath.cubicTo(20.1884f, 14.0837f, 19.6812f, 13.8019f, 19.1312f, 13.8f);
        mPath.lineTo(17.0691f, 13.8f);
        mPath.cubicTo(16.5188f, 13.8014f, 16.0112f, 14.0834f, 15.7378f, 14.5395f);
        mPath.lineTo(14.7050f, 16.2612f);
        mPath.cubicTo(14.4317f, 16.7193f, 14.4317f, 17.2811f, 14.705f, 17.7391f);
        mPath.lineTo(15.7381f, 19.4608f);
        mPath.cubicTo(16.0112f, 19.9165f, 16.5186f, 20.1984f, 17.0688f, 20.2f);
        mPath.close();
        mPath.moveTo(17.0688f, 20.2f);


        outlinePath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }


        // Round joins keep the hexagon's six corners soft where its edges meet; the last pass
        // switches to miter, so each pass sets the join before stroking.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        // strokeWidth is kept in a local variable because the third pass reuses it instead of
        // computing it again.
        float strokeWidth = scale * 1.7f;
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        // The dot is traced as four cubic quarter-arcs around (18.1, 17), the midpoint of the
        // hexagon's x and y extents.
        mPath.moveTo(18.1f, 17.8f);
        mPath.cubicTo(17.659f, 17.8f, 17.3f, 17.441f, 17.3f, 17.0f);
        mPath.cubicTo(17.3f, 16.5589f, 17.659f, 16.2f, 18.1f, 16.2f);
        mPath.cubicTo(18.5411f, 16.2f, 18.9f, 16.5589f, 18.9f, 17.0f);
        mPath.cubicTo(18.9f, 17.441f, 18.5411f, 17.8f, 18.1f, 17.8f);
        mPath.close();
        mPath.moveTo(18.1f, 17.8f);


        outlinePath.addPath(mPath, matrix);
        // This fill paint is separate from strokePaint, so the dot fills solid while the outlines
        // stay stroked; it is created on first use.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff030b1a, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        c.drawPath(outlinePath, fillPaint);
        // Both paths are cleared so the hexagon and dot are not drawn again with the person
        // outline.
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(12.5f, 12.0f);
        mPath.cubicTo(14.9853f, 12.0f, 17.0f, 9.9853f, 17.0f, 7.5f);
        mPath.cubicTo(17.0f, 5.0147f, 14.9853f, 3.0f, 12.5f, 3.0f);
        mPath.cubicTo(10.0147f, 3.0f, 8.0f, 5.0147f, 8.0f, 7.5f);
        mPath.cubicTo(8.0f, 9.9853f, 10.0147f, 12.0f, 12.5f, 12.0f);
        mPath.close();
        mPath.moveTo(12.5f, 12.0f);
        mPath.moveTo(12.5f, 12.0f);
        // The shoulder curve starts again at the bottom of the head circle, (12.5, 12), and is
        // left open, so the round cap set below finishes both of its ends.
        mPath.cubicTo(8.0742f, 12.0f, 4.5f, 15.6394f, 4.5f, 19.6206f);
        mPath.cubicTo(4.5f, 19.8337f, 4.6778f, 20.0f, 4.8909f, 20.0f);
        mPath.cubicTo(7.1812f, 20.0f, 8.9447f, 20.0f, 10.5f, 20.0f);


        outlinePath.addPath(mPath, matrix);
        // Joins go back to miter here because the shared paint still carries the round joins set
        // for the hexagon.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
    }
}

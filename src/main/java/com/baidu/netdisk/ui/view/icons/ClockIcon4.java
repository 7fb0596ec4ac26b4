/*
 * Strokes an 18-by-19-unit clock, a ring and an L-shaped pair of hands, in the same blue and
 * scaled into the requested width and height. Both blocks reuse the inherited path and matrix
 * along with a strokePaint created on first use. Each block sets join, cap and miter again because
 * the paint keeps whatever the previous block set; without this, the hands' ROUND cap would carry
 * into the next draw's ring.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ClockIcon4 extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public ClockIcon4(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(18);
        // Width 18dp and height 19dp follow the design box, so both scales equal the dp-to-pixel
        // factor at intrinsic size.
        mHeight = dpToPx(19);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        float scaleSvgW = tempWidth / 18f;
        float scaleSvgH = tempHeight / 19f;

        // Stroke width follows the smaller axis scale, so a stretched target never thickens lines
        // beyond what the narrower side allows. At 36 by 57 pixels the scales are 2 and 3, so mmin
        // is 2 and strokes are 3 pixels wide.
        float mmin = Math.min(scaleSvgW, scaleSvgH);

        // 图标形状
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            mPath.moveTo(9f, 9.2734f);
            // This moves the start 6.25 units left of the centre (9, 9.2734), to the leftmost
            // point of a circle of radius 6.25.
            mPath.rMoveTo(-6.25f, 0f);
            mPath.cubicTo(2.75f,7.616433f, 3.4089298f,6.0256357f, 4.5805826f,4.853983f);
            mPath.cubicTo(5.7522354f,3.6823301f, 7.343033f,3.0234003f, 9f,3.0234003f);
            mPath.cubicTo(10.656967f,3.0234003f, 12.247765f,3.6823301f, 13.419417f,4.853983f);
            mPath.cubicTo(14.59107f,6.0256357f, 15.25f,7.616433f, 15.25f,9.2734f);
            mPath.cubicTo(15.25f,10.930367f, 14.59107f,12.521165f, 13.419417f,13.692818f);
            mPath.cubicTo(12.247765f,14.8644705f, 10.656967f,15.5234f, 9f,15.5234f);
            mPath.cubicTo(7.343033f,15.5234f, 5.7522354f,14.8644705f, 4.5805826f,13.692818f);
            // The path is left open, so its start and end meet as two butt ends rather than a
            // join. With the 1.5-unit stroke, the ring reaches 7 units from the centre, spanning x
            // 2 to 16 and y 2.27 to 16.27, inside the 18-by-19 box.
            mPath.cubicTo(3.4089298f,12.521165f, 2.75f,10.930367f, 2.75f,9.2734f);


            outPath.addPath(mPath, matrix);

            if (strokePaint == null) {
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
            }

            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeMiter(4f);

            strokePaint.setColor(applyAlpha(0xFF0065DD, 1f));
            strokePaint.setColorFilter(filter);
            strokePaint.setStrokeWidth(1f * mmin * 1.5f);

            canvas.drawPath(outPath, strokePaint);
        }

        // 图标形状
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // The hands run down from (9, 5.27) to near the centre, turn through a tiny curve,
            // then run right to x 11.5; round caps soften both free ends.
            mPath.moveTo(9f, 5.2734f);
            mPath.lineTo(9f, 9.6734f);
            mPath.cubicTo(9f,9.7287f, 9.0448f,9.7734f, 9.1f,9.7734f);
            mPath.lineTo(11.5f, 9.7734f);

            outPath.addPath(mPath, matrix);

            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeMiter(4f);

            strokePaint.setColor(applyAlpha(0xFF0065DD, 1f));
            strokePaint.setColorFilter(filter);
            strokePaint.setStrokeWidth(1f * mmin * 1.5f);

            canvas.drawPath(outPath, strokePaint);
        }
    }
}

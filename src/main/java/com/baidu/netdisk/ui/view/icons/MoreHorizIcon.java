/*
 * Fills three dots of radius 2 on a 24 by 24 grid, centred on y = 12 at x = 5, 12.2119 and
 * 19.4233. Each dot is four cubic quarter-arcs. All three go into one path, so a single fill call
 * draws them all. Nothing is stroked, so no line-width scale is computed.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class MoreHorizIcon extends VectorIcon {

    public MoreHorizIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // The axes scale independently, so the dots are round only for a square target; for w = 48
        // and h = 24 each dot becomes 8 px wide and 4 px tall.
        float scaleX = w / 24.0f;
        float scaleY = h / 24.0f;
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(7.0f, 12.0f);
        mPath.cubicTo(7.0f, 13.1046f, 6.1046f, 14.0f, 5.0f, 14.0f);
        mPath.cubicTo(3.8954f, 14.0f, 3.0f, 13.1046f, 3.0f, 12.0f);
        mPath.cubicTo(3.0f, 10.8954f, 3.8954f, 10.0f, 5.0f, 10.0f);
        mPath.cubicTo(6.1046f, 10.0f, 7.0f, 10.8954f, 7.0f, 12.0f);
        mPath.close();
        mPath.moveTo(7.0f, 12.0f);

        mPath.moveTo(14.2119f, 12.0f);
        mPath.cubicTo(14.2119f, 13.1046f, 13.3165f, 14.0f, 12.2119f, 14.0f);
        mPath.cubicTo(11.1073f, 14.0f, 10.2119f, 13.1046f, 10.2119f, 12.0f);
        mPath.cubicTo(10.2119f, 10.8954f, 11.1073f, 10.0f, 12.2119f, 10.0f);
        mPath.cubicTo(13.3165f, 10.0f, 14.2119f, 10.8954f, 14.2119f, 12.0f);
        mPath.close();
        mPath.moveTo(14.2119f, 12.0f);

        mPath.moveTo(19.4233f, 14.0f);
        mPath.cubicTo(20.5279f, 14.0f, 21.4233f, 13.1046f, 21.4233f, 12.0f);
        mPath.cubicTo(21.4233f, 10.8954f, 20.5279f, 10.0f, 19.4233f, 10.0f);
        mPath.cubicTo(18.3188f, 10.0f, 17.4233f, 10.8954f, 17.4233f, 12.0f);
        mPath.cubicTo(17.4233f, 13.1046f, 18.3188f, 14.0f, 19.4233f, 14.0f);
        mPath.close();
        mPath.moveTo(19.4233f, 14.0f);

        outlinePath.addPath(mPath, matrix);
        // Even-odd filling fills only regions covered an odd number of times; the dot centres are
        // over 7 units apart and each dot is 4 wide, so none overlap and each fills solid.
        outlinePath.setFillType(Path.FillType.EVEN_ODD);
        // The fill paint is made on the first draw and reused by later calls.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff030b1a, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        c.drawPath(outlinePath, fillPaint);
    }
}

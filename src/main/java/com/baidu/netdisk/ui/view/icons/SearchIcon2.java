/*
 * Strokes a magnifier on a 24 by 24 grid. The first pass draws a closed ring of radius 8 centred
 * at (11, 11), and the second a short handle from just outside the ring's lower right toward
 * (20.57, 20.33). Both passes share mPath, outlinePath, matrix and strokePaint, so each pass
 * resets the paths and matrix and sets the paint's cap again, because the two passes use different
 * caps.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class SearchIcon2 extends VectorIcon {

    public SearchIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        float scaleX = w / 24.0f;
        float scaleY = h / 24.0f;
        // The line thickness uses the smaller axis scale; for w = 36 and h = 24 that is 1, giving
        // 1.7 px strokes while the ring stretches wider.
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        // Starting from identity keeps the scale from building on the matrix state of an earlier
        // pass.
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(11.0f, 19.0f);
        mPath.cubicTo(15.4183f, 19.0f, 19.0f, 15.4183f, 19.0f, 11.0f);
        mPath.cubicTo(19.0f, 6.5817f, 15.4183f, 3.0f, 11.f, 3.0f);
        mPath.cubicTo(6.5817f, 3.0f, 3.0f, 6.5817f, 3.0f, 11.0f);
        mPath.cubicTo(3.0f, 15.4183f, 6.5817f, 19.0f, 11.0f, 19.0f);
        mPath.close();
        mPath.moveTo(11.0f, 19.0f);


        outlinePath.addPath(mPath, matrix);
        outlinePath.setFillType(Path.FillType.EVEN_ODD);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }


        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The ring is closed and has no open ends, so it takes butt caps; the shared paint keeps
        // this setting until the handle pass changes it.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        float strokeWidth = scale * 1.7f;
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
        // Clearing both paths keeps the ring out of the handle pass.
        mPath.reset();
        outlinePath.reset();
        matrix.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(16.9716f, 17.0f);
        mPath.lineTo(20.5732f, 20.334f);


        outlinePath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The handle is the only open segment, and round caps finish both of its ends; this must
        // be set here because the paint still carries the butt cap from the ring.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.0f * strokeWidth);
        c.drawPath(outlinePath, strokePaint);
    }
}

/*
 * Fills an X-shaped close glyph with rounded arm ends, built as one closed contour on a 12 by 12
 * unit grid and stretched to the requested width and height.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class CloseFilledIcon extends VectorIcon {

    public CloseFilledIcon(final Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(12.0f);
        mHeight = dp(12.0f);
    }

    @Override
    public void drawIcon(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        // The path, transformed path and matrix are kept between draws, so they are cleared and
        // the matrix reset to identity before the outline is rebuilt; without this each draw would
        // stack a new outline on the old ones.
        mPath.reset();
        transformedPath.reset();
        matrix.setValues(new float[]{1f, 0, 0, 0, 1f, 0, 0, 0, 1f});
        matrix.postScale(w / 12.0f, h / 12.0f);
        // The contour goes around the X: each pair of cubics rounds one arm end and each pair of
        // lines meets at a notch between arms near the centre (6.0002, 6.2002).
        mPath.moveTo(3.0597f, 2.3404f);
        mPath.cubicTo(2.8059f, 2.0865f, 2.3943f, 2.0865f, 2.1405f, 2.3404f);
        mPath.cubicTo(1.8866f, 2.5942f, 1.8866f, 3.0058f, 2.1405f, 3.2596f);
        mPath.lineTo(5.0810f, 6.2002f);
        mPath.lineTo(2.1408f, 9.1404f);
        mPath.cubicTo(1.8869f, 9.3942f, 1.8869f, 9.8058f, 2.1408f, 10.0596f);
        mPath.cubicTo(2.3946f, 10.3135f, 2.8062f, 10.3135f, 3.0600f, 10.0596f);
        mPath.lineTo(6.0002f, 7.1194f);
        mPath.lineTo(8.9405f, 10.0596f);
        mPath.cubicTo(9.1943f, 10.3135f, 9.6059f, 10.3135f, 9.8597f, 10.0596f);
        mPath.cubicTo(10.1136f, 9.8058f, 10.1136f, 9.3942f, 9.8597f, 9.1404f);
        mPath.lineTo(6.9195f, 6.2002f);
        mPath.lineTo(9.8600f, 3.2596f);
        mPath.cubicTo(10.1139f, 3.0058f, 10.1139f, 2.5942f, 9.8600f, 2.3404f);
        mPath.cubicTo(9.6062f, 2.0866f, 9.1946f, 2.0866f, 8.9408f, 2.3404f);
        mPath.lineTo(6.0002f, 5.2809f);
        mPath.lineTo(3.0597f, 2.3404f);
        mPath.close();
        mPath.moveTo(3.0597f, 2.3404f);
        // With factors w/12 and h/12, a 24 by 36 target doubles x and triples y, so the square
        // glyph comes out as a tall stretched cross.
        transformedPath.addPath(mPath, matrix);
        transformedPath.setFillType(Path.FillType.EVEN_ODD);
        // The fill paint is created only on the first draw and then reused, which is why its color
        // and color filter are set again on every call.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFFA2ABBD, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(transformedPath, fillPaint);
    }
}

/*
 * Draws a downward arrow on a 39-unit square grid as three separately filled shapes: a vertical
 * bar with rounded ends from y 2 to 36, and two rounded diagonal strokes that meet at its foot.
 * Each shape repeats the same cycle on the shared inherited objects. The paths are emptied,
 * mScaleMatrix is reset to identity and rescaled, and the outline is built. It is then copied
 * scaled into mTransformedPath and filled with mFillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class Download2 extends VectorIcon {

    public Download2(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(39F);
        mHeight = dpToPx(39F);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {

        float ow = 39f;
        float oh = 39f;
        // Each axis has its own scale, so a non-square target stretches the arrow. With width 78
        // and height 39, sw is 2 and sh is 1, and (19, 2) maps to (38, 2).
        float sw = width / ow;
        float sh = height / oh;

        mPath.reset();
        mTransformedPath.reset();
        // The matrix goes back to identity first because postScale multiplies onto whatever scale
        // the matrix still holds from an earlier call.
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        mScaleMatrix.postScale(sw, sh);

        mPath.moveTo(19.0f, 2.0f);
        mPath.cubicTo(20.6569f, 2.0f, 22.0f, 3.3431f, 22.0f, 5.0f);
        mPath.lineTo(22.0f, 33.0f);
        mPath.cubicTo(22.0f, 34.6569f, 20.6569f, 36.0f, 19.0f, 36.0f);
        mPath.cubicTo(17.3431f, 36.0f, 16.0f, 34.6569f, 16.0f, 33.0f);
        mPath.lineTo(16.0f, 5.0f);
        mPath.cubicTo(16.0f, 3.3431f, 17.3431f, 2.0f, 19.0f, 2.0f);
        mPath.close();
        mPath.moveTo(19.0f, 2.0f);
        mTransformedPath.addPath(mPath, mScaleMatrix);
        // Each stroke goes out in its own drawPath, so the even-odd rule never sees where the bar
        // and the diagonals overlap, and those areas stay filled.
        mTransformedPath.setFillType(Path.FillType.EVEN_ODD);

        // Only this first block creates the paint. The two later blocks use it without a null
        // check, so they depend on this block running first.
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        mFillPaint.setColor(colorWithAlpha(0xff06a7ff, 1f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);

        mPath.reset();
        mTransformedPath.reset();
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        mScaleMatrix.postScale(sw, sh);

        // Left stroke: a rounded diagonal band that runs down and to the right from near x 8 to
        // the bar's foot.
        mPath.moveTo(8.636f, 23.1213f);
        mPath.cubicTo(9.8076f, 21.9497f, 11.7071f, 21.9497f, 12.8787f, 23.1213f);
        mPath.lineTo(21.364f, 31.6066f);
        mPath.cubicTo(22.5355f, 32.7782f, 22.5355f, 34.6777f, 21.364f, 35.8492f);
        mPath.cubicTo(20.1924f, 37.0208f, 18.2929f, 37.0208f, 17.1213f, 35.8492f);
        mPath.lineTo(8.636f, 27.364f);
        mPath.cubicTo(7.4645f, 26.1924f, 7.4645f, 24.2929f, 8.636f, 23.1213f);
        mPath.close();
        mPath.moveTo(8.636f, 23.1213f);
        mTransformedPath.addPath(mPath, mScaleMatrix);
        mTransformedPath.setFillType(Path.FillType.EVEN_ODD);
        mFillPaint.setColor(colorWithAlpha(0xff06a7ff, 1f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);

        mPath.reset();
        mTransformedPath.reset();
        mScaleMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        mScaleMatrix.postScale(sw, sh);

        // Right stroke: the matching band that slants the other way, completing the arrowhead.
        mPath.moveTo(29.8492f, 23.1213f);
        mPath.cubicTo(28.6777f, 21.9497f, 26.7782f, 21.9497f, 25.6066f, 23.1213f);
        mPath.lineTo(17.1213f, 31.6066f);
        mPath.cubicTo(15.9497f, 32.7782f, 15.9497f, 34.6777f, 17.1213f, 35.8492f);
        mPath.cubicTo(18.2929f, 37.0208f, 20.1924f, 37.0208f, 21.364f, 35.8492f);
        mPath.lineTo(29.8492f, 27.364f);
        mPath.cubicTo(31.0208f, 26.1924f, 31.0208f, 24.2929f, 29.8492f, 23.1213f);
        mPath.close();
        mPath.moveTo(29.8492f, 23.1213f);
        mTransformedPath.addPath(mPath, mScaleMatrix);
        mTransformedPath.setFillType(Path.FillType.EVEN_ODD);
        mFillPaint.setColor(colorWithAlpha(0xff06a7ff, 1f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);

    }
}

/*
 * Draws a horizontal bar mStrokeWidth high, centred vertically in the bounds: first the full-width
 * track, then the filled part over it from the left edge. setProgress clamps the value and
 * triggers a redraw; alpha and color filter act on the single shared paint.
 */
package com.baidu.netdisk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A horizontal progress bar: a rounded track in the empty color, filled from the left in the
 * process color up to progress / max.
 */
public class ProgressDrawable extends Drawable {

    private final int mMax;

    private final int mEmptyColor;

    private final int mProcessColor;

    private final int mStrokeWidth;

    private final int mCornerRadius;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    private int mProgress;

    public ProgressDrawable(int max, int emptyColor, int processColor, int strokeWidth, int cornerRadius) {
        mMax = max;
        mEmptyColor = emptyColor;
        mProcessColor = processColor;
        mStrokeWidth = strokeWidth;
        mCornerRadius = cornerRadius;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax: with max 100, a progress of 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float top = getBounds().centerY() - mStrokeWidth / 2f;
        mRect.set(getBounds().left, top, getBounds().right, top + mStrokeWidth);
        mPaint.setColor(mEmptyColor);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        // Skipping a max or progress of zero avoids dividing by zero and drawing an empty rounded
        // rect.
        if (mMax > 0 && mProgress > 0) {
            // Only the right edge moves: bounds 200 px wide at progress 25 of 100 give a fill 50
            // px wide, with the same corner radius.
            mRect.right = mRect.left + getBounds().width() * (float) mProgress / mMax;
            mPaint.setColor(mProcessColor);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return mStrokeWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the area above and below the bar stay
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}

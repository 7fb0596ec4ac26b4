/*
 * Rounded image view whose measured height follows its width and a fixed width-to-height ratio.
 * The ratio comes from the fix_aspect_ratio attribute at inflation, or from setRatio later, and
 * defaults to 1. onMeasure replaces only the height spec and lets RoundedImageView finish
 * measuring.
 */
package com.baidu.netdisk.ui.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.baidu.netdisk.component.base.R;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 高度按宽度和固定宽高比计算的 RoundedImageView
 */
public class FixedRatioRoundedImageView extends RoundedImageView {
    public static final float DEFAULT_ASPECT_RATIO = 1.0f;
    private float mRatio = 1.0f;

    public FixedRatioRoundedImageView(Context context) {
        // Created without attributes, the view keeps the field's initial ratio of 1.0.
        super(context);
    }

    public FixedRatioRoundedImageView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FixedRatioRoundedImageView, defStyle, 0);
        // The -1 default marks an unset attribute, so any negative result falls back to 1.0.
        mRatio = a.getFloat(R.styleable.FixedRatioRoundedImageView_fix_aspect_ratio, -1);
        KernelLog.d("RoundedImageView", "mRatio:" + mRatio);
        //未设置或为负数时使用默认比例
        if (mRatio < 0) {
            mRatio = DEFAULT_ASPECT_RATIO;
        }
        a.recycle();
    }

    public FixedRatioRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度由去掉左右 padding 的宽度按 mRatio 算出，沿用 heightMeasureSpec 的 mode
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Rounds to the nearest pixel: content width 300 at ratio 1.5 gives 300 / 1.5 + 0.5 =
        // 200.5, cast to 200.
        int height = (int) (width / mRatio + 0.5f);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, mode));
    }

    public void setRatio(float ratio) {
        // The value is stored as given and used the next time the view is measured.
        this.mRatio = ratio;
    }
}

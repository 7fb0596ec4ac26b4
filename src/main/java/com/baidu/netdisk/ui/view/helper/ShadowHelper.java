/*
 * Keeps one view's shadow settings, read from the UIShadow attributes or set in code, and paints
 * them when the host calls drawShadow from its own draw pass. Every setter invalidates the view so
 * the next draw uses the new value. The shape is inset by the shadow radius, and also by the
 * elevation at the bottom, so the blur fits inside the bounds the view already has.
 */
package com.baidu.netdisk.ui.view.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.netdisk.component_ui_widget.R;

/**
 * Draws a rounded shadow under the view's background: the background's shape filled with its
 * color, with a blurred shadow of the shadow color spreading the shadow radius around it and
 * dropped by the elevation. Layouts call drawShadow before their children.
 */
public class ShadowHelper<T extends View> {

    private final T mView;

    /**
     * Off by default. drawShadow paints nothing until this is set, either from the attribute or
     * through setShadowEnable.
     */
    private boolean mShadowEnable;

    private int mBackgroundColor = Color.TRANSPARENT;

    private int mShadowColor = Color.TRANSPARENT;

    private float mShadowRadius;

    private float mCornerRadius;

    private float mElevation;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    public ShadowHelper(Context context, T view) {
        mView = view;
    }

    public void initShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes every field keeps its default, so the shadow stays off.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIShadow, defStyleAttr, 0);
        // Each read falls back to the field's current value when the attribute is absent. The
        // TypedArray is recycled only after the last read.
        mShadowEnable = a.getBoolean(R.styleable.UIShadow_ui_shadowEnable, mShadowEnable);
        mShadowColor = a.getColor(R.styleable.UIShadow_ui_shadowColor, mShadowColor);
        mShadowRadius = a.getDimension(R.styleable.UIShadow_ui_shadowRadius, mShadowRadius);
        mCornerRadius = a.getDimension(R.styleable.UIShadow_ui_cornerRadius, mCornerRadius);
        mElevation = a.getDimension(R.styleable.UIShadow_ui_shadowElevation, mElevation);
        a.recycle();
        if (mShadowEnable) {
            // ViewGroups start with willNotDraw set; clearing it keeps the view on its normal draw
            // path.
            mView.setWillNotDraw(false);
        }
    }

    public void setShadowEnable(boolean enable) {
        // Disabling leaves the willNotDraw flag cleared; only the check in drawShadow stops the
        // painting.
        mShadowEnable = enable;
        if (enable) {
            mView.setWillNotDraw(false);
        }
        mView.invalidate();
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        mView.invalidate();
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    public void setShadowRadius(float radius) {
        mShadowRadius = radius;
        mView.invalidate();
    }

    public void setShadowRadius(int radius) {
        setShadowRadius((float) radius);
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        mView.invalidate();
    }

    public void setShadowElevation(float elevation) {
        mElevation = elevation;
        mView.invalidate();
    }

    public void setShadowBackgroundColor(int color) {
        mBackgroundColor = color;
        mView.invalidate();
    }

    public void setShadowBackgroundRes(int resId) {
        try {
            mBackgroundColor = ContextCompat.getColor(mView.getContext(), resId);
        } catch (RuntimeException notAColor) {
            // a drawable background keeps the last color
        }
        mView.invalidate();
    }

    /**
     * The view's state changed (focus, press): redraw the shadow for it.
     */
    public void refreshShadow() {
        mView.invalidate();
    }

    /**
     * The shadow is drawn inside the view's bounds, so the specs are kept.
     */
    public int[] measureShadow(int widthMeasureSpec, int heightMeasureSpec) {
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public void drawShadow(Canvas canvas) {
        // Nothing is painted when the shadow is disabled, when the blur radius is zero or
        // negative, or when the shadow color is fully transparent.
        if (!mShadowEnable || mShadowRadius <= 0f || Color.alpha(mShadowColor) == 0) {
            return;
        }
        // The shape is filled with the background color, or with white when that color is fully
        // transparent.
        mPaint.setColor(Color.alpha(mBackgroundColor) == 0 ? Color.WHITE : mBackgroundColor);
        mPaint.setShadowLayer(mShadowRadius, 0f, mElevation, mShadowColor);
        // Example: a 200 by 100 view with radius 10 and elevation 4 gives the rect 10, 10, 190,
        // 86. The blur reaches 10 past that rect and drops 4, so its bottom lands at 100, the
        // view's edge.
        mRect.set(mShadowRadius, mShadowRadius, mView.getWidth() - mShadowRadius,
                mView.getHeight() - mShadowRadius - mElevation);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }
}

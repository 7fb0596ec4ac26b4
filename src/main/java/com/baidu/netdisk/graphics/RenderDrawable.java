/*
 * Exposes a VectorIcon as an Android Drawable. Size, alpha and rotation setters write straight
 * into the icon parameters held by the shared RenderState. Tint list and mode are turned into a
 * PorterDuff filter, which is rebuilt when either of them or the drawable state changes. On draw,
 * the canvas scale is read from its matrix so the icon renders at device-pixel size, and the
 * canvas is shifted to the bounds and optionally mirrored. mutate gives this drawable its own
 * state, so its setters stop reaching other drawables.
 */
package com.baidu.netdisk.graphics;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class RenderDrawable extends Drawable {
    /**
     * SRC_IN keeps the icon's shape and replaces its colours with the tint colour.
     */
    private static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    private RenderState state;
    private PorterDuffColorFilter tintFilter;
    private final float[] matrixValues = new float[9];
    private final Matrix matrix = new Matrix();
    private final Rect bounds = new Rect();
    private boolean mutated;
    private ColorFilter mColorFilter;

    /**
     * Constant state shared by every drawable that newDrawable builds from it, until one of them
     * mutates.
     */
    public static class RenderState extends Drawable.ConstantState {
        private VectorIcon params;
        int changingConfigs;
        PorterDuff.Mode tintMode = DEFAULT_TINT_MODE;
        ColorStateList tintList = null;
        private boolean autoMirrored;

        private RenderState(RenderState copy) {
            if (copy != null) {
                params = copy.params.copy();
                changingConfigs = copy.changingConfigs;
                tintList = copy.tintList;
                tintMode = copy.tintMode;
                autoMirrored = copy.autoMirrored;
            }
        }

        public RenderState(VectorIcon params) {
            this.params = params;
        }

        public static RenderState of(VectorIcon icon) {
            return new RenderState(icon);
        }

        @Override
        public Drawable newDrawable() {
            return new RenderDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs;
        }
    }

    public RenderDrawable(RenderState state) {
        this.state = state;
        this.tintFilter = createTintFilter(state.tintList, state.tintMode);
    }

    @Override
    public void setAlpha(int alpha) {
        if (getAlpha() != alpha) {
            // Stores 0..255 as a fraction: 255 becomes 1.0f and 0 becomes 0f.
            state.params.mAlpha = 1.0f * alpha / 0xFF;
            invalidateSelf();
        }
    }

    public void setWidth(int width) {
        if (getIntrinsicWidth() != width) {
            state.params.mWidth = width;
            // Bounds are reset to the new intrinsic size at the origin, replacing any bounds set
            // from outside.
            setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
            invalidateSelf();
        }
    }

    public void setHeight(int height) {
        if (getIntrinsicHeight() != height) {
            state.params.mHeight = height;
            setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
            invalidateSelf();
        }
    }

    public void setRotation(float rotation) {
        if (getRotation() != rotation) {
            state.params.rotation = rotation;
            invalidateSelf();
        }
    }

    public float getRotation() {
        return state.params.rotation;
    }

    @Override
    public int getAlpha() {
        return (int) (state.params.mAlpha * 255);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.params.mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.params.mHeight;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.mColorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(int tintColor) {
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // The check compares references, so an equal but distinct ColorStateList still rebuilds
        // the filter.
        if (state.tintList != tint) {
            state.tintList = tint;
            tintFilter = createTintFilter(tint, state.tintMode);
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (state.tintMode != tintMode) {
            state.tintMode = tintMode;
            tintFilter = createTintFilter(state.tintList, tintMode);
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        // Reports stateful when the tint list has per-state colours, so the framework calls
        // onStateChange.
        return super.isStateful() || (state != null
                && state.tintList != null && state.tintList.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Whenever a tint is set, the filter is rebuilt for the new state and true is returned,
        // even if the picked colour did not change.
        if (this.state.tintList != null && this.state.tintMode != null) {
            tintFilter = createTintFilter(this.state.tintList, this.state.tintMode);
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations()
                | state.getChangingConfigurations();
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // Picks the colour for the drawable's current state, falling back to transparent when no
        // state matches.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    @Override
    public ConstantState getConstantState() {
        state.changingConfigs = getChangingConfigurations();
        return state;
    }

    @Override
    public Drawable mutate() {
        // Only the first mutate copies the state; later calls just return this.
        if (!mutated && super.mutate() == this) {
            state = new RenderState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        copyBounds(bounds);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }

        // An explicit colour filter takes precedence over the tint filter.
        ColorFilter colorFilter = mColorFilter == null ? tintFilter : mColorFilter;
        canvas.getMatrix(matrix);
        matrix.getValues(matrixValues);
        float canvasScaleX = Math.abs(matrixValues[Matrix.MSCALE_X]);
        float canvasScaleY = Math.abs(matrixValues[Matrix.MSCALE_Y]);
        float canvasSkewX = Math.abs(matrixValues[Matrix.MSKEW_X]);
        float canvasSkewY = Math.abs(matrixValues[Matrix.MSKEW_Y]);
        // Under skew, the scale entries no longer give the pixel size, so scale 1 is used and the
        // icon renders at its bounds size.
        if (canvasSkewX != 0 || canvasSkewY != 0) {
            canvasScaleX = 1.0f;
            canvasScaleY = 1.0f;
        }
        // For example, 48x48 bounds on a canvas scaled by 2 render at 96x96 pixels, while the
        // rectangle stays 48x48 in canvas units.
        int scaledDstWidth = (int) (bounds.width() * canvasScaleX);
        int scaledDstHeight = (int) (bounds.height() * canvasScaleY);
        if (scaledDstWidth <= 0 || scaledDstHeight <= 0) {
            return;
        }

        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        boolean needMirroring = shouldMirror();
        if (needMirroring) {
            // Translating by the width and then flipping x maps 0..width onto width..0, mirroring
            // the icon inside its own bounds.
            canvas.translate(bounds.width(), 0);
            canvas.scale(-1.0f, 1.0f);
        }

        // The canvas already sits at bounds.left/top, so the destination starts at the origin.
        // bounds is a copy, so the drawable's real bounds stay untouched.
        bounds.offsetTo(0, 0);

        state.params.render(canvas, scaledDstWidth, scaledDstHeight, colorFilter, bounds);

        // Undoes the translation and mirroring so the caller's canvas is left as it was.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Mirrors only when auto-mirroring is on, the API level is 17 or newer and the layout
     * direction is right-to-left.
     */
    private boolean shouldMirror() {
        // Before API 23 the layout direction is taken from the callback view, if there is one.
        return isAutoMirrored() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        : getCallback() instanceof View
                                && ((View) getCallback()).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean isAutoMirrored() {
        return state.autoMirrored;
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        // Writes to the state, so before mutate this changes every drawable sharing it.
        this.state.autoMirrored = mirrored;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Shared state and helpers for icons drawn with Canvas calls. render picks a renderer for the
 * current canvas, drawContent applies rotation, and draw forwards to drawIcon, which subclasses
 * fill in. The unit helpers convert dp to pixels using the density read at construction, and the
 * colour helpers scale a colour's alpha.
 */
package com.baidu.netdisk.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Base of the code-drawn icons: intrinsic size, alpha and rotation that RenderDrawable reads and
 * writes, the scratch paths, matrices and paints the icons draw with, and the unit and colour
 * helpers they call. Paints start null; each icon creates and styles its own on first draw.
 */
public abstract class VectorIcon implements Cloneable {
    /**
     * render treats only exactly 1f as opaque; any other value, even 0.999f, counts as translucent
     * when choosing a renderer.
     */
    public float mAlpha = 1f;
    public int mWidth;
    public int mHeight;
    /**
     * Degrees, clockwise about the drawing area's centre, applied by drawContent.
     */
    public float rotation;

    /**
     * Scratch objects shared with subclasses. Object.clone copies these references, so a copy made
     * by copy() draws into the same Path, Matrix and Paint objects as its source.
     */
    protected Path mPath = new Path();
    protected Path path = new Path();
    protected Path drawPath = new Path();
    protected Path fillPath = new Path();
    protected Path outPath = new Path();
    protected Path outputPath = new Path();
    protected Path outlinePath = new Path();
    protected Path scaledPath = new Path();
    protected Path combinedPath = new Path();
    protected Path iconPath = new Path();
    protected Path renderPath = new Path();
    protected Path transformedPath = new Path();
    protected Path mScaledPath = new Path();
    protected Path mTransformedPath = new Path();
    protected Path mDrawPath = new Path();
    protected Path mRenderPath = new Path();

    protected Matrix matrix = new Matrix();
    protected Matrix mMatrix = new Matrix();
    protected Matrix scaleMatrix = new Matrix();
    protected Matrix mScaleMatrix = new Matrix();
    protected Matrix transform = new Matrix();
    protected Matrix iconMatrix = new Matrix();
    protected Matrix renderMatrix = new Matrix();

    protected Paint paint;
    protected Paint mPaint;
    protected Paint fillPaint;
    protected Paint strokePaint;
    protected Paint mFillPaint;
    protected Paint mStrokePaint;

    private final float density;
    private Renderer renderer;
    private boolean rendererHardware;
    private boolean rendererOpaque;

    public VectorIcon(Context context) {
        // Read once, so an icon keeps the density of the context it was created with.
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Draws the icon into a width x height area at the canvas origin; icons override this or
     * drawIcon.
     */
    public void draw(Canvas c, int w, int h, ColorFilter colorFilter) {
        // The base drawIcon is empty, so a subclass that overrides neither method draws nothing.
        drawIcon(c, w, h, colorFilter);
    }

    public void drawIcon(Canvas canvas, int width, int height, ColorFilter colorFilter) {
    }

    /**
     * Draws through a renderer chosen for the canvas and alpha; a new one is made when either
     * changes.
     */
    public void render(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect dstRect) {
        boolean hardware = canvas.isHardwareAccelerated();
        boolean opaque = mAlpha == 1f;
        // The flags hold the canvas and alpha state the cached renderer was made for; other
        // changes, such as size or colour filter, never trigger a new renderer.
        if (renderer == null || rendererHardware != hardware || rendererOpaque != opaque) {
            renderer = RendererFactory.create(this, canvas);
            rendererHardware = hardware;
            rendererOpaque = opaque;
        }
        renderer.draw(canvas, width, height, colorFilter, dstRect);
    }

    /**
     * Draws the content, turned by rotation degrees about its centre.
     */
    public void drawContent(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        if (rotation == 0f) {
            draw(canvas, width, height, colorFilter);
            return;
        }
        // restoreToCount undoes the rotation along with any saves that draw leaves unbalanced; for
        // example, a 48x48 icon turns about (24, 24).
        int saveCount = canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        draw(canvas, width, height, colorFilter);
        canvas.restoreToCount(saveCount);
    }

    /**
     * A copy with the same size, alpha and rotation and its own renderer cache.
     */
    public VectorIcon copy() {
        try {
            VectorIcon copy = (VectorIcon) clone();
            copy.renderer = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel: 24 dp at density 2.75 gives 66, and 1.5 dp at 3.0 gives 5
        // because 4.5 rounds up. All the aliases below return this.
        return Math.round(value * density);
    }

    protected int dpToPx(float value) {
        return dp(value);
    }

    protected int dipToPixels(float value) {
        return dp(value);
    }

    protected int toPx(float value) {
        return dp(value);
    }

    protected int toPixels(float value) {
        return dp(value);
    }

    protected int scaleSize(float value) {
        return dp(value);
    }

    /**
     * The colour with its alpha multiplied by the given factor (0..1).
     */
    protected int withAlpha(int color, float alpha) {
        // Scales the existing alpha, then clamps it to 0..255 before putting it in the top byte;
        // the RGB bits pass through unchanged. For example, 0x80FF0000 with 0.5 gives 0x40FF0000,
        // and a factor of 3 on alpha 0x80 clamps to 0xFF.
        int a = Math.round(Color.alpha(color) * alpha);
        return (Math.max(0, Math.min(255, a)) << 24) | (color & 0x00FFFFFF);
    }

    protected int colorWithAlpha(int color, float alpha) {
        return withAlpha(color, alpha);
    }

    protected int applyAlpha(int color, float alpha) {
        return withAlpha(color, alpha);
    }

    protected int color(int color, float alpha) {
        return withAlpha(color, alpha);
    }
}

/*
 * Draws an archive-style icon onto a Canvas from fixed path coordinates in a 39 by 34.5 unit
 * design box, scaled to the size it is asked for. draw builds three shapes in order. First it
 * strokes the outline of a rounded box whose bottom edge is left open between x 7.76 and 31.34.
 * Then it fills a triangle that sits in that gap and reaches below the box, and finally a block
 * over the upper part of the box. All three shapes reuse the mPath, mScaledPath and mMatrix fields
 * from VectorIcon, so each one is reset, built and drawn before the next begins.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class ArchiveIcon extends VectorIcon {

    /**
     * The design size of 39 by 34.5 units, passed through toPixels, becomes the icon's own width
     * and height. draw divides by the same two numbers, so changing one means changing the other.
     */
    public ArchiveIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(39.0f);
        mHeight = toPixels(34.5f);
    }

    @Override
    public void draw(Canvas canvas, int forcedWidth, int forcedHeight, ColorFilter colorFilter) {
        // The float literal divisors make these float divisions even though the sizes are ints;
        // for example, forcedWidth 78 and forcedHeight 69 give sx 2 and sy 2, so the point (39,
        // 34.5) lands at (78, 69).
        float sx = forcedWidth / 39.0f;
        float sy = forcedHeight / 34.5f;
        float strokeWidth;

        // The stroke width follows the smaller axis, so a non-square size does not thicken the
        // outline beyond the narrower side; 78 by 34 gives sx 2 and sy about 0.986, so scale is
        // about 0.986 and the 3-unit stroke becomes about 2.96 px.
        float scale = Math.min(sx, sy);

        ///////////////////////////////////////////////////////////////
        //// icon stroke draw
        ///////////////////////////////////////////////////////////////

        mPath.reset();
        mScaledPath.reset();
        // mMatrix is reset to identity before postScale because it is a shared field; without the
        // reset, each section's postScale would multiply onto the previous one and scale the
        // second shape by sx squared.
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // The outline starts at the left end of the bottom gap and runs up the left side, across
        // the top and down the right side. Each corner is three short curves, and the outline
        // stops at x 31.34 so the bottom edge stays open where the triangle sits.
        mPath.moveTo(7.76f,28.5f);
        mPath.lineTo(3.01f,28.5f);
        mPath.cubicTo(2.7444527f,28.501776f,2.483136f,28.433004f,2.2528646f,28.300741f);
        mPath.cubicTo(2.0225933f,28.168478f,1.8315227f,27.977406f,1.6992592f,27.747135f);
        mPath.cubicTo(1.5669957f,27.516863f,1.4982237f,27.255547f,1.5f,26.99f);
        mPath.rLineTo(0.0f,-24.0f);
        mPath.cubicTo(1.5017494f,2.7267127f,1.57279f,2.4684691f,1.705952f,2.2413325f);
        mPath.cubicTo(1.839114f,2.014196f,2.0297616f,1.8260735f,2.2586534f,1.6959518f);
        mPath.cubicTo(2.4875453f,1.5658301f,2.746713f,1.4982389f,3.01f,1.5f);
        mPath.rLineTo(33.0f,0.0f);
        mPath.cubicTo(36.273285f,1.5017492f,36.53153f,1.5727895f,36.758667f,1.7059513f);
        mPath.cubicTo(36.9858f,1.8391132f,37.173927f,2.0297608f,37.304047f,2.2586527f);
        mPath.cubicTo(37.43417f,2.4875448f,37.501762f,2.7467127f,37.5f,3.01f);
        mPath.rLineTo(0.0f,24.0f);
        mPath.cubicTo(37.49825f,27.273287f,37.42721f,27.53153f,37.29405f,27.758667f);
        mPath.cubicTo(37.160885f,27.985804f,36.970238f,28.173925f,36.74135f,28.304049f);
        mPath.cubicTo(36.512455f,28.43417f,36.25329f,28.50176f,35.99f,28.5f);
        mPath.lineTo(31.34f,28.5f);
        // The geometry is built in design units in mPath and scaled into mScaledPath here;
        // mScaledPath had to be reset above because addPath appends rather than replaces.
        mScaledPath.addPath(mPath, mMatrix);
        // The paint is created once and then kept in the field, so the settings below are applied
        // again on every draw and in every section rather than only at creation.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4);
        mStrokePaint.setColor(applyAlpha(0xFF03081A, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // The outline is inset by 1.5 units, so half of this 3-unit stroke reaches exactly to the
        // 0 and 39 edges of the design box and the outline's sides are not cut off.
        strokeWidth = 3.000000f;
        strokeWidth *= scale;
        mStrokePaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(mScaledPath, mStrokePaint);

        ///////////////////////////////////////////////////////////////
        //// icon arrow down fill draw
        ///////////////////////////////////////////////////////////////

        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // The triangle starts just right of its apex at (20.7, 24.11) and runs down the right
        // side. It rounds the bottom-right corner, follows the flat base at y 34.52 left to x
        // 13.5, rounds the bottom-left corner, then climbs back over the rounded apex.
        mPath.moveTo(20.7f,24.11f);
        mPath.rLineTo(6.0f,8.0f);
        mPath.cubicTo(26.860054f,32.321045f,26.961386f,32.570766f,26.993654f,32.833664f);
        mPath.cubicTo(27.02592f,33.09656f,26.987986f,33.363377f,26.88372f,33.606865f);
        mPath.cubicTo(26.779455f,33.85035f,26.612535f,34.06193f,26.400002f,34.22f);
        mPath.cubicTo(26.139084f,34.412186f,25.824047f,34.5172f,25.500002f,34.52f);
        mPath.lineTo(13.5f,34.52f);
        mPath.cubicTo(13.235581f,34.520008f,12.975802f,34.450096f,12.747102f,34.31738f);
        mPath.cubicTo(12.5184f,34.184666f,12.328807f,33.99381f,12.197614f,33.76423f);
        mPath.cubicTo(12.0664215f,33.534653f,11.998238f,33.274414f,12.0f,33.010002f);
        mPath.cubicTo(11.998536f,32.68527f,12.10399f,32.368908f,12.3f,32.11f);
        mPath.rLineTo(6.0f,-8.0f);
        mPath.cubicTo(18.45698f,23.898348f,18.666998f,23.73175f,18.908821f,23.627052f);
        mPath.cubicTo(19.150644f,23.522356f,19.415842f,23.483208f,19.677603f,23.513567f);
        mPath.cubicTo(19.939363f,23.543926f,20.188559f,23.642733f,20.4f,23.800001f);
        mPath.cubicTo(20.517076f,23.885319f,20.618567f,23.99019f,20.7f,24.11f);
        mPath.close();
        mPath.moveTo(20.7f,24.11f);
        mScaledPath.addPath(mPath, mMatrix);
        // With a single closed contour, even-odd fills the same area as the default rule.
        // Path.reset keeps the fill type, so this setting also carries into the next section.
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        // This is the only place mFillPaint is created in this method; the rectangle section below
        // uses it with no null check, so it must stay after this block.
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }
        mFillPaint.setColor(applyAlpha(0xFF03081A, 1.0f));
        mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(mScaledPath, mFillPaint);

        ///////////////////////////////////////////////////////////////
        //// icon rect top fill draw
        ///////////////////////////////////////////////////////////////

        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // This is a plain 36 by 19 rectangle from (1.5, 1.5) to (37.5, 20.5). It lines up with the
        // centre line of the outline's left, top and right sides, so the top of the box reads as
        // solid.
        mPath.moveTo(1.5f,1.5f);
        mPath.rLineTo(36.0f,0.0f);
        mPath.rLineTo(0.0f,19.0f);
        mPath.rLineTo(-36.0f,0.0f);
        mPath.close();
        mPath.moveTo(1.5f,1.5f);
        mScaledPath.addPath(mPath, mMatrix);
        mFillPaint.setColor(applyAlpha(0xFF03081A, 1.0f));
        mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
    }
}

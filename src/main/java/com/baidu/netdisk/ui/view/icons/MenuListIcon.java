/*
 * Draws a list-menu glyph on an 18 by 18 design grid: three horizontal bars with round ends on the
 * right and three round dots on the left, one dot per bar, all in the same grey. drawIcon builds
 * the six shapes one at a time in the same reusable path. Every pass follows the same order: clear
 * the path and its scaled copy, reset the matrix to identity and scale it, trace the shape, copy
 * it through the matrix and fill it. The scale factors are worked out once at the top and shared
 * by all six passes.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class MenuListIcon extends VectorIcon {
    public MenuListIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(18);
        mHeight = dp(18);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int maxSize, ColorFilter filter) {
        // Width scales by size and height by maxSize, each against the 18-unit grid; with size 36
        // and maxSize 36 both factors are 2, so the top bar covers roughly x 9.81 to 32.77 and y 6
        // to 10 in pixels.
        final float scaleW = size * 1f / 18;
        final float scaleH = maxSize * 1f / 18;
        mPath.reset();
        scaledPath.reset();
        // setValues restores the identity first because postScale multiplies onto whatever the
        // matrix already holds; skipping it would compound the scale left by the previous draw or
        // pass.
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Top bar: a 2-unit-tall strip from y 3 to 5, straight along its long edges, with a half
        // circle of radius 1 centred at x 15.3826 on the right, drawn as three cubic segments, and
        // a matching half circle centred at x 5.9043 on the left, drawn as two.
        mPath.moveTo(5.9043f, 3f);
        mPath.lineTo(15.3826f, 3f);
        mPath.cubicTo(15.558124f, 2.9999998f, 15.730592f, 3.0462124f, 15.8826f, 3.1339743f);
        mPath.cubicTo(16.034609f, 3.221736f, 16.160864f, 3.3479917f, 16.248627f, 3.4999998f);
        mPath.cubicTo(16.336388f, 3.6520076f, 16.3826f, 3.8244762f, 16.3826f, 4f);
        mPath.lineTo(16.3826f, 4f);
        mPath.cubicTo(16.3826f, 4.1755238f, 16.336388f, 4.3479924f, 16.248627f, 4.5000005f);
        mPath.cubicTo(16.160864f, 4.652008f, 16.034609f, 4.778264f, 15.8826f, 4.866026f);
        mPath.cubicTo(15.730592f, 4.9537873f, 15.558124f, 5f, 15.3826f, 5f);
        mPath.lineTo(5.9043f, 5f);
        mPath.cubicTo(5.6391854f, 5f, 5.384658f, 4.8945713f, 5.1971936f, 4.7071066f);
        mPath.cubicTo(5.009729f, 4.5196424f, 4.9043f, 4.265115f, 4.9043f, 4f);
        mPath.lineTo(4.9043f, 4f);
        mPath.cubicTo(4.9043f, 3.7348852f, 5.009729f, 3.4803576f, 5.1971936f, 3.2928932f);
        mPath.cubicTo(5.384658f, 3.1054287f, 5.6391854f, 3f, 5.9043f, 3f);
        mPath.close();
        mPath.moveTo(5.9043f, 3f);
        scaledPath.addPath(mPath, scaleMatrix);

        // The fill paint is only created here, in the first pass; the later passes use it without
        // a null check, so this pass has to stay first.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // Colour and filter are set again on every draw since the paint is kept between calls and
        // the filter argument can differ each time.
        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        // Each later pass repeats the reset and rescale, because the previous shape is still in
        // both paths and would otherwise be filled again together with the new one.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Middle bar: the top bar moved down by 5 units, spanning y 8 to 10.
        mPath.moveTo(5.9043f, 8f);
        mPath.lineTo(15.3826f, 8f);
        mPath.cubicTo(15.558124f, 8f, 15.730592f, 8.046212f, 15.8826f, 8.133974f);
        mPath.cubicTo(16.034609f, 8.221736f, 16.160864f, 8.347992f, 16.248627f, 8.5f);
        mPath.cubicTo(16.336388f, 8.652008f, 16.3826f, 8.824476f, 16.3826f, 9f);
        mPath.lineTo(16.3826f, 9f);
        mPath.cubicTo(16.3826f, 9.175524f, 16.336388f, 9.347992f, 16.248627f, 9.5f);
        mPath.cubicTo(16.160864f, 9.652008f, 16.034609f, 9.778264f, 15.8826f, 9.866026f);
        mPath.cubicTo(15.730592f, 9.953788f, 15.558124f, 10f, 15.3826f, 10f);
        mPath.lineTo(5.9043f, 10f);
        mPath.cubicTo(5.6391854f, 10f, 5.384658f, 9.894571f, 5.1971936f, 9.707107f);
        mPath.cubicTo(5.009729f, 9.519642f, 4.9043f, 9.265115f, 4.9043f, 9f);
        mPath.lineTo(4.9043f, 9f);
        mPath.cubicTo(4.9043f, 8.734885f, 5.009729f, 8.480358f, 5.1971936f, 8.292893f);
        mPath.cubicTo(5.384658f, 8.105429f, 5.6391854f, 8f, 5.9043f, 8f);
        mPath.close();
        mPath.moveTo(5.9043f, 8f);
        scaledPath.addPath(mPath, scaleMatrix);

        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Bottom bar: another 5 units lower, spanning y 13 to 15, so the three bars are evenly
        // spaced.
        mPath.moveTo(5.9043f, 13f);
        mPath.lineTo(15.3826f, 13f);
        mPath.cubicTo(15.558124f, 13f, 15.730592f, 13.046212f, 15.8826f, 13.133974f);
        mPath.cubicTo(16.034609f, 13.221736f, 16.160864f, 13.347992f, 16.248627f, 13.5f);
        mPath.cubicTo(16.336388f, 13.652008f, 16.3826f, 13.824476f, 16.3826f, 14f);
        mPath.lineTo(16.3826f, 14f);
        mPath.cubicTo(16.3826f, 14.175524f, 16.336388f, 14.347992f, 16.248627f, 14.5f);
        mPath.cubicTo(16.160864f, 14.652008f, 16.034609f, 14.778264f, 15.8826f, 14.866026f);
        mPath.cubicTo(15.730592f, 14.953788f, 15.558124f, 15f, 15.3826f, 15f);
        mPath.lineTo(5.9043f, 15f);
        mPath.cubicTo(5.6391854f, 15f, 5.384658f, 14.894571f, 5.1971936f, 14.707107f);
        mPath.cubicTo(5.009729f, 14.519642f, 4.9043f, 14.265115f, 4.9043f, 14f);
        mPath.lineTo(4.9043f, 14f);
        mPath.cubicTo(4.9043f, 13.734885f, 5.009729f, 13.480358f, 5.1971936f, 13.292893f);
        mPath.cubicTo(5.384658f, 13.105429f, 5.6391854f, 13f, 5.9043f, 13f);
        mPath.close();
        mPath.moveTo(5.9043f, 13f);
        scaledPath.addPath(mPath, scaleMatrix);

        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Top dot: a circle of radius 1.25 around (2.8193, 4), on the top bar's centre line; its
        // right half uses three cubic segments and its left half two. At scale 2 it becomes a dot
        // of radius 2.5 px centred near (5.64, 8).
        mPath.moveTo(2.8193f, 2.75f);
        mPath.lineTo(2.8193f, 2.75f);
        mPath.cubicTo(3.0387044f, 2.75f, 3.25429f, 2.807766f, 3.4443f, 2.917468f);
        mPath.cubicTo(3.63431f, 3.0271704f, 3.7921295f, 3.1849902f, 3.9018319f, 3.375f);
        mPath.cubicTo(4.011534f, 3.5650098f, 4.0693f, 3.7805955f, 4.0693f, 4f);
        mPath.lineTo(4.0693f, 4f);
        mPath.cubicTo(4.0693f, 4.2194047f, 4.011534f, 4.4349904f, 3.9018319f, 4.625f);
        mPath.cubicTo(3.7921295f, 4.81501f, 3.63431f, 4.97283f, 3.4443f, 5.082532f);
        mPath.cubicTo(3.25429f, 5.192234f, 3.0387044f, 5.25f, 2.8193f, 5.25f);
        mPath.lineTo(2.8193f, 5.25f);
        mPath.cubicTo(2.4879065f, 5.25f, 2.169747f, 5.118214f, 1.9354166f, 4.8838835f);
        mPath.cubicTo(1.701086f, 4.649553f, 1.5693f, 4.3313932f, 1.5693f, 4f);
        mPath.lineTo(1.5693f, 4f);
        mPath.cubicTo(1.5693f, 3.6686065f, 1.701086f, 3.3504472f, 1.9354166f, 3.1161165f);
        mPath.cubicTo(2.169747f, 2.881786f, 2.4879065f, 2.75f, 2.8193f, 2.75f);
        mPath.close();
        mPath.moveTo(2.8193f, 2.75f);
        scaledPath.addPath(mPath, scaleMatrix);

        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Middle dot, 5 units below the top one and centred on the middle bar at y 9.
        mPath.moveTo(2.8193f, 7.75f);
        mPath.lineTo(2.8193f, 7.75f);
        mPath.cubicTo(3.0387044f, 7.75f, 3.25429f, 7.807766f, 3.4443f, 7.917468f);
        mPath.cubicTo(3.63431f, 8.02717f, 3.7921295f, 8.18499f, 3.9018319f, 8.375f);
        mPath.cubicTo(4.011534f, 8.56501f, 4.0693f, 8.780596f, 4.0693f, 9f);
        mPath.lineTo(4.0693f, 9f);
        mPath.cubicTo(4.0693f, 9.219404f, 4.011534f, 9.43499f, 3.9018319f, 9.625f);
        mPath.cubicTo(3.7921295f, 9.81501f, 3.63431f, 9.97283f, 3.4443f, 10.082532f);
        mPath.cubicTo(3.25429f, 10.192234f, 3.0387044f, 10.25f, 2.8193f, 10.25f);
        mPath.lineTo(2.8193f, 10.25f);
        mPath.cubicTo(2.4879065f, 10.25f, 2.169747f, 10.118214f, 1.9354166f, 9.883883f);
        mPath.cubicTo(1.701086f, 9.649553f, 1.5693f, 9.331393f, 1.5693f, 9f);
        mPath.lineTo(1.5693f, 9f);
        mPath.cubicTo(1.5693f, 8.668607f, 1.701086f, 8.350447f, 1.9354166f, 8.116117f);
        mPath.cubicTo(2.169747f, 7.881786f, 2.4879065f, 7.75f, 2.8193f, 7.75f);
        mPath.close();
        mPath.moveTo(2.8193f, 7.75f);
        scaledPath.addPath(mPath, scaleMatrix);

        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);


        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        scaleMatrix.postScale(scaleW, scaleH);

        // Bottom dot, centred at y 14 to line up with the bottom bar.
        mPath.moveTo(2.8193f, 12.75f);
        mPath.lineTo(2.8193f, 12.75f);
        mPath.cubicTo(3.0387044f, 12.75f, 3.25429f, 12.807766f, 3.4443f, 12.917468f);
        mPath.cubicTo(3.63431f, 13.02717f, 3.7921295f, 13.18499f, 3.9018319f, 13.375f);
        mPath.cubicTo(4.011534f, 13.56501f, 4.0693f, 13.780596f, 4.0693f, 14f);
        mPath.lineTo(4.0693f, 14f);
        mPath.cubicTo(4.0693f, 14.219404f, 4.011534f, 14.43499f, 3.9018319f, 14.625f);
        mPath.cubicTo(3.7921295f, 14.81501f, 3.63431f, 14.97283f, 3.4443f, 15.082532f);
        mPath.cubicTo(3.25429f, 15.192234f, 3.0387044f, 15.25f, 2.8193f, 15.25f);
        mPath.lineTo(2.8193f, 15.25f);
        mPath.cubicTo(2.4879065f, 15.25f, 2.169747f, 15.118214f, 1.9354166f, 14.883883f);
        mPath.cubicTo(1.701086f, 14.649553f, 1.5693f, 14.331393f, 1.5693f, 14f);
        mPath.lineTo(1.5693f, 14f);
        mPath.cubicTo(1.5693f, 13.668607f, 1.701086f, 13.350447f, 1.9354166f, 13.116117f);
        mPath.cubicTo(2.169747f, 12.881786f, 2.4879065f, 12.75f, 2.8193f, 12.75f);
        mPath.close();
        mPath.moveTo(2.8193f, 12.75f);
        scaledPath.addPath(mPath, scaleMatrix);

        fillPaint.setColor(colorWithAlpha(0xFFA2ABBD, 1.0f));
        fillPaint.setColorFilter(filter);
        // This last fill ends the method; both paths still hold the bottom dot afterwards, and the
        // next call clears them before drawing.
        canvas.drawPath(scaledPath, fillPaint);


    }
}

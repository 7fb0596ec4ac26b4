/*
 * Fills two layers on a 20-unit grid scaled to the requested size. The first is the whole 20 by 20
 * square, drawn with an alpha argument of 0. The second is one opaque outline: a thick curve
 * sagging from (3.1, 5.9) through about (9.9, 10.9) up to (16.7, 6.2), with four rounded spokes
 * pointing out and down from its underside. Both layers share the inherited path, matrix and paint
 * fields, so each one resets them before building.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class SpeedometerIcon extends VectorIcon {

    public SpeedometerIcon(Context context) {
        super(context);

        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Both layers use these values. A 40 by 30 target gives scaleX 2 and scaleY 1.5, so the
        // shape stretches instead of keeping its proportions.
        float scaleX = width / 20f;
        float scaleY = height / 20f;

        mPath.reset();
        fillPath.reset();
        // The matrix is set to identity first because postScale multiplies onto whatever it
        // already holds.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // Fully transparent bounding square
        mPath.moveTo(0, 0);
        mPath.rLineTo(20f, 0);
        mPath.rLineTo(0, 20f);
        mPath.rLineTo(-20f, 0);
        mPath.close();
        mPath.moveTo(0, 0);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFFD8D8D8, 0));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);

        // This reset is required: fillPath still holds the scaled square from the first layer, and
        // without it addPath would refill that square at full alpha.
        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        // The trace runs along the curve's top edge from left to right, then back along its
        // underside. It detours out and back for each spoke, and the spokes end near (19.2, 9.9),
        // (15.1, 13.4), (5.2, 13.4) and (0.8, 9.9).
        mPath.moveTo(3.1468f, 5.8646f);
        mPath.cubicTo(4.2489f, 8.763f, 6.9458f, 10.8847f, 9.888f, 10.8847f);
        mPath.cubicTo(13.0501f, 10.8847f, 15.3806f, 9.1702f, 16.712f, 6.1772f);
        mPath.cubicTo(16.9029f, 5.7483f, 17.4052f, 5.5552f, 17.8342f, 5.746f);
        mPath.cubicTo(18.2631f, 5.9369f, 18.4561f, 6.4392f, 18.2653f, 6.8682f);
        mPath.cubicTo(18.0111f, 7.4395f, 17.7232f, 7.9742f, 17.403f, 8.4694f);
        mPath.lineTo(19.2022f, 9.9289f);
        mPath.cubicTo(19.5667f, 10.2247f, 19.6225f, 10.76f, 19.3268f, 11.1245f);
        mPath.cubicTo(19.0556f, 11.4587f, 18.5833f, 11.5334f, 18.2256f, 11.3157f);
        mPath.lineTo(18.1311f, 11.2491f);
        mPath.lineTo(16.3638f, 9.8156f);
        mPath.cubicTo(15.6913f, 10.5447f, 14.9233f, 11.1429f, 14.0678f, 11.5943f);
        mPath.lineTo(15.0648f, 13.4273f);
        mPath.cubicTo(15.289f, 13.8398f, 15.1364f, 14.3559f, 14.724f, 14.5801f);
        mPath.cubicTo(14.3433f, 14.7871f, 13.8742f, 14.673f, 13.628f, 14.3298f);
        mPath.lineTo(13.5712f, 14.2393f);
        mPath.lineTo(12.4794f, 12.2323f);
        mPath.cubicTo(11.6731f, 12.4641f, 10.8077f, 12.5847f, 9.888f, 12.5847f);
        mPath.cubicTo(9.158f, 12.5847f, 8.4435f, 12.4834f, 7.7565f, 12.2937f);
        mPath.lineTo(6.715f, 14.2351f);
        mPath.cubicTo(6.4931f, 14.6488f, 5.9779f, 14.8043f, 5.5642f, 14.5824f);
        mPath.cubicTo(5.1823f, 14.3775f, 5.0205f, 13.9227f, 5.1724f, 13.5286f);
        mPath.lineTo(5.217f, 13.4315f);
        mPath.lineTo(6.1607f, 11.672f);
        mPath.cubicTo(5.2283f, 11.1969f, 4.3762f, 10.5533f, 3.6425f, 9.782f);
        mPath.lineTo(1.8753f, 11.2442f);
        mPath.cubicTo(1.5136f, 11.5435f, 0.9778f, 11.4929f, 0.6785f, 11.1313f);
        mPath.cubicTo(0.4041f, 10.7998f, 0.4237f, 10.3219f, 0.7075f, 10.014f);
        mPath.lineTo(0.7914f, 9.9345f);
        mPath.lineTo(2.5812f, 8.4535f);
        mPath.cubicTo(2.1704f, 7.8377f, 1.8251f, 7.1717f, 1.5578f, 6.4687f);
        mPath.cubicTo(1.391f, 6.0299f, 1.6115f, 5.539f, 2.0503f, 5.3722f);
        mPath.cubicTo(2.4891f, 5.2053f, 2.98f, 5.4258f, 3.1468f, 5.8646f);
        mPath.close();
        mPath.moveTo(3.1468f, 5.8646f);
        fillPath.addPath(mPath, matrix);
        fillPath.setFillType(Path.FillType.WINDING);
        // The first layer has already built fillPaint, so this block must stay after it.
        fillPaint.setColor(applyAlpha(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(fillPath, fillPaint);
    }

}

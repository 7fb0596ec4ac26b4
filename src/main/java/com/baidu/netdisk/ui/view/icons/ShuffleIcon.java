/*
 * Fills a shuffle glyph: two bands that cross in the middle, each starting with a rounded end near
 * x 1.8 on the left and ending in an arrowhead near x 22 that points right. The whole outline is
 * one closed contour in 24x24 units. It is rebuilt on every draw, scaled by the matrix to the
 * target size and filled with the even-odd rule, using a fill paint created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class ShuffleIcon extends VectorIcon {
    public ShuffleIcon(Context context) {
        super(context);

        // 设置默认的透明度为 1.0f
        this.mAlpha = 1.0f;
        // 设置默认的宽度
        mWidth = dpToPx(24.0f);
        // 设置默认的高度
        mHeight = dpToPx(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        // 计算宽度缩放的比例
        float sx = width / 24.0f;
        // 计算高度缩放的比例
        float sy = height / 24.0f;

        // 清空 path
        mPath.reset();
        // 清空绘制用的 path
        mRenderPath.reset();
        // 重置矩阵
        mMatrix.setValues(new float[]{1f, 0f, 0f,0f, 1f, 0f,0f, 0f, 1f});
        // 设置缩放比例
        mMatrix.postScale(sx, sy);

        // path:1
        mPath.moveTo(18.3979f, 4.9182f);
        mPath.lineTo(18.3979f, 5.9678f);
        mPath.cubicTo(18.1786f, 5.9742f, 17.7947f, 5.9916f, 17.7183f, 6.0189f);
        mPath.cubicTo(16.8628f, 6.1291f, 16.0308f, 6.408f, 15.2784f, 6.8392f);
        mPath.cubicTo(14.28f, 7.4111f, 13.4433f, 8.2408f, 12.862f, 9.2345f);
        // The outline dips to (12.29, 10.21), the upper notch where the two bands cross, then
        // climbs back up the other band.
        mPath.lineTo(12.2925f, 10.2072f);
        mPath.lineTo(11.7229f, 9.2345f);
        mPath.cubicTo(11.1417f, 8.2408f, 10.305f, 7.4134f, 9.3065f, 6.8392f);
        mPath.cubicTo(8.3081f, 6.2673f, 7.1714f, 5.965f, 6.0183f, 5.965f);
        mPath.lineTo(2.73f, 5.965f);
        // Two half-turn curves of radius about 0.94 (x 1.7925 to 2.73) make the rounded left end
        // of the upper band, taking it from y 5.965 to 7.84.
        mPath.cubicTo(2.212f, 5.965f, 1.7925f, 6.3845f, 1.7925f, 6.9025f);
        mPath.cubicTo(1.7925f, 7.4205f, 2.212f, 7.84f, 2.73f, 7.84f);
        mPath.lineTo(6.0183f, 7.84f);
        mPath.cubicTo(7.6917f, 7.84f, 9.2597f, 8.7377f, 10.1058f, 10.1814f);
        // The inner edge reaches (11.21, 12.06), the left corner of the gap between the crossing
        // bands; the right corner is at (13.38, 12.06).
        mPath.lineTo(11.2073f, 12.0611f);
        mPath.lineTo(10.1503f, 13.8658f);
        mPath.cubicTo(9.3019f, 15.3119f, 7.7362f, 16.2072f, 6.0628f, 16.2072f);
        mPath.lineTo(2.73f, 16.2072f);
        // The same rounded end as the upper band, here from y 16.21 to 18.08.
        mPath.cubicTo(2.212f, 16.2072f, 1.7925f, 16.6267f, 1.7925f, 17.1447f);
        mPath.cubicTo(1.7925f, 17.6627f, 2.212f, 18.0822f, 2.73f, 18.0822f);
        mPath.lineTo(6.0581f, 18.0845f);
        mPath.lineTo(6.0628f, 18.0845f);
        mPath.cubicTo(7.2136f, 18.0845f, 8.3503f, 17.7822f, 9.3487f, 17.2103f);
        mPath.cubicTo(10.3495f, 16.6384f, 11.1839f, 15.8088f, 11.7675f, 14.815f);
        // The lower notch of the crossing is at (12.29, 13.92), mirroring the upper one at y
        // 10.21.
        mPath.lineTo(12.2925f, 13.9173f);
        mPath.lineTo(12.8175f, 14.815f);
        mPath.cubicTo(13.3987f, 15.8088f, 14.2354f, 16.6384f, 15.2362f, 17.2103f);
        mPath.cubicTo(16.012f, 17.6533f, 16.8675f, 17.9345f, 17.7511f, 18.04f);
        mPath.cubicTo(17.8697f, 18.0542f, 18.1676f, 18.0755f, 18.3979f, 18.089f);
        // Lower arrowhead: up the stem to y 19.08, out to the tip near x 22.1 around y 17.1, back
        // to y 15.07, then to the band's inner edge at y 16.21.
        mPath.lineTo(18.3979f, 19.0754f);
        mPath.cubicTo(18.3979f, 19.4844f, 18.6842f, 19.6436f, 19.0304f, 19.4274f);
        mPath.lineTo(22.1034f, 17.5242f);
        mPath.cubicTo(22.4526f, 17.3081f, 22.4555f, 16.9503f, 22.1108f, 16.7268f);
        mPath.lineTo(19.0245f, 14.7346f);
        mPath.cubicTo(18.6784f, 14.5125f, 18.3979f, 14.6659f, 18.3979f, 15.0749f);
        mPath.lineTo(18.3979f, 16.2071f);
        mPath.cubicTo(16.7708f, 16.1633f, 15.2612f, 15.2754f, 14.4347f, 13.8681f);
        mPath.lineTo(13.3776f, 12.0634f);
        mPath.lineTo(14.4792f, 10.1837f);
        mPath.cubicTo(15.2964f, 8.7882f, 16.7872f, 7.9027f, 18.3979f, 7.8449f);
        // The upper arrowhead repeats the same shape 10.16 units higher and returns to the start
        // point (18.40, 4.92).
        mPath.lineTo(18.3979f, 8.9187f);
        mPath.cubicTo(18.3979f, 9.3276f, 18.6842f, 9.4869f, 19.0304f, 9.2707f);
        mPath.lineTo(22.1034f, 7.3675f);
        mPath.cubicTo(22.4526f, 7.1514f, 22.4555f, 6.7935f, 22.1108f, 6.5701f);
        mPath.lineTo(19.0245f, 4.5779f);
        mPath.cubicTo(18.6784f, 4.3558f, 18.3979f, 4.5092f, 18.3979f, 4.9182f);
        mPath.close();
        mPath.moveTo(18.3979f, 4.9182f);

        // 将 mPath 经矩阵变换后加入绘制用的 path
        mRenderPath.addPath(mPath, mMatrix);

        // 设置填充规则，因为这里设置的是 EVEN_ODD 这不是默认的 Path.FillType.WINDING
        mRenderPath.setFillType(Path.FillType.EVEN_ODD);

        // 初始化填充画笔
        if(mFillPaint == null){
            // The paint is created once per icon; colour and filter are set again on every draw so
            // that a new colorFilter takes effect.
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        // 设置颜色，格式为 ARGB
        mFillPaint.setColor(applyAlpha(0xff03081a, 1.0f));
        mFillPaint.setColorFilter(colorFilter);

        // 绘制当前的 path
        canvas.drawPath(mRenderPath, mFillPaint);
    }
}

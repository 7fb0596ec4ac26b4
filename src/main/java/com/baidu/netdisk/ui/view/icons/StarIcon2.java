/*
 * Draws a five-pointed star with rounded tips in 24x24 units, first filling it and then stroking
 * the same path in the same colour. Each draw rebuilds the contour and scales it by the matrix to
 * the requested size. It reuses the fill and stroke paints made on the first draw. Stroking after
 * filling puts the outline on top and widens the star by half the stroke width.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class StarIcon2 extends VectorIcon {
    public StarIcon2(Context context) {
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

        // The smaller scale keeps a non-square target from thickening the lines. For example,
        // 24x48 gives sx 1 and sy 2, so the result is 1.
        float strokeWidthMax = Math.min(sx, sy);

        // 清空 path
        mPath.reset();
        // 清空绘制用的 path
        mRenderPath.reset();
        // 重置矩阵
        mMatrix.setValues(new float[]{1f, 0f, 0f,0f, 1f, 0f,0f, 0f, 1f});
        // 设置缩放比例
        mMatrix.postScale(sx, sy);

        // The outline starts at the bottom inner corner near (12, 18.3) and then visits the
        // lower-left, left, top, right and lower-right tips in turn, with a cubic rounding each
        // tip.
        mPath.moveTo(12.5773f, 18.3275f);
        mPath.cubicTo(12.207f, 18.1485f, 11.7752f, 18.1484f, 11.4048f, 18.3272f);
        mPath.lineTo(7.583f, 20.1718f);
        mPath.cubicTo(6.8571f, 20.5222f, 6.0362f, 19.9138f, 6.1602f, 19.1174f);
        mPath.lineTo(6.7932f, 15.0523f);
        mPath.cubicTo(6.8592f, 14.6281f, 6.7193f, 14.1978f, 6.4164f, 13.8936f);
        mPath.lineTo(3.3984f, 10.8627f);
        mPath.cubicTo(2.8193f, 10.2811f, 3.1487f, 9.2881f, 3.9606f, 9.1678f);
        mPath.lineTo(8.1412f, 8.5487f);
        mPath.cubicTo(8.5808f, 8.4837f, 8.9601f, 8.2061f, 9.1551f, 7.8068f);
        mPath.lineTo(11.0925f, 3.8398f);
        // Top tip: the cubic bridges x 11.09 to 12.89 with its control points at y 3.09, which
        // rounds the point.
        mPath.cubicTo(11.4579f, 3.0916f, 12.5242f, 3.0916f, 12.8897f, 3.8398f);
        mPath.lineTo(14.8269f, 7.8065f);
        mPath.cubicTo(15.022f, 8.206f, 15.4015f, 8.4836f, 15.8413f, 8.5485f);
        mPath.lineTo(20.034f, 9.1678f);
        mPath.cubicTo(20.8468f, 9.2879f, 21.176f, 10.2827f, 20.5952f, 10.8639f);
        mPath.lineTo(17.5671f, 13.894f);
        mPath.cubicTo(17.2634f, 14.1979f, 17.1228f, 14.6284f, 17.1884f, 15.0531f);
        mPath.lineTo(17.8172f, 19.1184f);
        mPath.cubicTo(17.9404f, 19.9147f, 17.1194f, 20.5222f, 16.3939f, 20.1716f);
        mPath.lineTo(12.5773f, 18.3275f);
        mPath.close();
        mPath.moveTo(12.5773f, 18.3275f);

        // 将 mPath 经矩阵变换后加入绘制用的 path
        mRenderPath.addPath(mPath, mMatrix);

        // 设置填充规则，因为这里设置的是 EVEN_ODD 这不是默认的 Path.FillType.WINDING
        mRenderPath.setFillType(Path.FillType.EVEN_ODD);

        // 初始化填充画笔
        if(mFillPaint == null){
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        // 设置颜色，格式为 ARGB
        mFillPaint.setColor(applyAlpha(0xff5040ff, 1.0f));
        mFillPaint.setColorFilter(colorFilter);

        // 绘制当前的 path
        canvas.drawPath(mRenderPath, mFillPaint);
        // 设置画笔
        if(mStrokePaint == null){
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }

        // MITER joins keep the concave corners between the tips sharp, since the tips are already
        // curves. Miter limit 4 turns any join longer than four stroke widths into a bevel.
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4);
        // 设置颜色，格式为 ARGB
        mStrokePaint.setColor(applyAlpha(0xff5040ff, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // 设置线笔宽度
        mStrokePaint.setStrokeWidth(1.0f * strokeWidthMax * 2.0f);

        canvas.drawPath(mRenderPath, mStrokePaint);
    }
}

/*
 * Strokes a clock outline in 24x24 units: an L from (12, 8) down to about (12, 12.85) and right to
 * about (17.7, 12.85), and a circle of radius 9 around (12, 12) made of four cubic arcs. draw
 * rebuilds the path on every call and scales it through the matrix to the requested size. It
 * strokes with a round-capped paint that is created once and reused.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class ClockIcon5 extends VectorIcon {
    public ClockIcon5(Context context){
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

        // The smaller scale keeps the line from growing past the narrower axis. For example, width
        // 48 and height 36 give sx 2 and sy 1.5, so the result is 1.5.
        float strokeWidthMax = Math.min(sx, sy);

        // 清空 path
        mPath.reset();
        // 清空绘制用的 path
        mRenderPath.reset();
        // 重置矩阵
        mMatrix.setValues(new float[]{1f, 0f, 0f,0f, 1f, 0f,0f, 0f, 1f});
        // 设置缩放比例
        mMatrix.postScale(sx, sy);

        mPath.moveTo(12.0002f, 8.0f);
        mPath.lineTo(12.0002f, 12.8463f);
        mPath.lineTo(17.7022f, 12.8463f);
        mPath.moveTo(21.0001f, 12.0f);
        mPath.cubicTo(21.0001f, 16.9706f, 16.9706f, 21.0f, 12.0001f, 21.0f);
        mPath.cubicTo(7.0295f, 21.0f, 3.0001f, 16.9706f, 3.0001f, 12.0f);
        mPath.cubicTo(3.0001f, 7.0294f, 7.0295f, 3.0f, 12.0001f, 3.0f);
        mPath.cubicTo(16.9706f, 3.0f, 21.0001f, 7.0294f, 21.0001f, 12.0f);
        mPath.close();
        mPath.moveTo(21.0001f, 12.0f);

        // 将 mPath 经矩阵变换后加入绘制用的 path
        mRenderPath.addPath(mPath, mMatrix);

        // 设置画笔
        if(mStrokePaint == null){
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }

        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeMiter(4);
        // 设置颜色，格式为 ARGB
        mStrokePaint.setColor(applyAlpha(0xff03081a, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // 设置线笔宽度
        mStrokePaint.setStrokeWidth(1.0f * strokeWidthMax * 2.0f);

        canvas.drawPath(mRenderPath, mStrokePaint);
    }
}

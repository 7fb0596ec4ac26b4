/*
 * Draws a sync glyph as two arrow shapes, each filled and then thinly stroked in the same colour.
 * The upper shape has a left-pointing arrowhead and a band that curves down the right side to a
 * rounded end near (21.2, 13.5). The lower shape mirrors it, with a right-pointing arrowhead and a
 * band curving up the left side. Each shape is built in the shared path in 24x24 units and scaled
 * by the matrix into the target. The second shape reuses the paints made for the first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class SyncIcon2 extends VectorIcon {
    public SyncIcon2(Context context){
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

        // Taken from the smaller scale so strokes stay even on a non-square target; for example,
        // 30x24 gives sx 1.25 and sy 1, so the result is 1.
        float strokeWidthMax = Math.min(sx, sy);

        // 清空 path
        mPath.reset();
        // 清空绘制用的 path
        mRenderPath.reset();
        // 重置矩阵
        mMatrix.setValues(new float[]{1f, 0f, 0f,0f, 1f, 0f,0f, 0f, 1f});
        // 设置缩放比例
        mMatrix.postScale(sx, sy);

        // path:1
        mPath.moveTo(20.3635f, 6.4909f);
        // This line goes to the point the path is already at, adding only a zero-length segment.
        mPath.lineTo(20.3635f, 6.4909f);
        mPath.cubicTo(19.1275f, 5.255f, 17.4841f, 4.5746f, 15.7384f, 4.5746f);
        mPath.lineTo(9.1828f, 4.5746f);
        // Back edge of the arrowhead, from the band's outer edge at y 4.57 up to 3.44, then a
        // rounded corner into the head's slanted side.
        mPath.lineTo(9.1828f, 3.4422f);
        mPath.cubicTo(9.1828f, 3.2085f, 9.1018f, 3.002f, 8.9211f, 2.9036f);
        mPath.cubicTo(8.7405f, 2.8053f, 8.5226f, 2.849f, 8.3252f, 2.9756f);
        mPath.lineTo(8.3249f, 2.9758f);
        // Slanted edge down to the arrowhead's tip near (4.91, 5.50); the 0.0002-unit steps only
        // join the straight edges to the rounding curves.
        mPath.lineTo(5.2386f, 4.9681f);
        mPath.lineTo(5.2384f, 4.9682f);
        mPath.cubicTo(5.0363f, 5.0992f, 4.9116f, 5.2871f, 4.9135f, 5.4969f);
        mPath.cubicTo(4.9154f, 5.7067f, 5.0435f, 5.8922f, 5.2484f, 6.019f);
        // This curve and the next one barely move from the current point, so they add nothing
        // visible.
        mPath.cubicTo(5.2484f, 6.019f, 5.2484f, 6.019f, 5.2484f, 6.019f);
        mPath.lineTo(8.3209f, 7.9219f);
        mPath.cubicTo(8.321f, 7.9219f, 8.321f, 7.922f, 8.3211f, 7.922f);
        mPath.cubicTo(8.5204f, 8.0464f, 8.7393f, 8.0844f, 8.9194f, 7.9842f);
        mPath.cubicTo(9.0994f, 7.884f, 9.1828f, 7.6779f, 9.1828f, 7.4427f);
        // Back up to y 6.31, the band's inner edge, which makes the band 1.74 units thick (4.57 to
        // 6.31).
        mPath.lineTo(9.1828f, 6.3147f);
        mPath.lineTo(15.7398f, 6.3147f);
        // The inner edge turns down the right side as a quarter curve to (20.54, 11.11), then
        // straightens toward (20.36, 12.40).
        mPath.cubicTo(18.3853f, 6.3147f, 20.5382f, 8.4691f, 20.5382f, 11.1132f);
        mPath.cubicTo(20.5382f, 11.5527f, 20.4802f, 11.9861f, 20.3642f, 12.4019f);
        mPath.lineTo(20.3641f, 12.4021f);
        // Rounded end of the band: the curves go around to (21.20, 13.51) and come back up to
        // (22.04, 12.87) on the outer edge.
        mPath.cubicTo(20.2355f, 12.8652f, 20.5061f, 13.343f, 20.9685f, 13.4712f);
        mPath.cubicTo(21.048f, 13.4962f, 21.1268f, 13.5065f, 21.2039f, 13.5065f);
        mPath.cubicTo(21.5853f, 13.5065f, 21.9345f, 13.2527f, 22.0421f, 12.8699f);
        mPath.lineTo(22.0423f, 12.8692f);
        mPath.cubicTo(22.1993f, 12.2993f, 22.277f, 11.7089f, 22.277f, 11.1146f);
        mPath.cubicTo(22.277f, 9.369f, 21.5966f, 7.7242f, 20.3635f, 6.4909f);
        mPath.close();
        mPath.moveTo(20.3635f, 6.4909f);

        // 将 mPath 经矩阵变换后加入绘制用的 path
        mRenderPath.addPath(mPath, mMatrix);

        // 初始化填充画笔
        if(mFillPaint == null){
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        // 设置颜色，格式为 ARGB
        mFillPaint.setColor(applyAlpha(0xff030b1a, 1.0f));
        mFillPaint.setColorFilter(colorFilter);

        // 绘制当前的 path
        canvas.drawPath(mRenderPath, mFillPaint);
        // 设置画笔
        if(mStrokePaint == null){
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }

        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4);
        // 设置颜色，格式为 ARGB
        mStrokePaint.setColor(applyAlpha(0xff030b1a, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // 设置线笔宽度
        mStrokePaint.setStrokeWidth(1.0f * strokeWidthMax * 0.3f);

        canvas.drawPath(mRenderPath, mStrokePaint);

        // path:2
        mPath.reset();
        // 清空绘制用的 path
        mRenderPath.reset();
        // 重置矩阵
        mMatrix.setValues(new float[]{1f, 0f, 0f,0f, 1f, 0f,0f, 0f, 1f});
        // 设置缩放比例
        mMatrix.postScale(sx, sy);

        // The second shape is the first one turned 180 degrees around about (12.06, 11.68). For
        // example, (20.36, 6.49) maps to (3.76, 16.87).
        mPath.moveTo(3.7634f, 16.8658f);
        mPath.lineTo(3.7634f, 16.8658f);
        mPath.cubicTo(4.9995f, 18.1017f, 6.6429f, 18.7821f, 8.3886f, 18.7821f);
        mPath.lineTo(14.9441f, 18.7821f);
        mPath.lineTo(14.9441f, 19.9145f);
        mPath.cubicTo(14.9441f, 20.1481f, 15.0252f, 20.3547f, 15.2059f, 20.4531f);
        mPath.cubicTo(15.3865f, 20.5514f, 15.6043f, 20.5077f, 15.8017f, 20.3811f);
        mPath.lineTo(15.8021f, 20.3808f);
        mPath.lineTo(18.8883f, 18.3886f);
        mPath.lineTo(18.8886f, 18.3885f);
        mPath.cubicTo(19.0907f, 18.2575f, 19.2153f, 18.0696f, 19.2135f, 17.8598f);
        mPath.cubicTo(19.2116f, 17.6499f, 19.0835f, 17.4645f, 18.8786f, 17.3377f);
        mPath.cubicTo(18.8786f, 17.3377f, 18.8785f, 17.3377f, 18.8785f, 17.3377f);
        mPath.lineTo(15.8061f, 15.4348f);
        mPath.cubicTo(15.806f, 15.4348f, 15.8059f, 15.4347f, 15.8059f, 15.4347f);
        mPath.cubicTo(15.6066f, 15.3103f, 15.3877f, 15.2723f, 15.2076f, 15.3725f);
        mPath.cubicTo(15.0276f, 15.4727f, 14.9441f, 15.6788f, 14.9441f, 15.914f);
        mPath.lineTo(14.9441f, 17.042f);
        mPath.lineTo(8.3871f, 17.042f);
        mPath.cubicTo(5.7417f, 17.042f, 3.5887f, 14.8876f, 3.5887f, 12.2435f);
        mPath.cubicTo(3.5887f, 11.804f, 3.6468f, 11.3706f, 3.7628f, 10.9548f);
        mPath.lineTo(3.7629f, 10.9546f);
        mPath.cubicTo(3.8914f, 10.4914f, 3.6209f, 10.0137f, 3.1584f, 9.8855f);
        mPath.cubicTo(3.0789f, 9.8605f, 3.0002f, 9.8501f, 2.9231f, 9.8501f);
        mPath.cubicTo(2.5416f, 9.8501f, 2.1924f, 10.104f, 2.0849f, 10.4868f);
        mPath.lineTo(2.0847f, 10.4875f);
        mPath.cubicTo(1.9277f, 11.0573f, 1.85f, 11.6478f, 1.85f, 12.2421f);
        mPath.cubicTo(1.85f, 13.9877f, 2.5303f, 15.6325f, 3.7634f, 16.8658f);
        mPath.close();
        mPath.moveTo(3.7634f, 16.8658f);

        // 将 mPath 经矩阵变换后加入绘制用的 path
        mRenderPath.addPath(mPath, mMatrix);

        // 设置颜色，格式为 ARGB
        mFillPaint.setColor(applyAlpha(0xff030b1a, 1.0f));
        // The fill paint already exists from the first shape, so only its colour and filter are
        // set again.
        mFillPaint.setColorFilter(colorFilter);

        // 绘制当前的 path
        canvas.drawPath(mRenderPath, mFillPaint);

        // These stroke settings repeat those of the first shape on the same paint object, which is
        // not recreated.
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4);
        // 设置颜色，格式为 ARGB
        mStrokePaint.setColor(applyAlpha(0xff030b1a, 1.0f));
        mStrokePaint.setColorFilter(colorFilter);
        // 设置线笔宽度
        mStrokePaint.setStrokeWidth(1.0f * strokeWidthMax * 0.3f);

        canvas.drawPath(mRenderPath, mStrokePaint);
    }
}

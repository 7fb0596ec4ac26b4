/*
 * Strokes two outlines on a 20×20 viewport with the same lazily created stroke paint: a closed
 * shape spanning x from 1 to 19, and an open loop around the centre. The path is transformed
 * rather than the canvas, so mMatrix does not scale the paint's stroke width. That width is
 * instead computed in pixels from the smaller of the two axis factors.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class RadioIcon2 extends VectorIcon {
    public RadioIcon2(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dipToPixels(20.0f);
        mHeight = dipToPixels(20.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        float scaleWidth = width / 20.0f;
        float scaleHeight = height / 20.0f;
        // The stroke width below uses the smaller of the two axis factors, so non-uniform sizes
        // still get a single width. A width of 40 and a height of 30 give factors of 2.0 and 1.5,
        // so scaleMin is 1.5.
        float scaleMin = Math.min(scaleWidth, scaleHeight);

        mPath.reset();
        mTransformedPath.reset();
        mMatrix.setValues(new float[] { 1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f });
        mMatrix.postScale(scaleWidth, scaleHeight);

        mPath.moveTo(10.0f, 3.0f);
        mPath.cubicTo(13.3f, 3.0f, 16.2442f, 5.1597f, 18.8258f, 9.3789f);
        mPath.cubicTo(18.9396f, 9.5646f, 19.0f, 9.78f, 19.0f, 10.0f);
        mPath.cubicTo(19.0f, 10.22f, 18.9396f, 10.4355f, 18.8258f, 10.6211f);
        mPath.cubicTo(16.2442f, 14.8403f, 13.3f, 17.0f, 10.0f, 17.0f);
        mPath.cubicTo(6.7f, 17.0f, 3.7559f, 14.8403f, 1.1742f, 10.6211f);
        mPath.cubicTo(1.0604f, 10.4355f, 1.0f, 10.22f, 1.0f, 10.0f);
        mPath.cubicTo(1.0f, 9.78f, 1.0604f, 9.5646f, 1.1742f, 9.3789f);
        mPath.cubicTo(3.7559f, 5.1597f, 6.7f, 3.0f, 10.0f, 3.0f);
        mPath.close();
        mPath.moveTo(10.0f, 3.0f);

        mTransformedPath.addPath(mPath, mMatrix);

        if (null == mStrokePaint) {
            mStrokePaint = new Paint();
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }

        // Join, cap and miter are reapplied on every call because the paint is kept between draws
        // and shared with the second stroke.
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        mStrokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        mStrokePaint.setColorFilter(cf);
        // The width is 1.8 viewport units converted to pixels; with scaleMin at 1.5 this gives 2.7
        // pixels.
        mStrokePaint.setStrokeWidth(1.0f * scaleMin * 1.8f);
        canvas.drawPath(mTransformedPath, mStrokePaint);

        mPath.reset();
        mTransformedPath.reset();
        mMatrix.setValues(new float[] { 1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f });
        mMatrix.postScale(scaleWidth, scaleHeight);

        mPath.moveTo(10.0003f, 10.0003f);
        // This relative move from (10.0003, 10.0003) puts the start of the loop at (7.0254,
        // 10.0003), on its left side.
        mPath.rMoveTo(-2.9749f, 0.0f);
        mPath.cubicTo(7.0217333f, 9.369808f, 7.2186003f, 8.754184f, 7.5874186f, 8.242806f);
        mPath.cubicTo(7.9562364f, 7.7314286f, 8.478249f, 7.3503065f, 9.077665f, 7.1547728f);
        mPath.cubicTo(9.677082f, 6.9592395f, 10.323418f, 6.9592395f, 10.922834f, 7.1547728f);
        mPath.cubicTo(11.522251f, 7.3503065f, 12.044263f, 7.7314286f, 12.413081f, 8.242806f);
        mPath.cubicTo(12.781899f, 8.754184f, 12.978766f, 9.369808f, 12.9751f, 10.0003f);
        mPath.cubicTo(12.978758f, 10.630787f, 12.781885f, 11.246404f, 12.413067f, 11.757773f);
        mPath.cubicTo(12.044248f, 12.269143f, 11.522239f, 12.650259f, 10.922827f, 12.845789f);
        mPath.cubicTo(10.323415f, 13.041319f, 9.677084f, 13.041319f, 9.077673f, 12.845789f);
        mPath.cubicTo(8.478261f, 12.650259f, 7.9562516f, 12.269143f, 7.5874324f, 11.757773f);
        // The last curve ends at the start point, but the contour is never closed. It therefore
        // stays open, and both of its ends get the BUTT cap set below.
        mPath.cubicTo(7.2186136f, 11.246404f, 7.021742f, 10.630787f, 7.0253997f, 10.0003f);

        mTransformedPath.addPath(mPath, mMatrix);

        mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokePaint.setStrokeMiter(4.0f);
        mStrokePaint.setColor(withAlpha(0xff030b1a, 1.0f));
        mStrokePaint.setColorFilter(cf);
        mStrokePaint.setStrokeWidth(1.0f * scaleMin * 1.8f);
        canvas.drawPath(mTransformedPath, mStrokePaint);
    }
}

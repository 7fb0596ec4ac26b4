/*
 * Strokes an outline on a 20-unit grid instead of filling it. The outline is one open curve
 * dipping from (17.5, 8.3) to about (10.1, 13.3) and back up to (2.5, 8.3), plus four short
 * separate segments fanning out below it. The path is scaled into fillPath and drawn with a stroke
 * paint created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class SyncIcon extends VectorIcon {

    public SyncIcon(Context context) {
        super(context);

        mAlpha = 1f;
        mWidth = dp(20f);
        mHeight = dp(20f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        float originalWidth = 20.0f;
        float originalHeight = 20.0f;
        float scaleX = width / originalWidth;
        float scaleY = height / originalHeight;
        // Stroke width follows the smaller axis scale. At 40 by 60 px, scaleX is 2 and scaleY is
        // 3, so the 1.8-unit stroke becomes 3.6 px.
        float scale = Math.min(scaleX, scaleY);

        mPath.reset();
        fillPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);

        mPath.moveTo(17.5002f, 8.3333f);
        mPath.cubicTo(16.114f, 11.3221f, 13.3114f, 13.3333f, 10.1493f, 13.3333f);
        mPath.cubicTo(7.1424f, 13.3333f, 4.5403f, 11.7391f, 3.014f, 9.28f);
        mPath.cubicTo(2.826f, 8.9771f, 2.6543f, 8.661f, 2.5002f, 8.3333f);
        // Each moveTo starts a new subpath without closing the last one, so the curve and these
        // segments are stroked as separate open lines with round ends.
        mPath.moveTo(16.3372f, 10.221f);
        mPath.lineTo(18.6668f, 12.089f);
        mPath.moveTo(12.9168f, 12.7995f);
        mPath.lineTo(14.3181f, 15.3333f);
        mPath.moveTo(7.3574f, 12.849f);
        mPath.lineTo(5.9661f, 15.3333f);
        mPath.moveTo(3.6648f, 10.1966f);
        mPath.lineTo(1.3335f, 12.0894f);
        fillPath.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4.0f);
        strokePaint.setColor(applyAlpha(0xFF030B1A, 1f));
        strokePaint.setColorFilter(filter);
        strokePaint.setStrokeWidth(1.0f * 1.8f * scale);
        canvas.drawPath(fillPath, strokePaint);
    }

}

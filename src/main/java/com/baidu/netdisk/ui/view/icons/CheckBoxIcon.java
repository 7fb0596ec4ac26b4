package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class CheckBoxIcon extends VectorIcon {
    public CheckBoxIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(18.0f);
        this.mHeight = dp(18.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter colorFilter) {
        // Path data is laid out on an 18 x 18 viewport
        float scaleX = w / 18.0f;
        float scaleY = h / 18.0f;
        float scale = Math.min(scaleX, scaleY);
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The box spans 3 to 14.64 on both axes, with corners of radius about 1.55 (14.6381 −
        // 13.0863). Half of the 1.5-unit stroke still leaves it inside the 18-unit box. The
        // outline runs from the right side round to x 8.69 on the top edge.
        this.mPath.moveTo(14.6381f, 8.4311f);
        this.mPath.lineTo(14.6381f, 13.0863f);
        this.mPath.cubicTo(14.6381f, 13.9434f, 13.9434f, 14.6381f, 13.0863f, 14.6381f);
        this.mPath.lineTo(4.5518f, 14.6381f);
        this.mPath.cubicTo(3.6947f, 14.6381f, 3.0f, 13.9434f, 3.0f, 13.0863f);
        this.mPath.lineTo(3.0f, 4.5518f);
        this.mPath.cubicTo(3.0f, 3.6947f, 3.6947f, 3.0f, 4.5518f, 3.0f);
        this.mPath.lineTo(8.6897f, 3.0f);
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        if (this.mStrokePaint == null) {
            this.mStrokePaint = new Paint();
            this.mStrokePaint.setStyle(Paint.Style.STROKE);
            this.mStrokePaint.setAntiAlias(true);
        }
        // The second layer switches this shared paint to a ROUND join, so MITER has to be set
        // again here on every draw.
        this.mStrokePaint.setStrokeJoin(Paint.Join.MITER);
        this.mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.mStrokePaint.setStrokeMiter(4.0f);
        this.mStrokePaint.setColor(colorWithAlpha(-16578534, 1.0f));
        this.mStrokePaint.setColorFilter(colorFilter);
        this.mStrokePaint.setStrokeWidth((1.0f * scale) * 1.5f);
        canvas.drawPath(this.mDrawPath, this.mStrokePaint);
        this.mPath.reset();
        this.mDrawPath.reset();
        this.mMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        this.mMatrix.postScale(scaleX, scaleY);
        // The tick goes down-right to (8.95,9.91), then up-right to (14.65,3.43), just past the
        // box's top-right corner.
        this.mPath.moveTo(6.4314f, 7.6088f);
        this.mPath.lineTo(8.9524f, 9.9133f);
        this.mPath.lineTo(14.6543f, 3.4311f);
        this.mDrawPath.addPath(this.mPath, this.mMatrix);
        this.mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.mStrokePaint.setStrokeMiter(4.0f);
        this.mStrokePaint.setColor(colorWithAlpha(-16578534, 1.0f));
        this.mStrokePaint.setColorFilter(colorFilter);
        this.mStrokePaint.setStrokeWidth((1.0f * scale) * 1.5f);
        canvas.drawPath(this.mDrawPath, this.mStrokePaint);
    }
}

/*
 * Strokes a rounded triangle pointing right inside a circle of radius 9 centered on (12, 12), on a
 * 24-unit grid. Each outline is traced in mPath, mapped into iconPath by iconMatrix scaled to w
 * and h, and stroked with the shared strokePaint at 1.59036 grid units times the smaller axis
 * factor.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlayIcon extends VectorIcon {
    public PlayIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(24f);
        mHeight = dp(24f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        float scaleX = (float) w / 24f;
        float scaleY = (float) h / 24f;
        // With w=h=24 the scale is 1 and strokes are 1.59036 px wide; with w=48, h=24 they keep
        // that width while the shapes stretch horizontally.
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        iconPath.reset();
        // Identity before postScale, since postScale would otherwise multiply onto the scale left
        // from the previous use.
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Closed triangle with its tip near x 15.9 and its base on x 9.6 between y 9.45 and 14.55,
        // corners rounded by the cubics.
        mPath.moveTo(15.2868f, 10.8231f);
        mPath.cubicTo(16.0542f, 11.42f, 16.0542f, 12.58f, 15.2868f, 13.1769f);
        mPath.lineTo(12.0063f, 15.7284f);
        mPath.cubicTo(11.0269f, 16.4902f, 9.5999f, 15.7922f, 9.5999f, 14.5515f);
        mPath.lineTo(9.5999f, 9.4485f);
        mPath.cubicTo(9.5999f, 8.2078f, 11.0269f, 7.5099f, 12.0063f, 8.2716f);
        mPath.lineTo(15.2868f, 10.8231f);
        mPath.close();
        mPath.moveTo(15.2868f, 10.8231f);
        iconPath.addPath(mPath, iconMatrix);
        // Path.reset keeps the fill type, so EVEN_ODD stays on iconPath for the circle below and
        // for later calls.
        iconPath.setFillType(Path.FillType.EVEN_ODD);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.59036f);
        canvas.drawPath(iconPath, strokePaint);
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        mPath.moveTo(12.0f, 12.0f);
        // The relative move lands at (3, 12), the circle's left point; eight cubics then run
        // clockwise through (12, 3), (21, 12) and (12, 21) back to it.
        mPath.rMoveTo(-9.0f, 0f);
        mPath.cubicTo(3f, 9.613967f, 3.948859f, 7.323219f, 5.636039f, 5.636039f);
        mPath.cubicTo(7.323219f, 3.948859f, 9.613967f, 3f, 12f, 3f);
        mPath.cubicTo(14.386033f, 3f, 16.67678f, 3.948859f, 18.36396f, 5.636039f);
        mPath.cubicTo(20.051142f, 7.323219f, 21f, 9.613967f, 21f, 12f);
        mPath.cubicTo(21f, 14.386033f, 20.051142f, 16.67678f, 18.36396f, 18.36396f);
        mPath.cubicTo(16.67678f, 20.051142f, 14.386033f, 21f, 12f, 21f);
        mPath.cubicTo(9.613967f, 21f, 7.323219f, 20.051142f, 5.636039f, 18.36396f);
        mPath.cubicTo(3.948859f, 16.67678f, 3f, 14.386033f, 3f, 12f);
        iconPath.addPath(mPath, iconMatrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.59036f);
        canvas.drawPath(iconPath, strokePaint);

    }
}

/*
 * Draws a 24-unit figure in four layers, each traced in mPath, copied into iconPath through a
 * freshly scaled iconMatrix and painted before the next begins. A small filled oval comes first,
 * then three stroked outlines: a rounded body open along its bottom edge, an arch above it, and a
 * closed rounded rectangle in the lower middle. fillPaint and strokePaint are created lazily and
 * reused, so every layer sets cap, join, color, filter and width again rather than trusting what
 * the previous layer left.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class LockIcon2 extends VectorIcon {
    public LockIcon2(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(24f);
        mHeight = dp(24f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        float scaleX = (float) w / 24f;
        float scaleY = (float) h / 24f;
        // Stroke width uses the smaller axis factor so lines stay even under non-uniform scaling;
        // at w=h=48 it is 2 * 1.7 = 3.4 px.
        float scale = Math.min(scaleX, scaleY);
        mPath.reset();
        iconPath.reset();
        // Reset to identity before each postScale, otherwise the scale would compound with the
        // previous layer's.
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Ten cubics trace a closed oval spanning about x 15.0 to 17.2 and y 9.97 to 12.22, filled
        // rather than stroked.
        mPath.moveTo(15.0f, 11.0963f);
        mPath.cubicTo(14.997779f, 11.329186f, 15.0703945f, 11.556826f, 15.207256f, 11.746017f);
        mPath.cubicTo(15.344119f, 11.935209f, 15.538234f, 12.076287f, 15.7612915f, 12.148676f);
        mPath.cubicTo(15.984349f, 12.221064f, 16.224953f, 12.221064f, 16.44801f, 12.148676f);
        mPath.cubicTo(16.671068f, 12.076287f, 16.865183f, 11.935209f, 17.002045f, 11.746017f);
        mPath.cubicTo(17.138906f, 11.556826f, 17.211521f, 11.329186f, 17.209301f, 11.0963f);
        mPath.cubicTo(17.211533f, 10.863407f, 17.138924f, 10.635758f, 17.002062f, 10.446557f);
        mPath.cubicTo(16.865202f, 10.257356f, 16.671083f, 10.11627f, 16.448019f, 10.043878f);
        mPath.cubicTo(16.224957f, 9.971485f, 15.984346f, 9.971485f, 15.761282f, 10.043878f);
        mPath.cubicTo(15.5382185f, 10.11627f, 15.3441f, 10.257356f, 15.20724f, 10.446557f);
        mPath.cubicTo(15.070379f, 10.635758f, 14.997769f, 10.863407f, 15.000001f, 11.0963f);
        mPath.close();
        mPath.moveTo(15.0f, 11.0963f);
        iconPath.addPath(mPath, iconMatrix);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFF030B1A , 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(iconPath, fillPaint);
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Open path: it starts at (5.3, 18), climbs the left side, crosses the top at y 8 and
        // descends to (18.74, 18), leaving the bottom edge undrawn between those two ends.
        mPath.moveTo(5.2958f, 18f);
        mPath.cubicTo(5.0264f, 18f, 4f, 17.5298f, 4f, 16.7095f);
        mPath.lineTo(4f, 9.6667f);
        mPath.cubicTo(4f, 8.7462f, 4.7959f, 8f, 5.7778f, 8f);
        mPath.lineTo(18.2222f, 8f);
        mPath.cubicTo(19.2041f, 8f, 20f, 8.7462f, 20f, 9.6667f);
        mPath.lineTo(20f, 16.7454f);
        mPath.cubicTo(20f, 17.4839f, 18.9907f, 18f, 18.7426f, 18f);
        iconPath.addPath(mPath, iconMatrix);
        // First stroke in this method, so the paint may need creating here; the later layers
        // assume it exists.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.7f);
        canvas.drawPath(iconPath, strokePaint);
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Arch from (17, 8) up to y 4 and back to (7, 8); BUTT caps end it flush at y 8, the
        // body's top edge, instead of reaching past it by half the stroke width as ROUND caps
        // would.
        mPath.moveTo(17f, 8f);
        mPath.lineTo(17f, 5.6f);
        mPath.cubicTo(17f, 4.7163f, 16.2837f, 4f, 15.4f, 4f);
        mPath.lineTo(8.6f, 4f);
        mPath.cubicTo(7.7163f, 4f, 7f, 4.7163f, 7f, 5.6f);
        mPath.lineTo(7f, 8f);
        iconPath.addPath(mPath, iconMatrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.7f);
        canvas.drawPath(iconPath, strokePaint);
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Closed rectangle from x 8 to 16 and y 15 to 20 with corner radius 1.2, stroked rather
        // than filled.
        mPath.moveTo(8f, 16.2f);
        mPath.cubicTo(8f, 15.5373f, 8.5373f, 15f, 9.2f, 15f);
        mPath.lineTo(14.8f, 15f);
        mPath.cubicTo(15.4627f, 15f, 16f, 15.5373f, 16f, 16.2f);
        mPath.lineTo(16f, 18.8f);
        mPath.cubicTo(16f, 19.4627f, 15.4627f, 20f, 14.8f, 20f);
        mPath.lineTo(9.2f, 20f);
        mPath.cubicTo(8.5373f, 20f, 8f, 19.4627f, 8f, 18.8f);
        mPath.lineTo(8f, 16.2f);
        mPath.close();
        mPath.moveTo(8f, 16.2f);
        iconPath.addPath(mPath, iconMatrix);
        // Path.reset does not clear the fill type, so this EVEN_ODD setting stays on iconPath
        // across later resets and draw calls.
        iconPath.setFillType(Path.FillType.EVEN_ODD);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(withAlpha(0xFF030B1A , 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(scale * 1f * 1.7f);
        canvas.drawPath(iconPath, strokePaint);

    }
}

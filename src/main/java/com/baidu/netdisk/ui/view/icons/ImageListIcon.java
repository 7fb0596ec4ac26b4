/*
 * Strokes three pieces on a 51 by 43 design grid: a closed outline built from cubic curves, a
 * horizontal line across it, and an open arrowhead at that line's right end. Each piece runs the
 * same cycle on the shared path, combined path and matrix: clear them, rebuild the scale, trace
 * the piece, configure the reused stroke paint and draw. Because these fields are shared, each
 * pass must reset them first, or earlier pieces would be drawn again with the next pass's paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ImageListIcon extends VectorIcon {

    public ImageListIcon(Context context) {
        super(context);
        mAlpha = 1.000000f;
        mWidth = toPixels(51);
        mHeight = toPixels(43);
    }
    
    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter customColorFilter) {
    
        float scaleX = width / 51f;
        float scaleY = height / 43f;
        // The matrix scales each axis on its own, so the shape stretches to fill the box, while
        // the stroke uses the smaller scale; at 102 by 43 the scales are 2 and 1, and the 4.5-unit
        // stroke becomes 4.5 pixels.
        float scale = Math.min(scaleX, scaleY);
        
        mPath.reset();
        combinedPath.reset();
        // Loading the identity before postScale keeps this scale from compounding with the one
        // left in the matrix by the previous pass or call.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(25.639f, 2.75f);
        mPath.cubicTo(29.4266f, 2.75f, 32.8557f, 4.2852f, 35.3378f, 6.7674f);
        mPath.cubicTo(37.6487f, 9.0783f, 39.1389f, 12.2101f, 39.3334f, 15.6878f);
        mPath.lineTo(39.341f, 15.887f);
        mPath.lineTo(39.6687f, 15.9736f);
        mPath.cubicTo(41.73f, 16.5495f, 43.5709f, 17.6535f, 45.0359f, 19.1312f);
        mPath.lineTo(45.2766f, 19.3809f);
        mPath.cubicTo(47.3181f, 21.56f, 48.5683f, 24.4897f, 48.5683f, 27.7114f);
        mPath.cubicTo(48.5683f, 31.0278f, 47.2437f, 34.0347f, 45.0947f, 36.2321f);
        mPath.cubicTo(42.9351f, 38.4404f, 39.9429f, 39.8307f, 36.6259f, 39.8963f);
        mPath.lineTo(36.6259f, 39.8963f);
        mPath.lineTo(14.4236f, 39.8987f);
        mPath.cubicTo(13.611f, 39.8987f, 12.826f, 39.7808f, 12.084f, 39.5619f);
        mPath.cubicTo(9.3924f, 38.9159f, 7.0473f, 37.3779f, 5.3816f, 35.2762f);
        mPath.cubicTo(3.7343f, 33.1978f, 2.75f, 30.5696f, 2.75f, 27.7114f);
        mPath.cubicTo(2.75f, 24.4984f, 3.9934f, 21.5759f, 6.0251f, 19.3985f);
        mPath.cubicTo(7.5203f, 17.7961f, 9.4426f, 16.5979f, 11.6104f, 15.9841f);
        mPath.lineTo(11.935f, 15.897f);
        mPath.lineTo(11.9446f, 15.6878f);
        mPath.cubicTo(12.132f, 12.3389f, 13.5207f, 9.3108f, 15.6869f, 7.0275f);
        mPath.lineTo(15.9403f, 6.7674f);
        mPath.cubicTo(18.4224f, 4.2852f, 21.8514f, 2.75f, 25.639f, 2.75f);
        mPath.lineTo(25.639f, 2.75f);
        mPath.close();
        mPath.moveTo(25.639f, 2.75f);
        
        combinedPath.addPath(mPath, matrix);
        combinedPath.setFillType(Path.FillType.EVEN_ODD);
        
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        
        // The outline is closed, so only its corners are shaped here, with sharp miter joins; the
        // two open pieces below switch to round joins and caps.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xff03081a, 1.000000f));
        strokePaint.setColorFilter(customColorFilter);
        strokePaint.setStrokeWidth(scale * 1f * 4.5f);
        canvas.drawPath(combinedPath, strokePaint);
        // Second pass draws a single straight line at y 25.4808, from x 17.1366 to 34.9362.
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(17.1366f, 25.4808f);
        mPath.lineTo(34.9362f, 25.4808f);
        
        combinedPath.addPath(mPath, matrix);
        combinedPath.setFillType(Path.FillType.EVEN_ODD);
        
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xff03081a, 1.000000f));
        strokePaint.setColorFilter(customColorFilter);
        strokePaint.setStrokeWidth(scale * 1f * 4.5f);
        canvas.drawPath(combinedPath, strokePaint);
        mPath.reset();
        combinedPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleX, scaleY);
        
        mPath.moveTo(29.9766f, 20.4495f);
        // Relative moves give 29.9766 + 4.9596 = 34.9362 and 20.4495 + 5.0312 = 25.4807, so the
        // arrow tip lands on the end of the previous line before the stroke returns left to x
        // 29.9766.
        mPath.rLineTo(4.9596f, 5.0312f);
        mPath.rLineTo(-4.9596f, 4.8831f);
        
        combinedPath.addPath(mPath, matrix);
        combinedPath.setFillType(Path.FillType.EVEN_ODD);
        
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4f);
        strokePaint.setColor(colorWithAlpha(0xff03081a, 1.000000f));
        strokePaint.setColorFilter(customColorFilter);
        strokePaint.setStrokeWidth(scale * 1f * 4.5f);
        canvas.drawPath(combinedPath, strokePaint);
    }
}

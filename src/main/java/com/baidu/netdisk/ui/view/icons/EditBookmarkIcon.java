/*
 * Draws a three-layer icon onto a Canvas from fixed coordinates in a 24 by 24 unit space, reusing
 * the shared mPath, outPath, matrix and paints for each layer in turn. The first layer strokes one
 * diagonal line. The second fills two short rounded bars along the opposite diagonal. The third
 * strokes an open frame outline with round caps. Each layer is reset, scaled to the requested
 * width and height, and drawn before the next one is built.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class EditBookmarkIcon extends VectorIcon {

    public EditBookmarkIcon(Context context)
    {
        super(context);
        mAlpha = 1;
        mWidth = dp((float)24);
        mHeight = dp((float)24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        final float VW = 24f;
        final float VH = 24f;

        float scaleW = width/VW;
        float scaleH = height/VH;
        // Stroke widths scale by the smaller factor. At 48 by 24 pixels, scaleW is 2 and scaleH is
        // 1, so the 1.6 line below draws 1.6 pixels wide.
        float min = Math.min(scaleW, scaleH);

        mPath.reset();
        outPath.reset();
        // The matrix is reset to identity before scaling, because postScale would otherwise stack
        // on the scale left by the previous layer or draw.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        // A single segment from upper left to lower right. It passes through about (12, 12), the
        // gap left between the two filled bars.
        mPath.moveTo(9.1141F, 9.0856F);
        mPath.lineTo(14.9923F, 15.0109F);
        outPath.addPath(mPath, matrix);
        if(strokePaint == null)
        {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // Join and cap are set each call, since the paint is shared and persists between draws.
        // Round caps give the short line rounded ends.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.6f * 1 *min);
        canvas.drawPath(outPath, strokePaint);


        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        // Each bar is built from two half-round caps plus a four-sided middle piece that shares
        // their end points. The upper bar spans about (15.1, 8.9) to (13.45, 10.56).
        mPath.moveTo(14.5373F, 8.343F);
        mPath.cubicTo(14.8493F, 8.0301F, 15.3558F, 8.0294F, 15.6687F, 8.3413F);
        mPath.cubicTo(15.9816F, 8.6532F, 15.9824F, 9.1598F, 15.6704F, 9.4727F);
        mPath.lineTo(14.5373F, 8.343F);
        mPath.close();
        mPath.moveTo(14.5373F, 8.343F);
        mPath.moveTo(14.0214F, 11.1266F);
        mPath.cubicTo(13.7095F, 11.4395F, 13.2029F, 11.4403F, 12.89F, 11.1283F);
        mPath.cubicTo(12.5772F, 10.8164F, 12.5764F, 10.3099F, 12.8883F, 9.997F);
        mPath.lineTo(14.0214F, 11.1266F);
        mPath.close();
        mPath.moveTo(14.0214F, 11.1266F);
        // Caps of the lower bar, which spans about (10.56, 13.37) to (9.0, 15.01) along the same
        // diagonal.
        mPath.moveTo(9.9841F, 12.8222F);
        mPath.cubicTo(10.2888F, 12.5022F, 10.7952F, 12.4899F, 11.1152F, 12.7946F);
        mPath.cubicTo(11.4351F, 13.0993F, 11.4475F, 13.6057F, 11.1428F, 13.9256F);
        mPath.lineTo(9.9841F, 12.8222F);
        mPath.close();
        mPath.moveTo(9.9841F, 12.8222F);
        mPath.moveTo(9.5836F, 15.5627F);
        mPath.cubicTo(9.2789F, 15.8827F, 8.7726F, 15.895F, 8.4526F, 15.5903F);
        mPath.cubicTo(8.1327F, 15.2856F, 8.1203F, 14.7792F, 8.425F, 14.4593F);
        mPath.lineTo(9.5836F, 15.5627F);
        mPath.close();
        mPath.moveTo(9.5836F, 15.5627F);
        mPath.moveTo(15.6704F, 9.4727F);
        mPath.lineTo(14.0214F, 11.1266F);
        mPath.lineTo(12.8883F, 9.997F);
        mPath.lineTo(14.5373F, 8.343F);
        mPath.lineTo(15.6704F, 9.4727F);
        mPath.close();
        mPath.moveTo(15.6704F, 9.4727F);
        mPath.moveTo(11.1428F, 13.9256F);
        mPath.lineTo(9.5836F, 15.5627F);
        mPath.lineTo(8.425F, 14.4593F);
        mPath.lineTo(9.9841F, 12.8222F);
        mPath.lineTo(11.1428F, 13.9256F);
        mPath.close();
        mPath.moveTo(11.1428F, 13.9256F);
        outPath.addPath(mPath, matrix);
        // fillPaint is created on first use and kept, and only its color and filter change per
        // call.
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff030b1a, 1));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(outPath, fillPaint);


        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        // The same open frame as the second layer of BookmarkIcon, shifted about 0.5 units left.
        // It is left open, so the slanted tail ending at (7.2448, 18.75) gets a round cap.
        mPath.moveTo(4.4999F, 16.6818F);
        mPath.lineTo(4.4999F, 5.25F);
        mPath.cubicTo(4.4999F, 4.0074F, 5.4768F, 3.0F, 6.6818F, 3.0F);
        mPath.lineTo(17.3181F, 3.0F);
        mPath.cubicTo(18.5231F, 3.0F, 19.4999F, 4.0074F, 19.4999F, 5.25F);
        mPath.lineTo(19.4999F, 18.75F);
        mPath.cubicTo(19.4999F, 19.9926F, 18.5231F, 21.0F, 17.3181F, 21.0F);
        mPath.lineTo(5.0711F, 21.0F);
        mPath.lineTo(7.2448F, 18.75F);
        outPath.addPath(mPath, matrix);

        // strokePaint already exists from the first layer, so it is used without a null check.
        // Here only the width changes to 1.7 times min.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.7f * 1 *min);
        canvas.drawPath(outPath, strokePaint);
    }
}

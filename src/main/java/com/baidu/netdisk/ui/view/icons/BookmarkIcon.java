/*
 * Draws a two-layer line icon onto a Canvas from fixed coordinates in a 25 by 24 unit space. Each
 * layer is built in the shared mPath, copied into outPath through a matrix that scales it to the
 * requested width and height, and then stroked with the reused strokePaint. The first layer is a
 * closed loop of four curves. The second is an open outline, so its two ends get round caps.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class BookmarkIcon extends VectorIcon {

    public BookmarkIcon(Context context)
    {
        super(context);
        mAlpha = 1;
        mWidth = dp((float)25);
        mHeight = dp((float)24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        final float VW = 25f;
        final float VH = 24f;


        float scaleW = width/VW;
        float scaleH = height/VH;
        // The smaller scale factor sets the stroke width, so stretching the icon on one axis does
        // not thicken its lines. For example, at 50 by 24 pixels scaleW is 2, scaleH is 1, min is
        // 1, and the 1.4 stroke stays 1.4 pixels wide.
        float min = Math.min(scaleW, scaleH);

        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        mPath.moveTo(11.7937F, 16.6471F);
        mPath.cubicTo(9.0501F, 15.7437F, 14.8223F, 6.8565F, 17.0577F, 9.1014F);
        mPath.cubicTo(17.2747F, 9.3193F, 17.4791F, 9.6017F, 17.364F, 9.9172F);
        mPath.cubicTo(16.5047F, 12.2748F, 6.79F, 9.5567F, 8.1259F, 7.4189F);
        mPath.cubicTo(9.9829F, 4.5572F, 15.552F, 17.3199F, 11.7937F, 16.6471F);
        mPath.close();
        mPath.moveTo(11.7937F, 16.6471F);
        outPath.addPath(mPath, matrix);
        outPath.setFillType(Path.FillType.EVEN_ODD);
        if(strokePaint == null)
        {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // Join, cap and miter are set again on every call. The second layer below leaves the
        // shared paint with round joins and caps, and the next draw would otherwise inherit them.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.4f * 1 *min);
        canvas.drawPath(outPath, strokePaint);

        // Both paths are cleared before the next layer. Without this, the loop above would be
        // stroked a second time with the wider, round-capped settings.
        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);

        mPath.moveTo(5.0F, 16.6818F);
        mPath.lineTo(5.0F, 5.25F);
        mPath.cubicTo(5.0F, 4.0074F, 5.9768F, 3.0F, 7.1818F, 3.0F);
        mPath.lineTo(17.8182F, 3.0F);
        mPath.cubicTo(19.0232F, 3.0F, 20.0F, 4.0074F, 20.0F, 5.25F);
        mPath.lineTo(20.0F, 18.75F);
        mPath.cubicTo(20.0F, 19.9926F, 19.0232F, 21.0F, 17.8182F, 21.0F);
        mPath.lineTo(5.5712F, 21.0F);
        mPath.lineTo(7.7449F, 18.75F);
        outPath.addPath(mPath, matrix);

        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xff030b1a, 1));
        strokePaint.setColorFilter(colorFilter);
        strokePaint.setStrokeWidth(1.7f * 1 *min);
        canvas.drawPath(outPath, strokePaint);
    }
}

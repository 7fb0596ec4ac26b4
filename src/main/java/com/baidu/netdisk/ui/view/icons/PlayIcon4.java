/*
 * Fills a dark rounded triangle pointing right inside a 72-unit square. The shape covers only
 * about x 28 to 47.4 and y 23.1 to 49.3, leaving the rest of the box empty. Like the other icons,
 * it clears the inherited paths, scales matrix by the requested size over 72, traces the shape,
 * and fills it with a fillPaint created on first use.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class PlayIcon4 extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public PlayIcon4(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(72);
        mHeight = dpToPx(72);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        // At a 144-pixel square the scale is 2, so the rounded tip near x 47.4 lands around pixel
        // 94.8.
        float scaleSvgW = tempWidth / 72f;
        float scaleSvgH = tempHeight / 72f;

        // 图标形状
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // The left side runs straight along x 28. The cubic between the two slanted edges
            // rounds off the right-hand vertex.
            mPath.moveTo(33.3112f, 24.677f);
            mPath.cubicTo(31.0664f,23.1229f, 28f,24.7295f, 28f,27.4598f);
            mPath.lineTo(28f, 45.0018f);
            mPath.cubicTo(28f,47.732f, 31.0664f,49.3387f, 33.3112f,47.7846f);
            mPath.lineTo(45.9804f, 39.0136f);
            mPath.cubicTo(47.9245f,37.6677f, 47.9245f,34.7939f, 45.9804f,33.448f);
            mPath.lineTo(33.3112f, 24.677f);
            mPath.close();

            mPath.moveTo(33.3112f, 24.677f);

            outPath.addPath(mPath, matrix);
            outPath.setFillType(Path.FillType.EVEN_ODD);

            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
            }

            fillPaint.setColor(applyAlpha(0xFF03081A, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }
    }

}

/*
 * Fills a downward arrow in one blue inside an 8-unit square: a rounded vertical shaft, and a
 * chevron head whose tip sits near the bottom edge. Each call rebuilds both shapes in the
 * inherited mPath and outPath, scales them from design units to the requested size through matrix,
 * and fills them with a fillPaint created on first use. The head is drawn after the shaft and
 * overlaps its lower end, but because both share one colour the order does not show.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class DropdownIcon extends VectorIcon {

    /**
     * Create a Vector Icon
     *
     */
    public DropdownIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dpToPx(8);
        mHeight = dpToPx(8);
    }

    @Override
    public void draw(Canvas canvas, int tempWidth, int tempHeight, ColorFilter filter) {

        // For a 16-pixel-square target both scales are 2, so the shaft spans pixels 6 to 10
        // across.
        float scaleSvgW = tempWidth / 8f;
        float scaleSvgH = tempHeight / 8f;

        // 路径 1
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // The shaft is 2 units wide (x 3 to 5) and runs from y 0 to 7, with half-round ends of
            // radius 1.
            mPath.moveTo(4f, 0f);
            mPath.cubicTo(4.55228f,-0f, 5f,0.44772f, 5f,1f);
            mPath.lineTo(5f, 6f);
            mPath.cubicTo(5f,6.55228f, 4.55228f,7f, 4f,7f);
            mPath.cubicTo(3.44772f,7f, 3f,6.55228f, 3f,6f);
            mPath.lineTo(3f, 1f);
            mPath.cubicTo(3f,0.44772f, 3.44772f,0f, 4f,0f);
            mPath.close();


            mPath.moveTo(4f, 0f);

            outPath.addPath(mPath, matrix);
            // Even-odd and winding fills give the same result for this single non-crossing
            // contour.
            outPath.setFillType(Path.FillType.EVEN_ODD);

            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
            }

            fillPaint.setColor(applyAlpha(0xFF06A7FF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }

        // 路径 2
        {
            mPath.reset();
            outPath.reset();
            matrix.setValues(new float[]{1.0f,0.0f,0.0f, 0.0f,1.0f,0.0f, 0.0f,0.0f,1.0f});
            matrix.postScale(scaleSvgW, scaleSvgH);

            // This outlines the chevron: the arms meet at a tip near (4, 7.93), with the inner
            // notch at (3.998, 6.069). Each repeated lineTo to the same point adds a zero-length
            // segment that changes no fill.
            mPath.moveTo(2.07011f, 4.04941f);
            mPath.lineTo(2.09551f, 4.07478f);
            mPath.lineTo(2.09551f, 4.07478f);
            mPath.lineTo(3.99804f, 6.06903f);
            mPath.lineTo(5.89555f, 4.07555f);
            mPath.lineTo(5.89555f, 4.07555f);
            mPath.lineTo(5.92164f, 4.04944f);
            mPath.cubicTo(6.2205f,3.76487f, 6.69347f,3.77644f, 6.97805f,4.0753f);
            mPath.cubicTo(7.28127f,4.39374f, 7.28138f,4.89406f, 6.9783f,5.21264f);
            mPath.lineTo(6.9783f, 5.21264f);
            mPath.lineTo(4.6068f, 7.70539f);
            mPath.lineTo(4.6068f, 7.70539f);
            mPath.lineTo(4.58071f, 7.73149f);
            mPath.cubicTo(4.419f,7.88547f, 4.20632f,7.95275f, 4.00009f,7.93472f);
            mPath.cubicTo(3.79343f,7.95332f, 3.58001f,7.88599f, 3.4178f,7.73153f);
            mPath.lineTo(3.3924f, 7.70615f);
            mPath.lineTo(3.3924f, 7.70615f);
            mPath.lineTo(1.01276f, 5.21187f);
            mPath.cubicTo(0.70935f,4.89385f, 0.70911f,4.39362f, 1.01221f,4.0753f);
            mPath.cubicTo(1.29719f,3.77602f, 1.77083f,3.76443f, 2.07011f,4.04941f);
            mPath.close();


            mPath.moveTo(2.07011f, 4.04941f);

            outPath.addPath(mPath, matrix);
            outPath.setFillType(Path.FillType.EVEN_ODD);

            // Colour and filter are set again even though they are unchanged, so this block does
            // not depend on the paint state left by the previous one.
            fillPaint.setColor(applyAlpha(0xFF06A7FF, 1f));
            fillPaint.setColorFilter(filter);

            canvas.drawPath(outPath, fillPaint);
        }
    }

}

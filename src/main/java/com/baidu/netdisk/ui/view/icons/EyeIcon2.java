/*
 * Draws a 20×20-viewport icon as two filled layers, painted in order onto the same canvas. The
 * first layer is a square covering the whole viewport, filled with a color whose alpha factor is
 * 0.0f. The second layer is built from three contours filled with winding rules. Both layers reuse
 * the instance's mPath, mTransformedPath, mMatrix and mFillPaint, so each layer resets them before
 * building, and the second layer relies on the first to have created the paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class EyeIcon2 extends VectorIcon {
    public EyeIcon2(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dipToPixels(20.0f);
        mHeight = dipToPixels(20.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // The scale factors are computed once and reused for both layers; a width of 40 and a
        // height of 30 give 2.0 and 1.5.
        float scaleWidth = width / 20.0f;
        float scaleHeight = height / 20.0f;

        mPath.reset();
        mTransformedPath.reset();
        mMatrix.setValues(new float[] { 1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f });
        mMatrix.postScale(scaleWidth, scaleHeight);

        // The relative lines trace (0,0) → (20,0) → (20,20) → (0,20), and close returns to the
        // origin, so this contour covers the whole viewport.
        mPath.moveTo(0.0f, 0.0f);
        mPath.rLineTo(20.0f, 0.0f);
        mPath.rLineTo(0.0f, 20.0f);
        mPath.rLineTo(-20.0f, 0.0f);
        mPath.close();
        mPath.moveTo(0.0f, 0.0f);

        mTransformedPath.addPath(mPath, mMatrix);
        mTransformedPath.setFillType(Path.FillType.EVEN_ODD);

        if (null == mFillPaint) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }

        mFillPaint.setColor(withAlpha(0xffd8d8d8, 0.0f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);

        // The second layer starts again from an empty path and an identity matrix, since the first
        // layer left its square and its scale in them.
        mPath.reset();
        mTransformedPath.reset();
        mMatrix.setValues(new float[] { 1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f });
        mMatrix.postScale(scaleWidth, scaleHeight);

        mPath.moveTo(10.1538f, 3.685f);
        mPath.cubicTo(13.7445f, 3.685f, 16.977f, 6.0902f, 18.5064f, 9.7636f);
        mPath.lineTo(18.5064f, 9.7636f);
        mPath.lineTo(18.631f, 10.0629f);
        mPath.lineTo(18.5026f, 10.3607f);
        mPath.cubicTo(16.9588f, 13.9385f, 13.7177f, 16.315f, 10.1538f, 16.315f);
        mPath.cubicTo(6.3921f, 16.315f, 3.0713f, 13.9625f, 1.4988f, 10.3636f);
        mPath.lineTo(1.4988f, 10.3636f);
        mPath.lineTo(1.3674f, 10.0627f);
        mPath.lineTo(1.4949f, 9.7601f);
        mPath.cubicTo(1.6867f, 9.3053f, 1.9087f, 8.8637f, 2.1598f, 8.4381f);
        mPath.cubicTo(3.905f, 5.4848f, 6.8588f, 3.685f, 10.1538f, 3.685f);
        mPath.close();
        mPath.moveTo(10.1538f, 3.685f);
        mPath.moveTo(10.1538f, 5.215f);
        mPath.cubicTo(7.4174f, 5.215f, 4.955f, 6.7154f, 3.4773f, 9.216f);
        mPath.cubicTo(3.2612f, 9.5823f, 3.07f, 9.9626f, 2.9048f, 10.3545f);
        mPath.lineTo(3.0394f, 10.054f);
        mPath.lineTo(3.1597f, 10.2953f);
        mPath.cubicTo(4.4856f, 12.8664f, 6.8783f, 14.5561f, 9.5887f, 14.7635f);
        mPath.lineTo(9.8702f, 14.7796f);
        mPath.lineTo(10.1538f, 14.785f);
        mPath.cubicTo(12.8971f, 14.785f, 15.4555f, 13.031f, 16.8439f, 10.2959f);
        mPath.lineTo(16.8439f, 10.2959f);
        mPath.lineTo(16.962f, 10.052f);
        mPath.lineTo(16.8419f, 9.7952f);
        mPath.cubicTo(15.5077f, 7.0771f, 13.0783f, 5.3304f, 10.4203f, 5.2205f);
        mPath.lineTo(10.4203f, 5.2205f);
        mPath.close();
        mPath.moveTo(10.1538f, 5.215f);
        mPath.moveTo(10.5998f, 7.15f);
        mPath.cubicTo(10.8546f, 7.15f, 11.1041f, 7.1887f, 11.3429f, 7.2604f);
        mPath.cubicTo(11.2479f, 7.5128f, 11.1994f, 7.7803f, 11.1999f, 8.05f);
        mPath.cubicTo(11.1999f, 9.1813f, 12.0317f, 10.1299f, 13.2444f, 10.3834f);
        mPath.cubicTo(12.9852f, 11.6194f, 11.8493f, 12.55f, 10.5998f, 12.55f);
        mPath.cubicTo(8.876f, 12.55f, 7.5999f, 11.341f, 7.5999f, 9.85f);
        mPath.cubicTo(7.5999f, 8.359f, 8.876f, 7.15f, 10.5998f, 7.15f);
        mPath.close();
        mPath.moveTo(10.5998f, 7.15f);

        mTransformedPath.addPath(mPath, mMatrix);
        // Path.reset does not clear the fill type, so WINDING must be set explicitly here, or the
        // EVEN_ODD setting from the first layer would carry over.
        mTransformedPath.setFillType(Path.FillType.WINDING);

        // No null check is needed here because the first layer always creates mFillPaint before
        // this point.
        mFillPaint.setColor(withAlpha(0xff030b1a, 1.0f));
        mFillPaint.setColorFilter(cf);
        canvas.drawPath(mTransformedPath, mFillPaint);
    }
}

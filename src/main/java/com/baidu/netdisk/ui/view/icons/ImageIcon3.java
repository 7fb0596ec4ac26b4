/*
 * Fills a shape defined on an 81 by 80 grid into the given width and height: a small disc at the
 * upper right and a two-peaked outline below it, both drawn as one path with the shared fillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class ImageIcon3 extends VectorIcon {

    public ImageIcon3(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(81f);
        mHeight = dp(80f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        // Each axis is scaled on its own, so a 162 × 80 target doubles x only and the disc of
        // radius 5.97 becomes about 23.9 wide and 11.9 tall.
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(width / 81f, height / 80f);
        mPath.moveTo(62.169f,21.9412f);
        mPath.cubicTo(58.8715f,21.9412f,56.1984f,19.2681f,56.1984f,15.9706f);
        mPath.cubicTo(56.1984f,12.6731f,58.8715f,10f,62.169f,10f);
        mPath.cubicTo(65.4664f,10f,68.1395f,12.6731f,68.1395f,15.9706f);
        mPath.cubicTo(68.1395f,19.2681f,65.4664f,21.9412f,62.169f,21.9412f);
        mPath.close();
        mPath.moveTo(62.169f,21.9412f);
        // Outline with a tall peak near x 30 and a lower one near x 58; the notch between them
        // runs through (48.98, 45.37).
        mPath.moveTo(35.9323f,19.646f);
        mPath.cubicTo(33.721f,15.2865f,27.4942f,15.2865f,25.2828f,19.646f);
        mPath.lineTo(5.1532f,59.3301f);
        mPath.cubicTo(3.1386f,63.3019f,6.0244f,68.0017f,10.478f,68.0017f);
        mPath.lineTo(50.7372f,68.0017f);
        mPath.cubicTo(50.7715f,68.0017f,50.8056f,68.0014f,50.8397f,68.0009f);
        mPath.lineTo(69.4744f,68.0009f);
        mPath.cubicTo(73.9345f,68.0009f,76.82f,63.2885f,74.7923f,59.3159f);
        mPath.lineTo(63.6461f,37.4784f);
        mPath.cubicTo(61.4301f,33.1368f,55.2263f,33.1368f,53.0103f,37.4784f);
        mPath.lineTo(48.9815f,45.3716f);
        mPath.lineTo(35.9323f,19.646f);
        mPath.close();
        mPath.moveTo(35.9323f,19.646f);
        fillPath.addPath(mPath, matrix);
        // EVEN_ODD: the disc and the peaks do not overlap, so both are filled.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xffffffff, 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(fillPath, fillPaint);
    }
}

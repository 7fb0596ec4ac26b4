/*
 * Fills one rounded outline that narrows toward the bottom, on a grid of 20.57 by 15.18 units that
 * matches the dp size set in the constructor. Each draw rebuilds the outline in the inherited
 * mPath, copies it scaled into fillPath and paints it with the lazily made fillPaint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class FilterIcon extends VectorIcon {

    public FilterIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        this.mWidth = dp(20.57f);
        this.mHeight = dp(15.18f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        this.mPath.reset();
        this.fillPath.reset();
        this.transform.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        // Each axis uses its own grid size. Drawing at 41.14 by 30.36 px scales both axes by
        // exactly 2.
        this.transform.postScale(((float) width) / 20.57f, ((float) height) / 15.18f);
        // Starts at the right end of the bottom edge and climbs to the rounded top-right corner.
        // It then runs left along y = 0, descends the left side to (7.94, 14) and rounds the
        // bottom back to the start.
        this.mPath.moveTo(12.64f, 14.0f);
        this.mPath.rLineTo(7.29f, -9.17f);
        this.mPath.cubicTo(20.386066f, 4.2376237f, 20.604631f, 3.4956458f,
                20.542519f, 2.7506297f);
        this.mPath.cubicTo(20.480406f, 2.0056136f, 20.141994f, 1.3100712f,
                19.594131f, 0.80139333f);
        this.mPath.cubicTo(19.046268f, 0.2927154f, 18.32757f, 0.0067557236f,
                17.58f, 0.0f);
        this.mPath.lineTo(3.0f, 0.0f);
        this.mPath.cubicTo(2.2429917f, -0.0010430308f, 1.512949f, 0.28448278f,
                0.9575152f, 0.79883295f);
        this.mPath.cubicTo(0.40208137f, 1.3131832f, 0.06140652f, 2.0191774f,
                0.0043883394f, 2.7740362f);
        this.mPath.cubicTo(-0.052629843f, 3.528895f, 0.17813027f, 4.2780523f,
                0.65f, 4.87f);
        this.mPath.lineTo(7.94f, 14.0f);
        this.mPath.cubicTo(8.266921f, 14.4139595f, 8.69731f, 14.734465f,
                9.187587f, 14.929064f);
        this.mPath.cubicTo(9.677863f, 15.123662f, 10.2109f, 15.1855545f,
                10.732722f, 15.108475f);
        this.mPath.cubicTo(11.254544f, 15.031395f, 11.746923f, 14.818035f,
                12.16f, 14.49f);
        this.mPath.cubicTo(12.334827f, 14.341882f, 12.495518f, 14.177844f,
                12.64f, 14.0f);
        this.mPath.close();
        this.mPath.moveTo(12.64f, 14.0f);
        this.fillPath.addPath(this.mPath, this.transform);
        // Android's Path.reset() keeps the fill type, so this setting stays on fillPath for later
        // draws too.
        this.fillPath.setFillType(Path.FillType.EVEN_ODD);
        if (this.fillPaint == null) {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setAntiAlias(true);
        }
        this.fillPaint.setColor(colorWithAlpha(-16578534, 1.0f));
        this.fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.fillPath, this.fillPaint);
    }
}

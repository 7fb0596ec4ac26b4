/*
 * Fills three shapes on a 1024 by 1024 design grid: a large background disk, then a tapered
 * vertical bar with a small disk below it on the same center line. draw scales the grid to the
 * requested width and height. It runs each shape through the same steps on inherited VectorIcon
 * state: clear mPath and scaledPath, set matrix to a pure scale, trace the outline in grid units,
 * copy it into scaledPath through the matrix, and fill it with the shared fillPaint. Later shapes
 * paint over earlier ones.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ErrorIcon extends VectorIcon {

    public ErrorIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(48);
        mHeight = toPx(48);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // Grid-to-pixel factors per axis: for a 96 by 96 target both are 0.09375, so the grid
        // center (512, 512) lands at (48, 48). Unequal sides stretch the disks into ellipses.
        float sx = width / 1024f;
        float sy = height / 1024f;


        // group
        // circle#1
        mPath.reset();
        scaledPath.reset();
        // The matrix goes back to identity first because it is shared across shapes and calls;
        // postScale alone would compound onto the previous scale.
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        mPath.moveTo(512.0f, 512.0f);
        // Starts at (0, 512); the eight cubics trace a disk of radius 512 centered at (512, 512),
        // filling the grid edge to edge.
        mPath.rMoveTo(-512f, 0);
        mPath.cubicTo(1.6623205e-14f, 647.7388f, 53.979527f, 778.0569f, 149.96133f, 874.0387f);
        mPath.cubicTo(245.94313f, 970.02045f, 376.26123f, 1024f, 512f, 1024f);
        mPath.cubicTo(647.7388f, 1024f, 778.0569f, 970.02045f, 874.0387f, 874.0387f);
        mPath.cubicTo(970.02045f, 778.0569f, 1024f, 647.7388f, 1024f, 512f);
        mPath.cubicTo(1024f, 376.26123f, 970.02045f, 245.94313f, 874.0387f, 149.96133f);
        mPath.cubicTo(778.0569f, 53.979527f, 647.7388f, 8.311602e-15f, 512f, 0f);
        mPath.cubicTo(376.26123f, -8.311602e-15f, 245.94313f, 53.979527f, 149.96133f, 149.96133f);
        mPath.cubicTo(53.979527f, 245.94313f, 1.6623205e-14f, 376.26123f, 0f, 512f);
        mPath.close();
        mPath.moveTo(0.0f, 512.0f);

        scaledPath.addPath(mPath, matrix);
        // Created on the first draw and kept, so later shapes and calls reuse it with only color
        // and filter reset.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // Same base color as the bar and dot, but with alpha factor 0.104 rather than 1.000. It is
        // drawn first, so they sit on top of it.
        fillPaint.setColor(withAlpha(0xffff436a, 0.104f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

        // group
        // path#2
        mPath.reset();
        scaledPath.reset();
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        // Bar from about y 295 to 595: a rounded top about 108 units wide, sides narrowing along
        // the two rLineTo edges, and a rounded bottom about 77 units wide.
        mPath.moveTo(515.16f, 294.87f);
        mPath.cubicTo(525.06256f, 294.87088f, 534.7735f, 297.61856f, 543.20856f, 302.80627f);
        mPath.cubicTo(551.64355f, 307.99396f, 558.4765f, 315.4211f, 562.9445f, 324.25845f);
        mPath.cubicTo(567.41254f, 333.09576f, 569.34283f, 343.00165f, 568.51996f, 352.87f);
        mPath.rLineTo(-17.27f, 206.79f);
        mPath.cubicTo(550.44257f, 569.3199f, 546.03076f, 578.3315f, 538.89624f, 584.89386f);
        mPath.cubicTo(531.7617f, 591.45624f, 522.4136f, 595.1011f, 512.72f, 595.1f);
        mPath.cubicTo(503.07632f, 595.10156f, 493.7839f, 591.43585f, 486.73853f, 584.8508f);
        mPath.cubicTo(479.69318f, 578.26575f, 475.40897f, 569.24176f, 474.75998f, 559.62f);
        mPath.rLineTo(-13.91f, -206.68f);
        mPath.cubicTo(460.1796f, 342.99667f, 462.2538f, 333.05768f, 466.84525f, 324.21246f);
        mPath.cubicTo(471.4367f, 315.36725f, 478.37128f, 307.9512f, 486.88885f, 302.77725f);
        mPath.cubicTo(495.40643f, 297.60327f, 505.18405f, 294.86758f, 515.14996f, 294.87f);
        mPath.close();
        mPath.moveTo(515.16f, 294.87f);

        scaledPath.addPath(mPath, matrix);
        fillPaint.setColor(withAlpha(0xffff436a, 1.000f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

        // group
        // path#3
        mPath.reset();
        scaledPath.reset();
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        // rMoveTo starts 53.62 left of (514.67, 680.87), at (461.05, 680.87); the ten cubics
        // circle that center at radius 53.62.
        mPath.moveTo(514.67f, 680.87f);
        mPath.rMoveTo(-53.62f, 0.0f);
        mPath.cubicTo(461.04572f, 692.19446f, 464.6291f, 703.23425f, 471.28336f, 712.39746f);
        mPath.cubicTo(477.93762f, 721.5606f, 487.32672f, 728.38434f, 498.09665f, 731.88464f);
        mPath.cubicTo(508.86655f, 735.3849f, 520.4734f, 735.3849f, 531.24335f, 731.88464f);
        mPath.cubicTo(542.01324f, 728.38434f, 551.40234f, 721.5606f, 558.0566f, 712.39746f);
        mPath.cubicTo(564.7109f, 703.23425f, 568.29425f, 692.19446f, 568.29f, 680.87f);
        mPath.cubicTo(568.29425f, 669.54553f, 564.7109f, 658.50574f, 558.0566f, 649.3425f);
        mPath.cubicTo(551.40234f, 640.1794f, 542.01324f, 633.35565f, 531.24335f, 629.85535f);
        mPath.cubicTo(520.4734f, 626.3551f, 508.86655f, 626.3551f, 498.09665f, 629.85535f);
        mPath.cubicTo(487.32672f, 633.35565f, 477.93762f, 640.1794f, 471.28336f, 649.3425f);
        mPath.cubicTo(464.6291f, 658.50574f, 461.04572f, 669.54553f, 461.05f, 680.87f);
        mPath.close();
        mPath.moveTo(461.05f, 680.87f);

        scaledPath.addPath(mPath, matrix);
        fillPaint.setColor(withAlpha(0xffff436a, 1.000f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

    }
}

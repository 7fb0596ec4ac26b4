/*
 * Fills a framed-picture glyph whose coordinates live in a 1024 by 1024 space and are scaled per
 * axis to the requested size. A single path carries two closed contours, the frame and a shape
 * inside it, traced with a mix of absolute and relative commands. The path is then copied through
 * the matrix into drawPath and filled once. The inherited path, matrix and lazily created fill
 * paint are reused between calls, so each call clears and reconfigures them first.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class ImageFrameIcon extends VectorIcon {

    public ImageFrameIcon(Context context) {
        super(context);

        mAlpha = 1;
        mWidth = dp(60);
        mHeight = dp(60);
    }


    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // Both paths are cleared first because addPath appends; geometry left from the previous
        // call would otherwise be filled again.
        mPath.reset();
        drawPath.reset();

        matrix.setValues(new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        });

        // Source coordinates are in a 1024 x 1024 viewport
        matrix.postScale(width / (1.0f * 1024), height / (1.0f * 1024));

        // At 60 pixels wide the factor is 60 / 1024, about 0.0586, so the frame's right edge at x
        // 878.21 lands near 51.5 pixels.
        mPath.moveTo(779.34f, 116.49f);
        mPath.cubicTo(805.55286f, 116.49265f, 830.71796f, 126.91862f, 849.25226f, 145.45482f);
        mPath.cubicTo(867.7866f, 163.99101f, 878.21f, 189.15718f, 878.21f, 215.37f);
        // Relative commands offset from the current point: from (878.21, 215.37) this moves down
        // 592.97 to (878.21, 808.34), where the bottom-right curve starts.
        mPath.rLineTo(0.0f, 592.97f);
        mPath.cubicTo(878.1862f, 834.55096f, 867.75507f, 859.7088f, 849.22485f, 878.2465f);
        mPath.cubicTo(830.69464f, 896.78424f, 805.54095f, 907.2255f, 779.33f, 907.25995f);
        // After the bottom edge the outline bends into a lower-left hook and a diagonal arm, then
        // runs right along y 832.16 to begin the inner border.
        mPath.lineTo(184.67f, 907.51f);
        mPath.rCubicTo(-13.48f, 0.0f, -24.17f, -6.04f, -30.91f, -14.77f);
        mPath.rCubicTo(-10.94f, -14.21f, -11.43f, -35.58f, 3.6f, -49.72f);
        mPath.rLineTo(3.75f, -3.12f);
        mPath.rLineTo(121.79f, -115.46f);
        mPath.rCubicTo(17.02f, -12.63f, 46.64f, -11.19f, 59.65f, 5.35f);
        mPath.rCubicTo(11.92f, 15.15f, 8.39f, 43.14f, -5.1f, 56.28f);
        mPath.lineTo(292.28f, 832.16f);
        mPath.rLineTo(458.86f, 0.0f);
        mPath.cubicTo(759.8201f, 832.16f, 768.3491f, 829.874f, 775.8658f, 825.53296f);
        mPath.cubicTo(783.38245f, 821.19183f, 789.62494f, 814.94684f, 793.96295f, 807.42847f);
        mPath.cubicTo(798.301f, 799.91003f, 800.5835f, 791.3801f, 800.58f, 782.7f);
        mPath.lineTo(800.58f, 240.97f);
        mPath.cubicTo(800.58f, 232.29211f, 798.2952f, 223.76527f, 793.9563f, 216.25f);
        mPath.cubicTo(789.6174f, 208.73473f, 783.3753f, 202.49265f, 775.86005f, 198.1537f);
        mPath.cubicTo(768.3447f, 193.81476f, 759.81793f, 191.53f, 751.14f, 191.53f);
        mPath.lineTo(272.9f, 191.54f);
        mPath.cubicTo(264.2221f, 191.54f, 255.69527f, 193.82475f, 248.18f, 198.1637f);
        mPath.cubicTo(240.66472f, 202.50264f, 234.42264f, 208.74472f, 230.0837f, 216.26f);
        mPath.cubicTo(225.74475f, 223.77527f, 223.45999f, 232.30211f, 223.45999f, 240.98f);
        // From (223.46, 240.98) this goes down 408.78 to (223.46, 649.76), then rounds over to the
        // outer left edge at x 145.88.
        mPath.rLineTo(0.0f, 408.78f);
        mPath.rCubicTo(0.0f, 19.2f, -14.79f, 35.05f, -33.93f, 37.37f);
        mPath.rLineTo(-4.86f, 0.29f);
        mPath.rCubicTo(-19.78f, 0.0f, -36.11f, -14.36f, -38.5f, -32.93f);
        mPath.rLineTo(-0.29f, -4.73f);
        mPath.lineTo(145.88f, 215.37f);
        mPath.cubicTo(145.88f, 189.1589f, 156.30205f, 163.99426f, 174.83421f, 145.45834f);
        mPath.cubicTo(193.36638f, 126.92243f, 218.52892f, 116.4953f, 244.74f, 116.49f);
        mPath.lineTo(779.34f, 116.49f);
        mPath.close();
        mPath.moveTo(779.34f, 116.49f);
        // The second contour starts here, separate from the frame. Its steps trace two uprights
        // linked by a middle peak whose outer edge meets at (512.76, 513.13).
        mPath.moveTo(667.32f, 314.03f);
        mPath.rCubicTo(20.39f, 0.0f, 37.21f, 17.55f, 39.7f, 36.36f);
        mPath.rLineTo(0.29f, 4.78f);
        mPath.lineTo(707.31f, 622.01f);
        mPath.rCubicTo(0.0f, 33.34f, -41.07f, 49.86f, -66.11f, 28.92f);
        mPath.rLineTo(-3.81f, -3.63f);
        mPath.rLineTo(-124.63f, -134.17f);
        mPath.rLineTo(-126.31f, 134.34f);
        mPath.rCubicTo(-23.28f, 24.76f, -65.29f, 11.07f, -69.43f, -20.36f);
        mPath.rLineTo(-0.32f, -5.1f);
        mPath.lineTo(316.69f, 355.16f);
        mPath.rCubicTo(0.0f, -21.06f, 17.9f, -41.13f, 39.99f, -41.13f);
        mPath.rCubicTo(20.39f, 0.0f, 37.21f, 17.55f, 39.68f, 36.36f);
        mPath.rLineTo(0.29f, 4.78f);
        mPath.rLineTo(-0.01f, 167.21f);
        mPath.rLineTo(86.56f, -91.98f);
        mPath.rCubicTo(14.62f, -15.54f, 39.29f, -16.77f, 55.5f, -3.74f);
        mPath.rLineTo(4.19f, 3.91f);
        mPath.rLineTo(84.4f, 90.85f);
        mPath.rLineTo(0.03f, -166.26f);
        mPath.rCubicTo(0.0f, -19.44f, 15.26f, -38.48f, 34.98f, -40.84f);
        mPath.rLineTo(5.01f, -0.29f);
        mPath.close();
        mPath.moveTo(667.32f, 314.03f);
        drawPath.addPath(mPath, matrix);

        // The fill paint is built only on first use. Its color and filter are applied again on
        // every call because the object outlives each call.
        if (null == fillPaint) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        fillPaint.setColor(colorWithAlpha(0xff000000, 1));
        fillPaint.setColorFilter(colorFilter);

        canvas.drawPath(drawPath, fillPaint);

    }

}

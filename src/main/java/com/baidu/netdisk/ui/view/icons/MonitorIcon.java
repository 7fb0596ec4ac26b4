/*
 * Fills a frame outline, a jagged line through it and a small dot on a 24 by 25 design grid. Every
 * visible line is built as a filled strip rather than drawn with a stroke paint. draw scales the
 * grid per axis to the target size, then handles each of the two shapes in turn: it clears the
 * inherited mPath, scaledPath and matrix, traces in grid units, copies through the scaling matrix,
 * and fills with the shared fillPaint in one color. The first shape gathers many contours into one
 * path, so it is scaled and filled in a single draw.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class MonitorIcon extends VectorIcon {

    /**
     * Intrinsic width and height match the 24 by 25 grid used in draw, so drawing at this size
     * keeps the grid's aspect ratio.
     */
    public MonitorIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(24);
        mHeight = toPx(25);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // For a 48 by 50 target both factors are 2, so the frame's left strip at x 3.15 to 4.85
        // becomes 6.3 to 9.7 pixels. Other sizes stretch each axis independently, and strip
        // thickness stretches with them because it is part of the filled geometry.
        float sx = width / 24f;
        float sy = height / 25f;


        // group
        // path#1
        mPath.reset();
        scaledPath.reset();
        // Reset to identity first so the shared matrix holds only this draw's scale.
        matrix.setValues(new float[] {
          // MSCALE_X  MSKEW_X   MTRANS_X
          1f,  0f,  0f,
          // MSKEW_Y   MSCALE_Y  MTRANS_Y
          0f,  1f,  0f,
          // MPERSP_0  MPERSP_1  MPERSP_2
          0f,  0f,  1f
        });
        matrix.postScale(sx, sy);

        // Each contour from here on is closed and followed by a moveTo to the next contour's
        // start. The first ones are small rounded caps, such as this one closing the left strip
        // where it ends at (4, 16.3253).
        mPath.moveTo(4.0f, 16.3253f);
        mPath.lineTo(3.15f, 16.3253f);
        mPath.cubicTo(3.15f, 16.6671f, 3.3547f, 16.9756f, 3.6696f, 17.1085f);
        mPath.cubicTo(3.9845f, 17.2413f, 4.3484f, 17.1726f, 4.5932f, 16.9341f);
        mPath.lineTo(4.0f, 16.3253f);
        mPath.close();
        mPath.moveTo(4.0f, 16.3253f);
        // Rounded cap at the bottom-left corner around (4, 20.9977), where the diagonal strip
        // begins.
        mPath.moveTo(4f, 20.9977f);
        mPath.lineTo(3.3893f, 20.4064f);
        mPath.cubicTo(3.1519f, 20.6516f, 3.0842f, 21.015f, 3.2174f, 21.3293f);
        mPath.cubicTo(3.3505f, 21.6435f, 3.6587f, 21.8477f, 4.0f, 21.8477f);
        mPath.lineTo(4f, 20.9977f);
        mPath.close();
        mPath.moveTo(4.0f, 20.9977f);
        // Rounded end of the diagonal strip, centered near (7.17, 17.72).
        mPath.moveTo(7.7793f, 18.3162f);
        mPath.cubicTo(8.1058f, 17.9789f, 8.0971f, 17.4408f, 7.7598f, 17.1142f);
        mPath.cubicTo(7.4226f, 16.7877f, 6.8844f, 16.7964f, 6.5579f, 17.1337f);
        mPath.lineTo(7.7793f, 18.3162f);
        mPath.close();
        mPath.moveTo(7.7793f, 18.3162f);
        mPath.moveTo(19.4628f, 16.4799f);
        mPath.cubicTo(19.8265f, 16.7766f, 20.362f, 16.7222f, 20.6587f, 16.3584f);
        mPath.cubicTo(20.9554f, 15.9946f, 20.901f, 15.4592f, 20.5373f, 15.1625f);
        mPath.lineTo(19.4628f, 16.4799f);
        mPath.close();
        mPath.moveTo(19.4628f, 16.4799f);
        mPath.moveTo(15.3211f, 13.2729f);
        mPath.lineTo(15.8425f, 13.9442f);
        mPath.lineTo(15.3211f, 13.2729f);
        mPath.close();
        mPath.moveTo(15.3211f, 13.2729f);
        mPath.moveTo(12.3326f, 14.2589f);
        mPath.lineTo(11.7654f, 14.892f);
        mPath.lineTo(12.3326f, 14.2589f);
        mPath.close();
        mPath.moveTo(12.3326f, 14.2589f);
        mPath.moveTo(13.9811f, 14.3138f);
        mPath.lineTo(13.4597f, 13.6425f);
        mPath.lineTo(13.9811f, 14.3138f);
        mPath.close();
        mPath.moveTo(13.9811f, 14.3138f);
        mPath.moveTo(8.1533f, 12.2785f);
        mPath.lineTo(8.7465f, 12.8873f);
        mPath.lineTo(8.7769f, 12.8577f);
        mPath.lineTo(8.8042f, 12.8251f);
        mPath.lineTo(8.1533f, 12.2785f);
        mPath.close();
        mPath.moveTo(8.1533f, 12.2785f);
        mPath.moveTo(9.9858f, 12.1565f);
        mPath.lineTo(10.553f, 11.5234f);
        mPath.lineTo(9.9858f, 12.1565f);
        mPath.close();
        mPath.moveTo(9.9858f, 12.1565f);
        mPath.moveTo(17.1607f, 13.5053f);
        mPath.lineTo(17.6979f, 12.8466f);
        mPath.lineTo(17.1607f, 13.5053f);
        mPath.close();
        mPath.moveTo(17.1607f, 13.5053f);
        mPath.moveTo(17.0024f, 13.3582f);
        mPath.lineTo(17.5932f, 12.7472f);
        mPath.lineTo(17.0024f, 13.3582f);
        mPath.close();
        mPath.moveTo(17.0024f, 13.3582f);
        // Frame sides are strips 1.7 units thick: left x 3.15 to 4.85, top y 4.1476 to 5.8477,
        // right x 19.15 to 20.85, bottom y 20.1476 to 21.8477. They are joined at the upper
        // corners and lower right by quarter-ring contours of the same thickness.
        mPath.moveTo(4.85f, 16.3253f);
        mPath.lineTo(4.85f, 7.1795f);
        mPath.lineTo(3.15f, 7.1795f);
        mPath.lineTo(3.15f, 16.3253f);
        mPath.lineTo(4.85f, 16.3253f);
        mPath.close();
        mPath.moveTo(4.85f, 16.3253f);
        mPath.moveTo(4.85f, 7.1795f);
        mPath.cubicTo(4.85f, 6.5137f, 5.4645f, 5.8477f, 6.3855f, 5.8477f);
        mPath.lineTo(6.3855f, 4.1476f);
        mPath.cubicTo(4.6715f, 4.1476f, 3.15f, 5.4352f, 3.15f, 7.1795f);
        mPath.lineTo(4.85f, 7.1795f);
        mPath.close();
        mPath.moveTo(4.85f, 7.1795f);
        mPath.moveTo(6.3855f, 5.8477f);
        mPath.lineTo(17.6145f, 5.8477f);
        mPath.lineTo(17.6145f, 4.1476f);
        mPath.lineTo(6.3855f, 4.1476f);
        mPath.lineTo(6.3855f, 5.8477f);
        mPath.close();
        mPath.moveTo(6.3855f, 5.8477f);
        mPath.moveTo(17.6145f, 5.8477f);
        mPath.cubicTo(18.5355f, 5.8477f, 19.15f, 6.5137f, 19.15f, 7.1795f);
        mPath.lineTo(20.85f, 7.1795f);
        mPath.cubicTo(20.85f, 5.4352f, 19.3285f, 4.1476f, 17.6145f, 4.1476f);
        mPath.lineTo(17.6145f, 5.8477f);
        mPath.close();
        mPath.moveTo(17.6145f, 5.8477f);
        mPath.moveTo(19.15f, 7.1795f);
        mPath.lineTo(19.15f, 18.8158f);
        mPath.lineTo(20.85f, 18.8158f);
        mPath.lineTo(20.85f, 7.1795f);
        mPath.lineTo(19.15f, 7.1795f);
        mPath.close();
        mPath.moveTo(19.15f, 7.1795f);
        mPath.moveTo(19.15f, 18.8158f);
        mPath.cubicTo(19.15f, 19.4816f, 18.5355f, 20.1476f, 17.6145f, 20.1476f);
        mPath.lineTo(17.6145f, 21.8477f);
        mPath.cubicTo(19.3285f, 21.8477f, 20.85f, 20.5601f, 20.85f, 18.8158f);
        mPath.lineTo(19.15f, 18.8158f);
        mPath.close();
        mPath.moveTo(19.15f, 18.8158f);
        // Diagonal strip from the bottom-left corner at (4, 20.9977) up and right to its rounded
        // end near (7.2, 17.7); the left side stops higher, at y 16.3253.
        mPath.moveTo(4.6107f, 21.5889f);
        mPath.lineTo(7.7793f, 18.3162f);
        mPath.lineTo(6.5579f, 17.1337f);
        mPath.lineTo(3.3893f, 20.4064f);
        mPath.lineTo(4.6107f, 21.5889f);
        mPath.close();
        mPath.moveTo(4.6107f, 21.5889f);
        // The jagged line's strips run from the left side at (4, 16.3253) up to about (8.2, 12.3),
        // down to (12.3, 14.3), up to (15.3, 13.3), then from (17.2, 13.5) down to the right side
        // near (20, 15.8). The curved contours after them fill the bends between strips.
        mPath.moveTo(4.5932f, 16.9341f);
        mPath.lineTo(8.7465f, 12.8873f);
        mPath.lineTo(7.5601f, 11.6697f);
        mPath.lineTo(3.4068f, 15.7165f);
        mPath.lineTo(4.5932f, 16.9341f);
        mPath.close();
        mPath.moveTo(4.5932f, 16.9341f);
        mPath.moveTo(9.4187f, 12.7896f);
        mPath.lineTo(11.7654f, 14.892f);
        mPath.lineTo(12.8998f, 13.6258f);
        mPath.lineTo(10.553f, 11.5234f);
        mPath.lineTo(9.4187f, 12.7896f);
        mPath.close();
        mPath.moveTo(9.4187f, 12.7896f);
        mPath.moveTo(14.5026f, 14.985f);
        mPath.lineTo(15.8425f, 13.9442f);
        mPath.lineTo(14.7996f, 12.6017f);
        mPath.lineTo(13.4597f, 13.6425f);
        mPath.lineTo(14.5026f, 14.985f);
        mPath.close();
        mPath.moveTo(14.5026f, 14.985f);
        mPath.moveTo(16.6234f, 14.164f);
        mPath.lineTo(19.4628f, 16.4799f);
        mPath.lineTo(20.5373f, 15.1625f);
        mPath.lineTo(17.6979f, 12.8466f);
        mPath.lineTo(16.6234f, 14.164f);
        mPath.close();
        mPath.moveTo(16.6234f, 14.164f);
        mPath.moveTo(15.8425f, 13.9442f);
        mPath.cubicTo(16.012f, 13.8126f, 16.2697f, 13.8321f, 16.4115f, 13.9693f);
        mPath.lineTo(17.5932f, 12.7472f);
        mPath.cubicTo(16.8423f, 12.021f, 15.6364f, 11.9517f, 14.7996f, 12.6017f);
        mPath.lineTo(15.8425f, 13.9442f);
        mPath.close();
        mPath.moveTo(15.8425f, 13.9442f);
        mPath.moveTo(11.7654f, 14.892f);
        mPath.cubicTo(12.529f, 15.576f, 13.6951f, 15.6123f, 14.5026f, 14.985f);
        mPath.lineTo(13.4597f, 13.6425f);
        mPath.cubicTo(13.2969f, 13.7689f, 13.0475f, 13.7581f, 12.8998f, 13.6258f);
        mPath.lineTo(11.7654f, 14.892f);
        mPath.close();
        mPath.moveTo(11.7654f, 14.892f);
        mPath.moveTo(8.8042f, 12.8251f);
        mPath.cubicTo(8.9446f, 12.658f, 9.2409f, 12.6304f, 9.4187f, 12.7896f);
        mPath.lineTo(10.553f, 11.5234f);
        mPath.cubicTo(9.6708f, 10.7331f, 8.2694f, 10.8185f, 7.5024f, 11.7319f);
        mPath.lineTo(8.8042f, 12.8251f);
        mPath.close();
        mPath.moveTo(8.8042f, 12.8251f);
        mPath.moveTo(17.6145f, 20.1476f);
        mPath.lineTo(4.0f, 20.1476f);
        mPath.lineTo(4f, 21.8477f);
        mPath.lineTo(17.6145f, 21.8477f);
        mPath.lineTo(17.6145f, 20.1476f);
        mPath.close();
        mPath.moveTo(17.6145f, 20.1476f);
        mPath.moveTo(17.6979f, 12.8466f);
        mPath.cubicTo(17.6784f, 12.8307f, 17.666f, 12.8175f, 17.5932f, 12.7472f);
        mPath.lineTo(16.4115f, 13.9693f);
        mPath.cubicTo(16.4424f, 13.9991f, 16.5313f, 14.0889f, 16.6234f, 14.164f);
        mPath.lineTo(17.6979f, 12.8466f);
        mPath.close();
        mPath.moveTo(17.6979f, 12.8466f);

        scaledPath.addPath(mPath, matrix);
        // Created on first use and reused by the second shape and by later draws.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // Both shapes use this color at alpha factor 1.000 with the caller's filter, set again for
        // each shape because the paint is shared.
        fillPaint.setColor(withAlpha(0xff030b1a, 1.000f));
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

        // The dot: rMoveTo starts 1.248 left of (15.8732, 8.6574), and the ten cubics trace a disk
        // of that radius back to the start. The path is left without close(), and filling closes
        // it implicitly.
        mPath.moveTo(15.8732f, 8.6574f);
        mPath.rMoveTo(-1.248f, 0.0f);
        mPath.cubicTo(14.62436f, 8.393347f, 14.707344f, 8.135718f, 14.8621435f, 7.921798f);
        mPath.cubicTo(15.016943f, 7.7078776f, 15.235711f, 7.548507f, 15.48679f, 7.46675f);
        mPath.cubicTo(15.737868f, 7.384993f, 16.008532f, 7.384993f, 16.259611f, 7.46675f);
        mPath.cubicTo(16.510689f, 7.548507f, 16.729458f, 7.7078776f, 16.884258f, 7.921798f);
        mPath.cubicTo(17.039057f, 8.135718f, 17.122042f, 8.393347f, 17.1212f, 8.6574f);
        mPath.cubicTo(17.122042f, 8.921453f, 17.039057f, 9.179082f, 16.884258f, 9.3930025f);
        mPath.cubicTo(16.729458f, 9.606922f, 16.510689f, 9.766294f, 16.259611f, 9.84805f);
        mPath.cubicTo(16.008532f, 9.929808f, 15.737868f, 9.929808f, 15.48679f, 9.84805f);
        mPath.cubicTo(15.235711f, 9.766294f, 15.016943f, 9.606922f, 14.8621435f, 9.3930025f);
        mPath.cubicTo(14.707344f, 9.179082f, 14.62436f, 8.921453f, 14.6252f, 8.6574f);

        scaledPath.addPath(mPath, matrix);
        fillPaint.setColor(withAlpha(0xff030b1a, 1.000f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

    }
}

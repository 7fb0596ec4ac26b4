/*
 * Draws, in a 39×39 unit box, a thick ring that is open on the left, plus a rounded triangle
 * beside its upper end. Both are painted with the same colour value. Each draw call runs two
 * passes, and each pass resets mPath, scaledPath and scaleMatrix, builds one contour, scales it
 * and paints it. The second pass relies on the first pass having already created fillPaint during
 * the same call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ClockIcon3 extends VectorIcon {
    public ClockIcon3(Context context) {
        super(context);

        // These are assigned after super(context) returns, so they override superclass values; 39
        // matches the box used for sX and sY.
        mAlpha = 1f;
        mWidth = dp(39);
        mHeight = dp(39);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {

        // Computed once and shared by both passes; at 78×78 each factor is 2, so the ring's top
        // point (19.3194, 2) lands at (38.64, 4).
        final float sX = width / 39f;
        final float sY = height / 39f;

        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        scaleMatrix.postScale(sX, sY);
        // Ring: the outer edge reaches x 37.15 and y 2 to 38, and the inner edge reaches x 31.15
        // and y 8 to 32, so the band is 6 units thick. Rounded caps near (5.5, 30) and (5.5, 13)
        // close it on the left.
        mPath.moveTo(19.3194f, 2.0f);
        mPath.cubicTo(29.1744f, 2.0f, 37.1495f, 10.0665f, 37.1495f, 20.0f);
        mPath.cubicTo(37.1495f, 29.9335f, 29.1744f, 38.0f, 19.3194f, 38.0f);
        mPath.cubicTo(14.3988f, 38.0f, 9.7926f, 35.974f, 6.4545f, 32.4631f);
        mPath.cubicTo(5.3128f, 31.2623f, 5.3608f, 29.3634f, 6.5615f, 28.2218f);
        mPath.cubicTo(7.7623f, 27.0801f, 9.6612f, 27.1281f, 10.8028f, 28.3288f);
        mPath.cubicTo(13.0215f, 30.6624f, 16.0627f, 32.0f, 19.3194f, 32.0f);
        mPath.cubicTo(25.8453f, 32.0f, 31.1495f, 26.635f, 31.1495f, 20.0f);
        mPath.cubicTo(31.1495f, 13.365f, 25.8453f, 8.0f, 19.3194f, 8.0f);
        mPath.cubicTo(15.4454f, 8.0f, 11.8875f, 9.8995f, 9.6773f, 13.0453f);
        mPath.cubicTo(8.7247f, 14.4009f, 6.8536f, 14.7278f, 5.4979f, 13.7753f);
        mPath.cubicTo(4.1422f, 12.8227f, 3.8154f, 10.9516f, 4.7679f, 9.5959f);
        mPath.cubicTo(8.0875f, 4.8713f, 13.4656f, 2.0f, 19.3194f, 2.0f);
        mPath.close();
        mPath.moveTo(19.3194f, 2.0f);
        scaledPath.addPath(mPath, scaleMatrix);
        // Set explicitly on every call because Path.reset keeps the fill type, so otherwise the
        // EVEN_ODD left by the second pass would carry into the next call's ring.
        scaledPath.setFillType(Path.FillType.WINDING);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xff06a7ff, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f});
        scaleMatrix.postScale(sX, sY);
        // Rounded triangle with corners near (0, 10.9), (11.9, 13.5) and (4.8, 19.8), beside the
        // ring's upper cap.
        mPath.moveTo(1.9172f, 18.2414f);
        mPath.lineTo(0.0677f, 10.8923f);
        mPath.cubicTo(-0.2318f, 9.7021f, 0.4902f, 8.4944f, 1.6804f, 8.1949f);
        mPath.cubicTo(2.2471f, 8.0523f, 2.8472f, 8.1386f, 3.3507f, 8.4353f);
        mPath.lineTo(11.8727f, 13.4557f);
        mPath.cubicTo(12.9301f, 14.0787f, 13.2824f, 15.4409f, 12.6594f, 16.4984f);
        mPath.cubicTo(12.3925f, 16.9515f, 11.9735f, 17.2952f, 11.4769f, 17.4685f);
        mPath.lineTo(4.8045f, 19.7971f);
        mPath.cubicTo(3.6457f, 20.2015f, 2.3785f, 19.59f, 1.9741f, 18.4312f);
        mPath.cubicTo(1.9523f, 18.3688f, 1.9333f, 18.3055f, 1.9172f, 18.2414f);
        mPath.close();
        mPath.moveTo(1.9172f, 18.2414f);
        scaledPath.addPath(mPath, scaleMatrix);
        scaledPath.setFillType(Path.FillType.EVEN_ODD);

        // There is no null check here because the first pass of this same call has already created
        // fillPaint; swapping the passes would break that.
        fillPaint.setColor(applyAlpha(0xff06a7ff, 1.0f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

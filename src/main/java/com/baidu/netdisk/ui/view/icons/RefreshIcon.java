/*
 * Renders a multi-part vector shape from a 24 by 24 design grid, scaled to the width and height
 * each draw call receives. The draw method runs four passes that share mPath, scaledPath and
 * scaleMatrix. Each pass resets them, builds one or two contours in grid units, maps them through
 * the scale and paints the result. The first pass lazily creates fillPaint and the third creates
 * strokePaint, and later passes use those paints without a null check, so the passes must keep
 * this order.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class RefreshIcon extends VectorIcon {

    /**
     * Intrinsic size is what dp returns for 24, matching the grid the path coordinates use.
     */
    public RefreshIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter filter) {
        // The horizontal and vertical factors are separate, so a non-square target stretches the
        // shape. Stroke widths use the smaller factor instead, so a line never grows thicker than
        // the tighter axis allows. Example: 48 by 72 pixels gives sx 2, sy 3 and strokeScale 2.
        float sx = width / 24.0f;
        float sy = height / 24.0f;
		float strokeScale = Math.min(sx, sy);
        // Pass one clears the shared paths and resets the matrix to identity before scaling, so no
        // geometry or scale survives from the previous draw.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale(sx, sy);

        // A single filled contour, with points spanning about x 4.98 to 22.13 and y 2.88 to 13.36.
        mPath.moveTo(20.2575f, 6.5972f);
        mPath.cubicTo(19.0495f, 5.3894f, 17.4443f, 4.7248f, 15.7384f, 4.7248f);
        mPath.lineTo(9.0328f, 4.7248f);
        mPath.lineTo(9.0328f, 3.4424f);
        mPath.cubicTo(9.0328f, 3.0334f, 8.7524f, 2.88f, 8.4063f, 3.1021f);
        mPath.lineTo(5.32f, 5.0943f);
        mPath.cubicTo(4.9753f, 5.3177f, 4.9782f, 5.6756f, 5.3274f, 5.8917f);
        mPath.lineTo(8.4003f, 7.7949f);
        mPath.cubicTo(8.7466f, 8.0111f, 9.0328f, 7.8519f, 9.0328f, 7.4429f);
        mPath.lineTo(9.0328f, 6.165f);
        mPath.lineTo(15.7398f, 6.165f);
        mPath.cubicTo(18.4681f, 6.165f, 20.6882f, 8.3865f, 20.6882f, 11.1134f);
        mPath.cubicTo(20.6882f, 11.5662f, 20.6284f, 12.0132f, 20.5086f, 12.4425f);
        mPath.cubicTo(20.402f, 12.8266f, 20.627f, 13.2225f, 21.0111f, 13.3276f);
        mPath.cubicTo(21.0754f, 13.3481f, 21.1396f, 13.3568f, 21.2039f, 13.3568f);
        mPath.cubicTo(21.5193f, 13.3568f, 21.8086f, 13.1465f, 21.8977f, 12.8296f);
        mPath.cubicTo(22.051f, 12.2731f, 22.127f, 11.6961f, 22.127f, 11.1148f);
        mPath.cubicTo(22.127f, 9.4089f, 21.4624f, 7.8023f, 20.2575f, 6.5972f);
        mPath.close();
        mPath.moveTo(20.2575f, 6.5972f);

        scaledPath.addPath(mPath, scaleMatrix);
        // fillPaint is created only here; passes two to four call it without a null check and rely
        // on this block having run first.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

        // Pass two repeats the reset because pass one left its scaled contour in scaledPath and
        // the matrix already scaled.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale(sx, sy);

        // Outer contour of pass two, running roughly 0.3 grid units outside the pass-one outline,
        // for example x 9.3328 against 9.0328.
        mPath.moveTo(20.4695f, 6.3851f);
        mPath.cubicTo(21.7309f, 7.6465f, 22.4269f, 9.3295f, 22.4269f, 11.1149f);
        mPath.cubicTo(22.4269f, 11.7222f, 22.3475f, 12.3261f, 22.1868f, 12.9093f);
        mPath.lineTo(22.1864f, 12.9108f);
        mPath.cubicTo(22.0604f, 13.3594f, 21.6513f, 13.6568f, 21.2038f, 13.6568f);
        mPath.cubicTo(21.1138f, 13.6568f, 21.0207f, 13.6448f, 20.926f, 13.6153f);
        mPath.cubicTo(20.3852f, 13.464f, 20.069f, 12.9044f, 20.2195f, 12.3622f);
        mPath.cubicTo(20.3318f, 11.9599f, 20.3882f, 11.5398f, 20.3882f, 11.1134f);
        mPath.cubicTo(20.3882f, 8.5522f, 18.3024f, 6.465f, 15.7398f, 6.465f);
        mPath.lineTo(9.3328f, 6.465f);
        mPath.lineTo(9.3328f, 7.4429f);
        mPath.cubicTo(9.3328f, 7.7089f, 9.2375f, 7.9791f, 8.9923f, 8.1155f);
        mPath.cubicTo(8.747f, 8.252f, 8.4674f, 8.1903f, 8.2419f, 8.0497f);
        mPath.cubicTo(8.2418f, 8.0496f, 8.2421f, 8.0498f, 8.2419f, 8.0497f);
        mPath.lineTo(5.1694f, 6.1468f);
        mPath.cubicTo(5.1694f, 6.1468f, 5.1694f, 6.1469f, 5.1694f, 6.1468f);
        mPath.cubicTo(4.9342f, 6.0012f, 4.7659f, 5.7738f, 4.7635f, 5.4984f);
        mPath.cubicTo(4.761f, 5.2234f, 4.9249f, 4.9929f, 5.1568f, 4.8426f);
        mPath.lineTo(8.2435f, 2.8501f);
        mPath.cubicTo(8.4652f, 2.7078f, 8.745f, 2.6373f, 8.9927f, 2.7721f);
        mPath.cubicTo(9.2407f, 2.9071f, 9.3328f, 3.1797f, 9.3328f, 3.4424f);
        mPath.lineTo(9.3328f, 4.4248f);
        mPath.lineTo(15.7383f, 4.4248f);
        mPath.cubicTo(17.5238f, 4.4248f, 19.2054f, 5.121f, 20.4695f, 6.3851f);
        mPath.close();
        mPath.moveTo(20.4695f, 6.3851f);

        // Second contour retraces the pass-one outline point for point.
        mPath.moveTo(8.4003f, 7.7949f);
        mPath.lineTo(5.3273f, 5.8917f);
        mPath.cubicTo(4.9781f, 5.6757f, 4.9753f, 5.3178f, 5.32f, 5.0943f);
        mPath.lineTo(8.4062f, 3.1021f);
        mPath.cubicTo(8.7523f, 2.88f, 9.0328f, 3.0335f, 9.0328f, 3.4424f);
        mPath.lineTo(9.0328f, 4.7248f);
        mPath.lineTo(15.7383f, 4.7248f);
        mPath.cubicTo(17.4443f, 4.7248f, 19.0495f, 5.3894f, 20.2574f, 6.5972f);
        mPath.cubicTo(21.4623f, 7.8023f, 22.1269f, 9.409f, 22.1269f, 11.1149f);
        mPath.cubicTo(22.1269f, 11.6961f, 22.0509f, 12.2731f, 21.8976f, 12.8296f);
        mPath.cubicTo(21.8086f, 13.1465f, 21.5193f, 13.3568f, 21.2038f, 13.3568f);
        mPath.cubicTo(21.1395f, 13.3568f, 21.0753f, 13.3481f, 21.011f, 13.3276f);
        mPath.cubicTo(20.6269f, 13.2225f, 20.4019f, 12.8266f, 20.5086f, 12.4425f);
        mPath.cubicTo(20.6284f, 12.0132f, 20.6882f, 11.5662f, 20.6882f, 11.1134f);
        mPath.cubicTo(20.6882f, 8.3865f, 18.4681f, 6.165f, 15.7398f, 6.165f);
        mPath.lineTo(9.0328f, 6.165f);
        mPath.lineTo(9.0328f, 7.4429f);
        mPath.cubicTo(9.0328f, 7.8519f, 8.7465f, 8.0111f, 8.4003f, 7.7949f);
        mPath.close();
        mPath.moveTo(8.4003f, 7.7949f);

        scaledPath.addPath(mPath, scaleMatrix);
        // With EVEN_ODD, only points enclosed by exactly one of the two contours are filled, so
        // this pass leaves the pass-one area unpainted. Path.reset does not change the fill type,
        // so this setting also governs passes three and four and the first pass of the next draw.
        scaledPath.setFillType(Path.FillType.EVEN_ODD);
        // Color and filter are set again because the same fillPaint is reused and the filter comes
        // from the caller on each draw.
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);

        // Pass three builds a separate contour, then fills it and strokes its outline.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale(sx, sy);

        // Contour with points spanning about x 1.85 to 19.22 and y 9.85 to 20.55.
        mPath.moveTo(3.7634f, 16.866f);
        mPath.lineTo(3.7634f, 16.866f);
        mPath.cubicTo(4.9995f, 18.102f, 6.6429f, 18.7824f, 8.3886f, 18.7824f);
        mPath.lineTo(14.9441f, 18.7824f);
        mPath.lineTo(14.9441f, 19.9148f);
        mPath.cubicTo(14.9441f, 20.1484f, 15.0252f, 20.355f, 15.2059f, 20.4533f);
        mPath.cubicTo(15.3865f, 20.5516f, 15.6043f, 20.508f, 15.8017f, 20.3813f);
        mPath.lineTo(15.8021f, 20.3811f);
        mPath.lineTo(18.8883f, 18.3889f);
        mPath.lineTo(18.8886f, 18.3887f);
        mPath.cubicTo(19.0907f, 18.2577f, 19.2153f, 18.0698f, 19.2135f, 17.8601f);
        mPath.cubicTo(19.2116f, 17.6502f, 19.0835f, 17.4648f, 18.8786f, 17.3379f);
        mPath.cubicTo(18.8786f, 17.3379f, 18.8785f, 17.3379f, 18.8785f, 17.3379f);
        mPath.lineTo(15.8061f, 15.4351f);
        mPath.cubicTo(15.806f, 15.435f, 15.8059f, 15.435f, 15.8059f, 15.4349f);
        mPath.cubicTo(15.6066f, 15.3105f, 15.3877f, 15.2726f, 15.2076f, 15.3728f);
        mPath.cubicTo(15.0276f, 15.4729f, 14.9441f, 15.6791f, 14.9441f, 15.9143f);
        mPath.lineTo(14.9441f, 17.0422f);
        mPath.lineTo(8.3871f, 17.0422f);
        mPath.cubicTo(5.7417f, 17.0422f, 3.5887f, 14.8878f, 3.5887f, 12.2438f);
        mPath.cubicTo(3.5887f, 11.8042f, 3.6468f, 11.3708f, 3.7628f, 10.955f);
        mPath.lineTo(3.7629f, 10.9548f);
        mPath.cubicTo(3.8914f, 10.4917f, 3.6209f, 10.014f, 3.1584f, 9.8857f);
        mPath.cubicTo(3.0789f, 9.8607f, 3.0002f, 9.8504f, 2.9231f, 9.8504f);
        mPath.cubicTo(2.5416f, 9.8504f, 2.1924f, 10.1042f, 2.0849f, 10.487f);
        mPath.lineTo(2.0847f, 10.4877f);
        mPath.cubicTo(1.9277f, 11.0576f, 1.85f, 11.648f, 1.85f, 12.2423f);
        mPath.cubicTo(1.85f, 13.9879f, 2.5303f, 15.6328f, 3.7634f, 16.866f);
        mPath.close();
        mPath.moveTo(3.7634f, 16.866f);

        scaledPath.addPath(mPath, scaleMatrix);
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);
        // strokePaint is created only here, on the first draw, and kept afterwards; pass four
        // reuses it without a check.
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        // Join, cap and miter are set on every pass because the paint persists across draws.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xFF03081A, 1.0f));
        strokePaint.setColorFilter(filter);
        // Stroke width is 0.3 grid units times strokeScale. Half of it falls outside the filled
        // area, which widens the shape by about 0.15 units on each side. At 24 by 24 pixels the
        // factor is 1, giving 0.3 pixels.
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 0.3f);
        canvas.drawPath(scaledPath, strokePaint);

        // Pass four applies the same reset, then fills and strokes one more contour.
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f});
        scaleMatrix.postScale(sx, sy);

        // Contour with points spanning about x 10.36 to 13.64 and y 8.4 to 15.34.
        mPath.moveTo(12.8136f, 8.4f);
        mPath.cubicTo(12.6174f, 8.4f, 12.4329f, 8.472f, 12.2802f, 8.5826f);
        mPath.cubicTo(12.0377f, 8.7581f, 11.7515f, 8.921f, 11.4203f, 9.0795f);
        mPath.cubicTo(11.1787f, 9.1843f, 11.0239f, 9.2018f, 10.8574f, 9.2137f);
        mPath.cubicTo(10.5653f, 9.2347f, 10.3624f, 9.481f, 10.3624f, 9.7635f);
        mPath.cubicTo(10.3624f, 10.1413f, 10.7143f, 10.4296f, 11.0857f, 10.3394f);
        mPath.cubicTo(11.3286f, 10.2803f, 11.542f, 10.2184f, 11.7466f, 10.1297f);
        mPath.cubicTo(11.8288f, 10.0941f, 11.9251f, 10.1026f, 12.0009f, 10.1447f);
        mPath.cubicTo(12.0758f, 10.1862f, 12.1221f, 10.2547f, 12.1221f, 10.3352f);
        mPath.lineTo(12.1221f, 14.5849f);
        mPath.cubicTo(12.1221f, 15.0035f, 12.4614f, 15.3427f, 12.8799f, 15.3427f);
        mPath.cubicTo(13.2984f, 15.3427f, 13.6377f, 15.0035f, 13.6377f, 14.5849f);
        mPath.lineTo(13.6377f, 9.2241f);
        mPath.cubicTo(13.6377f, 8.769f, 13.2688f, 8.4f, 12.8136f, 8.4f);
        mPath.close();
        mPath.moveTo(12.8136f, 8.4f);

        scaledPath.addPath(mPath, scaleMatrix);
        fillPaint.setColor(withAlpha(0xFF03081A, 1.0f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(scaledPath, fillPaint);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xFF03081A, 1.0f));
        strokePaint.setColorFilter(filter);
        // This outline is thinner than pass three's, at 0.2 grid units, so at 48 by 72 pixels
        // strokeScale 2 gives 0.4 pixels.
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 0.2f);
        canvas.drawPath(scaledPath, strokePaint);
    }
}

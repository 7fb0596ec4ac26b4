/*
 * Draws a person's outline with a curved strip to its right, on a 24-by-24 unit grid, as one
 * even-odd filled path built from four contours. No stroke is drawn, so draw computes no stroke
 * scale. The fill paint is created on first use and restyled on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class UsersIcon extends VectorIcon {

    public UsersIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = dp(24.0f);
        mHeight = dp(24.0f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        float sx = w / 24.0f;
        float sy = h / 24.0f;
        mPath.reset();
        iconPath.reset();

        matrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        matrix.postScale(sx, sy);
        // Contour one is the outer edge: a head of radius 5.5 centred at (9.5, 7.5), joined near y
        // 11.6 to a body spanning x 1 to 18 and reaching down to y 22.
        mPath.moveTo(4.0f, 7.5f);
        mPath.cubicTo(4.0f, 4.4624f, 6.4624f, 2.0f, 9.5f, 2.0f);
        mPath.cubicTo(12.5376f, 2.0f, 15.0f, 4.4624f, 15.0f, 7.5f);
        mPath.cubicTo(15.0f, 9.1171f, 14.3021f, 10.5712f, 13.1911f, 11.5775f);
        mPath.cubicTo(16.0128f, 12.7358f, 18.0f, 15.5109f, 18.0f, 18.75f);
        mPath.cubicTo(18.0f, 20.5449f, 16.5449f, 22.0f, 14.75f, 22.0f);
        mPath.lineTo(4.25f, 22.0f);
        mPath.cubicTo(2.4551f, 22.0f, 1.0f, 20.5449f, 1.0f, 18.75f);
        mPath.cubicTo(1.0f, 15.5109f, 2.9872f, 12.7358f, 5.8089f, 11.5775f);
        mPath.cubicTo(4.6979f, 10.5712f, 4.0f, 9.1171f, 4.0f, 7.5f);
        mPath.close();
        mPath.moveTo(4.0f, 7.5f);
        // Contour two, a circle of radius 3.5 at the same centre, lies inside the outer head. It
        // is enclosed twice, so even-odd leaves a 2-unit ring.
        mPath.moveTo(13.0f, 7.5f);
        mPath.cubicTo(13.0f, 9.433f, 11.433f, 11.0f, 9.5f, 11.0f);
        mPath.cubicTo(7.567f, 11.0f, 6.0f, 9.433f, 6.0f, 7.5f);
        mPath.cubicTo(6.0f, 5.567f, 7.567f, 4.0f, 9.5f, 4.0f);
        mPath.cubicTo(11.433f, 4.0f, 13.0f, 5.567f, 13.0f, 7.5f);
        mPath.close();
        mPath.moveTo(13.0f, 7.5f);
        // Contour three is the body's hollow, from x 3 to 16 and y 13 to 20. It also lies inside
        // contour one and stays empty, leaving a 2-unit outline around the body.
        mPath.moveTo(8.75f, 13.0f);
        mPath.lineTo(9.5f, 13.0f);
        mPath.lineTo(10.25f, 13.0f);
        mPath.cubicTo(13.4256f, 13.0f, 16.0f, 15.5744f, 16.0f, 18.75f);
        mPath.cubicTo(16.0f, 19.4404f, 15.4404f, 20.0f, 14.75f, 20.0f);
        mPath.lineTo(4.25f, 20.0f);
        mPath.cubicTo(3.5596f, 20.0f, 3.0f, 19.4404f, 3.0f, 18.75f);
        mPath.cubicTo(3.0f, 15.5744f, 5.5744f, 13.0f, 8.75f, 13.0f);
        mPath.close();
        mPath.moveTo(8.75f, 13.0f);
        // Contour four is a closed strip about 2 units wide. It curves from (16.84, 3) out to x
        // 20.53 and down to a rounded end near (21.78, 17.58).
        mPath.moveTo(16.8379f, 3.0f);
        mPath.cubicTo(16.2856f, 3.0f, 15.8379f, 3.4477f, 15.8379f, 4.0f);
        mPath.cubicTo(15.8379f, 4.5523f, 16.2856f, 5.0f, 16.8379f, 5.0f);
        mPath.cubicTo(17.5777f, 5.0f, 18.5336f, 5.8411f, 18.5336f, 7.3696f);
        mPath.cubicTo(18.5336f, 8.8981f, 17.5777f, 9.7392f, 16.8379f, 9.7392f);
        mPath.cubicTo(16.2856f, 9.7392f, 15.8379f, 10.1869f, 15.8379f, 10.7392f);
        mPath.cubicTo(15.8379f, 11.2915f, 16.2856f, 11.7392f, 16.8379f, 11.7392f);
        mPath.cubicTo(18.8519f, 11.7392f, 20.78f, 13.8965f, 20.78f, 16.5798f);
        mPath.cubicTo(20.78f, 17.1321f, 21.2277f, 17.5798f, 21.78f, 17.5798f);
        mPath.cubicTo(22.3323f, 17.5798f, 22.78f, 17.1321f, 22.78f, 16.5798f);
        mPath.cubicTo(22.78f, 14.1102f, 21.4821f, 11.6395f, 19.4598f, 10.4576f);
        mPath.cubicTo(20.1445f, 9.6313f, 20.5336f, 8.5028f, 20.5336f, 7.3696f);
        mPath.cubicTo(20.5336f, 5.1761f, 19.0757f, 3.0f, 16.8379f, 3.0f);
        mPath.close();
        mPath.moveTo(16.8379f, 3.0f);
        iconPath.addPath(mPath, matrix);
        // The rule is applied after all four contours are added, so it governs the single fill
        // below.
        iconPath.setFillType(Path.FillType.EVEN_ODD);

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(color(0xFF030B1A, 1f));
        fillPaint.setColorFilter(filter);
        canvas.drawPath(iconPath, fillPaint);
    }
}

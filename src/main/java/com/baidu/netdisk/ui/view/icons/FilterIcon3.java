/*
 * Fills a shape that is wide at the top and narrows into a stem, plus two short rounded horizontal
 * bars, all on an 18 by 18 design grid in one color. The outer and inner contours of the main
 * shape go into the same path, and even-odd filling leaves the inner one empty, so only a band
 * about 1.5 units wide is painted. Every contour is built in mPath, mapped into iconPath through
 * the scale matrix, then drawn with a lazily created fill paint.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path.FillType;
import com.baidu.netdisk.graphics.VectorIcon;

public class FilterIcon3 extends VectorIcon {

    public FilterIcon3(Context context) {
        super(context);
        this.mAlpha = 1f;
        this.mWidth = dp(18);
        this.mHeight = dp(18);
    }

    /**
     * Draws the icon scaled to the given size.
     *
     * @param canvas
     *            The canvas on which the icon will be drawn
     */
    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cm) {
        float scaleX;
        float scaleY;
        // The design grid is 18 units square, so w=36 gives scaleX=2; x and y scale independently,
        // and the shape distorts when w and h differ.
        scaleX = w / 18.0f;
        scaleY = h / 18.0f;
        mPath.reset();
        iconPath.reset();
        // The matrix is reset to identity first because it is reused between draws and postScale
        // multiplies into its current value.
        iconMatrix.setValues(new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f });
        iconMatrix.postScale(scaleX, scaleY);

        // shape
        mPath.moveTo(11.1879f, 13.5096f);
        mPath.lineTo(11.1879f, 8.3981f);
        mPath.lineTo(14.3818f, 5.8453f);
        mPath.lineTo(14.4389f, 5.7947f);
        mPath.lineTo(14.4831f, 5.7513f);
        mPath.cubicTo(15.0114f, 5.1881f, 15.1424f, 4.3958f, 14.837f, 3.7209f);
        mPath.cubicTo(14.5337f, 3.0525f, 13.8731f, 2.6252f, 13.1412f, 2.6252f);
        mPath.lineTo(4.0976f, 2.6252f);
        mPath.cubicTo(3.3665f, 2.6143f, 2.6918f, 3.0542f, 2.4024f, 3.7377f);
        mPath.cubicTo(2.1123f, 4.4123f, 2.2392f, 5.1890f, 2.7472f, 5.7190f);
        mPath.lineTo(2.8127f, 5.7976f);
        mPath.lineTo(6.0302f, 8.3762f);
        mPath.lineTo(6.0300f, 12.7182f);
        mPath.cubicTo(6.0249f, 13.3959f, 6.3991f, 14.0257f, 7.0017f, 14.3479f);
        mPath.lineTo(8.4400f, 15.1493f);
        mPath.cubicTo(8.7335f, 15.3027f, 9.0269f, 15.3751f, 9.3380f, 15.3751f);
        mPath.cubicTo(10.3696f, 15.3751f, 11.2013f, 14.5451f, 11.1879f, 13.5096f);
        mPath.close();
        mPath.moveTo(11.1879f, 13.5096f);
        // shape
        mPath.moveTo(7.1498f, 7.3513f);
        mPath.lineTo(3.8642f, 4.7179f);
        mPath.lineTo(3.8348f, 4.6857f);
        mPath.cubicTo(3.7468f, 4.5978f, 3.7235f, 4.4625f, 3.7821f, 4.3263f);
        mPath.cubicTo(3.8351f, 4.2011f, 3.9548f, 4.1231f, 4.0865f, 4.1250f);
        mPath.lineTo(13.1412f, 4.1251f);
        mPath.cubicTo(13.2836f, 4.1251f, 13.4106f, 4.2073f, 13.4708f, 4.3400f);
        mPath.cubicTo(13.5246f, 4.4588f, 13.5031f, 4.5988f, 13.4164f, 4.6966f);
        mPath.lineTo(10.0500f, 7.3881f);
        mPath.cubicTo(9.8135f, 7.5924f, 9.6900f, 7.8603f, 9.6880f, 8.1429f);
        mPath.lineTo(9.6879f, 13.5193f);
        mPath.cubicTo(9.6905f, 13.7234f, 9.5386f, 13.8750f, 9.3370f, 13.8750f);
        mPath.cubicTo(9.2693f, 13.8750f, 9.2137f, 13.8613f, 9.1518f, 13.8290f);
        mPath.lineTo(7.7203f, 13.0312f);
        mPath.cubicTo(7.5980f, 12.9657f, 7.5290f, 12.8496f, 7.5300f, 12.7237f);
        mPath.lineTo(7.5300f, 8.1194f);
        mPath.cubicTo(7.5224f, 7.8064f, 7.3829f, 7.5311f, 7.1498f, 7.3513f);
        mPath.close();
        mPath.moveTo(7.1498f, 7.3513f);
        // shape
        mPath.moveTo(12.7495f, 10.1099f);
        mPath.cubicTo(12.7495f, 9.7040f, 13.0785f, 9.3750f, 13.4844f, 9.3750f);
        mPath.lineTo(15.7647f, 9.3750f);
        mPath.cubicTo(16.1705f, 9.3750f, 16.4995f, 9.7040f, 16.4995f, 10.1099f);
        mPath.lineTo(16.4995f, 10.1401f);
        mPath.cubicTo(16.4995f, 10.5460f, 16.1705f, 10.8750f, 15.7647f, 10.8750f);
        mPath.lineTo(13.4844f, 10.8750f);
        mPath.cubicTo(13.0785f, 10.8750f, 12.7495f, 10.5460f, 12.7495f, 10.1401f);
        mPath.lineTo(12.7495f, 10.1099f);
        mPath.close();
        mPath.moveTo(12.7495f, 10.1099f);
        // shape
        mPath.moveTo(13.4844f, 12.0f);
        mPath.cubicTo(13.0785f, 12.0f, 12.7495f, 12.3290f, 12.7495f, 12.7349f);
        mPath.lineTo(12.7495f, 12.7651f);
        mPath.cubicTo(12.7495f, 13.1710f, 13.0785f, 13.5f, 13.4844f, 13.5f);
        mPath.lineTo(15.7647f, 13.5f);
        mPath.cubicTo(16.1705f, 13.5f, 16.4995f, 13.1710f, 16.4995f, 12.7651f);
        mPath.lineTo(16.4995f, 12.7349f);
        mPath.cubicTo(16.4995f, 12.3290f, 16.1705f, 12.0f, 15.7647f, 12.0f);
        mPath.lineTo(13.4844f, 12.0f);
        mPath.close();
        mPath.moveTo(13.4844f, 12.0f);
        iconPath.addPath(mPath, iconMatrix);
        // Even-odd makes the inner contour a hole regardless of the direction in which each
        // contour was traced; it is set on iconPath, the path actually drawn.
        iconPath.setFillType(FillType.EVEN_ODD);

        // Fill Paint
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        // Color and filter are reapplied each call because the paint is shared across draws and cm
        // may differ.
        fillPaint.setColor(colorWithAlpha(0xffa2abbd, 1f));
        fillPaint.setColorFilter(cm);
        canvas.drawPath(iconPath, fillPaint);
    }
}

/*
 * Fills a three-node figure on a 25-by-24-unit grid: rings centered near (17.6, 6.3), (18.2, 17.7)
 * and (6.8, 12.6), each with outer radius about 4.24 and inner radius about 2.54, linked by two
 * bands. A square covering the grid is filled first with an alpha argument of 0, then the figure,
 * both with fillPaint after mapping through iconMatrix scaled by w/25 and h/24. No stroke is
 * drawn, so only the fill color and filter matter.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class ShareIcon extends VectorIcon {
    public ShareIcon(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(25f);
        mHeight = dp(24f);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        float scaleX = (float) w / 25f;
        // Width and height scale on their own factors from a 25-by-24 viewport; w=50, h=48 gives 2
        // on both, so the figure keeps its proportions.
        float scaleY = (float) h / 24f;
        mPath.reset();
        iconPath.reset();
        // Identity first, as postScale multiplies onto the previous matrix contents.
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // fully transparent background square
        mPath.moveTo(0.5f, 0f);
        // Spans x 0.5 to 24.5 and y 0 to 24 in grid units.
        mPath.rLineTo(24f, 0f);
        mPath.rLineTo(0f, 24f);
        mPath.rLineTo(-24f, 0f);
        mPath.close();
        mPath.moveTo(0.5f, 0f);
        iconPath.addPath(mPath, iconMatrix);
        iconPath.setFillType(Path.FillType.EVEN_ODD);
        // Created only here; the figure's fill further down reuses it without checking, so this
        // layer must stay first.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xFFD8D8D8 , 0f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(iconPath, fillPaint);
        mPath.reset();
        iconPath.reset();
        iconMatrix.setValues(new float[]{
                1f, 0f, 0f,
                0f, 1f, 0f,
                0f, 0f, 1f
        });
        iconMatrix.postScale(scaleX, scaleY);
        // Outer contour, clockwise on screen: it follows the three outer circles and the straight
        // links between them as one closed outline.
        mPath.moveTo(17.5902f, 2.1f);
        mPath.cubicTo(19.9342f, 2.1f, 21.8344f, 4.0002f, 21.8344f, 6.3442f);
        mPath.cubicTo(21.8344f, 8.6882f, 19.9342f, 10.5884f, 17.5902f, 10.5884f);
        mPath.cubicTo(16.3287f, 10.5884f, 15.1957f, 10.038f, 14.4183f, 9.1643f);
        mPath.lineTo(10.8579f, 11.1825f);
        mPath.cubicTo(11.0073f, 11.616f, 11.0884f, 12.0813f, 11.0884f, 12.5656f);
        mPath.cubicTo(11.0884f, 12.8476f, 11.0609f, 13.1232f, 11.0084f, 13.3898f);
        mPath.lineTo(14.708f, 15.1803f);
        mPath.cubicTo(15.4784f, 14.1091f, 16.7356f, 13.4116f, 18.1558f, 13.4116f);
        mPath.cubicTo(20.4998f, 13.4116f, 22.4f, 15.3118f, 22.4f, 17.6558f);
        mPath.cubicTo(22.4f, 19.9998f, 20.4998f, 21.9f, 18.1558f, 21.9f);
        mPath.cubicTo(15.8118f, 21.9f, 13.9116f, 19.9998f, 13.9116f, 17.6558f);
        mPath.cubicTo(13.9116f, 17.3394f, 13.9462f, 17.031f, 14.0119f, 16.7343f);
        mPath.lineTo(10.3489f, 14.96f);
        mPath.cubicTo(9.5844f, 16.0769f, 8.2999f, 16.8098f, 6.8442f, 16.8098f);
        mPath.cubicTo(4.5002f, 16.8098f, 2.6f, 14.9096f, 2.6f, 12.5656f);
        mPath.cubicTo(2.6f, 10.2216f, 4.5002f, 8.3214f, 6.8442f, 8.3214f);
        mPath.cubicTo(8.0921f, 8.3214f, 9.2142f, 8.8599f, 9.9908f, 9.7173f);
        mPath.lineTo(13.5645f, 7.6918f);
        mPath.cubicTo(13.4228f, 7.2684f, 13.346f, 6.8153f, 13.346f, 6.3442f);
        mPath.cubicTo(13.346f, 4.0002f, 15.2462f, 2.1f, 17.5902f, 2.1f);
        mPath.close();
        mPath.moveTo(17.5902f, 2.1f);
        // The three inner circles run counterclockwise, opposite to the outer contour, so under
        // WINDING their insides get winding number 0 and become holes, leaving rings.
        mPath.moveTo(18.1558f, 15.113f);
        mPath.cubicTo(16.7515f, 15.113f, 15.613f, 16.2515f, 15.613f, 17.6558f);
        mPath.cubicTo(15.613f, 19.0601f, 16.7515f, 20.1986f, 18.1558f, 20.1986f);
        mPath.cubicTo(19.5601f, 20.1986f, 20.6986f, 19.0601f, 20.6986f, 17.6558f);
        mPath.cubicTo(20.6986f, 16.2515f, 19.5601f, 15.113f, 18.1558f, 15.113f);
        mPath.close();
        mPath.moveTo(18.1558f, 15.113f);
        mPath.moveTo(6.8442f, 10.0228f);
        mPath.cubicTo(5.4399f, 10.0228f, 4.3014f, 11.1612f, 4.3014f, 12.5656f);
        mPath.cubicTo(4.3014f, 13.9699f, 5.4399f, 15.1083f, 6.8442f, 15.1083f);
        mPath.cubicTo(8.2485f, 15.1083f, 9.387f, 13.9699f, 9.387f, 12.5656f);
        mPath.cubicTo(9.387f, 11.1612f, 8.2485f, 10.0228f, 6.8442f, 10.0228f);
        mPath.close();
        mPath.moveTo(6.8442f, 10.0228f);
        mPath.moveTo(17.5902f, 3.8014f);
        mPath.cubicTo(16.1859f, 3.8014f, 15.0475f, 4.9399f, 15.0475f, 6.3442f);
        mPath.cubicTo(15.0475f, 7.7485f, 16.1859f, 8.887f, 17.5902f, 8.887f);
        mPath.cubicTo(18.9946f, 8.887f, 20.133f, 7.7485f, 20.133f, 6.3442f);
        mPath.cubicTo(20.133f, 4.9399f, 18.9946f, 3.8014f, 17.5902f, 3.8014f);
        mPath.close();
        mPath.moveTo(17.5902f, 3.8014f);
        iconPath.addPath(mPath, iconMatrix);
        // Set explicitly because Path.reset keeps the EVEN_ODD type given to the background square
        // above.
        iconPath.setFillType(Path.FillType.WINDING);
        fillPaint.setColor(withAlpha(0xFF03081A , 1f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(iconPath, fillPaint);

    }
}

/*
 * Draws a 48-unit icon in two layers per call, both scaled by width/48 and height/48 through the
 * inherited matrix, fill path and paint. The first layer fills the whole box with white, using
 * 0.01 as the alpha argument, under the even-odd rule. The second fills a funnel outline and two
 * rounded bars to its right with the fixed color 0xFFAFB3BF under the winding rule. The second
 * layer uses the paint without a null check, so it relies on the first layer having created it
 * earlier in the same call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class FilterIcon2 extends VectorIcon {

    /**
     * Both sizes use the same 48 units that draw divides by, so drawing at the reported size
     * scales each axis by toPixels(48)/48.
     */
    public FilterIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        //pixels
        mWidth = toPixels(48f);
        //pixels
        mHeight = toPixels(48f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height,
        ColorFilter colorFilter) {
        // calculate scale
        float scaleX = width/48.0f;
        float scaleY = height/48.0f;

        // M0 0
        // L48 0
        // l0 48
        // l-48 0
        // Z
        mPath.reset();
        // The background contour is built with relative lines from (0,0): +48 in x, +48 in y, then
        // -48 in x. This traces the full design square, which close then seals.
        mPath.moveTo(0.0f , 0.0f);
        mPath.rLineTo(48.0f , 0.0f);
        mPath.rLineTo(0.0f , 48.0f);
        mPath.rLineTo(-48.0f , 0.0f);
        mPath.close();
        mPath.moveTo(0.0f , 0.0f);

        // draw this path.
        fillPath.reset();
        // The matrix is kept between calls and postScale multiplies into whatever it holds, so it
        // is reset to identity first; otherwise a second draw at scale 2 would scale by 4.
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        // A single square fills the same under either rule. The rule stays on the shared fillPath
        // until the next setFillType, which the second layer supplies.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        if(paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        // The 0.01 alpha argument keeps this square close to invisible while the fill still spans
        // the whole box.
        paint.setColor(colorWithAlpha(0xFFFFFFFF , 0.01f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

        // M9.3043 12.5811
        // L18.0661 19.6033
        // C18.6875 20.083 19.0597 20.8171 19.0798 21.6516
        // L19.0798 33.93
        // C19.0773 34.2657 19.2612 34.5751 19.5875 34.75
        // L23.4048 36.8774
        // C23.5698 36.9634 23.7179 37 23.8986 37
        // C24.4361 37 24.8413 36.5956 24.8344 36.0515
        // L24.8344 21.7143
        // C24.8399 20.9609 25.1692 20.2463 25.7998 19.7016
        // L34.7771 12.5243
        // C35.0083 12.2634 35.0655 11.8903 34.922 11.5733
        // C34.7614 11.2194 34.4228 11.0003 34.0432 11.0003
        // L9.8973 11.0001
        // C9.5461 10.9949 9.2268 11.2031 9.0855 11.5368
        // C8.9292 11.9001 8.9914 12.2608 9.2259 12.4953
        // L9.3043 12.5811
        // Z
        // M9.3043 12.5811
        // M28.8344 22.3948
        // L28.8342 36.0255
        // C28.8701 38.7866 26.6521 41 23.9012 41
        // C23.0716 41 22.2892 40.8069 21.5067 40.3979
        // L17.6711 38.2609
        // C16.0642 37.4016 15.0663 35.7222 15.0798 33.9151
        // L15.0804 22.3362
        // L6.5005 15.4602
        // L6.3257 15.2504
        // C4.9711 13.8371 4.6328 11.7659 5.4064 9.967
        // C6.178 8.1444 7.9773 6.9713 9.9268 7.0003
        // L34.0432 7.0003
        // C35.9949 7.0003 37.7564 8.1397 38.5654 9.9222
        // C39.3797 11.7219 39.0304 13.8348 37.6215 15.3367
        // L37.5037 15.4524
        // L37.3514 15.5874
        // L28.8344 22.3948
        // Z
        // M28.8344 22.3948
        // M35 25
        // L41 25
        // C42.1046 25 43 25.8954 43 27
        // C43 28.1046 42.1046 29 41 29
        // L35 29
        // C33.8954 29 33 28.1046 33 27
        // C33 25.8954 33.8954 25 35 25
        // Z
        // M35 25
        // M35 32
        // L41 32
        // C42.1046 32 43 32.8954 43 34
        // C43 35.1046 42.1046 36 41 36
        // L35 36
        // C33.8954 36 33 35.1046 33 34
        // C33 32.8954 33.8954 32 35 32
        // Z
        // M35 32
        mPath.reset();
        // The background square is cleared from mPath here so it is not filled again in the second
        // color.
        mPath.moveTo(9.3043f , 12.5811f);
        mPath.lineTo(18.0661f , 19.6033f);
        mPath.cubicTo(18.6875f , 20.083f , 19.0597f , 20.8171f , 19.0798f , 21.6516f);
        mPath.lineTo(19.0798f , 33.93f);
        mPath.cubicTo(19.0773f , 34.2657f , 19.2612f , 34.5751f , 19.5875f , 34.75f);
        mPath.lineTo(23.4048f , 36.8774f);
        mPath.cubicTo(23.5698f , 36.9634f , 23.7179f , 37.0f , 23.8986f , 37.0f);
        mPath.cubicTo(24.4361f , 37.0f , 24.8413f , 36.5956f , 24.8344f , 36.0515f);
        mPath.lineTo(24.8344f , 21.7143f);
        mPath.cubicTo(24.8399f , 20.9609f , 25.1692f , 20.2463f , 25.7998f , 19.7016f);
        mPath.lineTo(34.7771f , 12.5243f);
        mPath.cubicTo(35.0083f , 12.2634f , 35.0655f , 11.8903f , 34.922f , 11.5733f);
        mPath.cubicTo(34.7614f , 11.2194f , 34.4228f , 11.0003f , 34.0432f , 11.0003f);
        mPath.lineTo(9.8973f , 11.0001f);
        mPath.cubicTo(9.5461f , 10.9949f , 9.2268f , 11.2031f , 9.0855f , 11.5368f);
        mPath.cubicTo(8.9292f , 11.9001f , 8.9914f , 12.2608f , 9.2259f , 12.4953f);
        mPath.lineTo(9.3043f , 12.5811f);
        mPath.close();
        mPath.moveTo(9.3043f , 12.5811f);
        // This outer funnel runs clockwise on screen (down the right side, left along the bottom,
        // up the left, right along the top), while the inner contour above runs the other way.
        // Under the winding rule the inner area therefore has winding number zero and stays empty,
        // leaving an outline 4 units thick, as from y 7 to 11 at the top.
        mPath.moveTo(28.8344f , 22.3948f);
        mPath.lineTo(28.8342f , 36.0255f);
        mPath.cubicTo(28.8701f , 38.7866f , 26.6521f , 41.0f , 23.9012f , 41.0f);
        mPath.cubicTo(23.0716f , 41.0f , 22.2892f , 40.8069f , 21.5067f , 40.3979f);
        mPath.lineTo(17.6711f , 38.2609f);
        mPath.cubicTo(16.0642f , 37.4016f , 15.0663f , 35.7222f , 15.0798f , 33.9151f);
        mPath.lineTo(15.0804f , 22.3362f);
        mPath.lineTo(6.5005f , 15.4602f);
        mPath.lineTo(6.3257f , 15.2504f);
        mPath.cubicTo(4.9711f , 13.8371f , 4.6328f , 11.7659f , 5.4064f , 9.967f);
        mPath.cubicTo(6.178f , 8.1444f , 7.9773f , 6.9713f , 9.9268f , 7.0003f);
        mPath.lineTo(34.0432f , 7.0003f);
        mPath.cubicTo(35.9949f , 7.0003f , 37.7564f , 8.1397f , 38.5654f , 9.9222f);
        mPath.cubicTo(39.3797f , 11.7219f , 39.0304f , 13.8348f , 37.6215f , 15.3367f);
        mPath.lineTo(37.5037f , 15.4524f);
        mPath.lineTo(37.3514f , 15.5874f);
        mPath.lineTo(28.8344f , 22.3948f);
        mPath.close();
        mPath.moveTo(28.8344f , 22.3948f);
        // Two capsules, each 10 by 4 units with ends of radius 2, sit at x 33–43 and y 25–29 and
        // 32–36, clear of the funnel, whose right edge there is at x 28.83.
        mPath.moveTo(35.0f , 25.0f);
        mPath.lineTo(41.0f , 25.0f);
        mPath.cubicTo(42.1046f , 25.0f , 43.0f , 25.8954f , 43.0f , 27.0f);
        mPath.cubicTo(43.0f , 28.1046f , 42.1046f , 29.0f , 41.0f , 29.0f);
        mPath.lineTo(35.0f , 29.0f);
        mPath.cubicTo(33.8954f , 29.0f , 33.0f , 28.1046f , 33.0f , 27.0f);
        mPath.cubicTo(33.0f , 25.8954f , 33.8954f , 25.0f , 35.0f , 25.0f);
        mPath.close();
        mPath.moveTo(35.0f , 25.0f);
        mPath.moveTo(35.0f , 32.0f);
        mPath.lineTo(41.0f , 32.0f);
        mPath.cubicTo(42.1046f , 32.0f , 43.0f , 32.8954f , 43.0f , 34.0f);
        mPath.cubicTo(43.0f , 35.1046f , 42.1046f , 36.0f , 41.0f , 36.0f);
        mPath.lineTo(35.0f , 36.0f);
        mPath.cubicTo(33.8954f , 36.0f , 33.0f , 35.1046f , 33.0f , 34.0f);
        mPath.cubicTo(33.0f , 32.8954f , 33.8954f , 32.0f , 35.0f , 32.0f);
        mPath.close();
        mPath.moveTo(35.0f , 32.0f);

        // draw this path.
        fillPath.reset();
        matrix.setValues(new float[]{1.0f , 0.0f , 0.0f , 0.0f , 1.0f , 0.0f , 0.0f , 0.0f , 1.0f});
        matrix.postScale(scaleX , scaleY);
        fillPath.addPath(mPath , matrix);
        // The hole depends on this rule together with the opposite contour directions; reversing
        // either funnel contour would fill the funnel solid.
        fillPath.setFillType(Path.FillType.WINDING);
        // Only color and filter change for this layer, so the style and anti-aliasing set when the
        // paint was created carry over.
        paint.setColor(colorWithAlpha(0xFFAFB3BF , 1.0f));
        paint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath, paint);

    }
}

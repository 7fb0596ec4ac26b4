/*
 * Draws a filled icon onto a Canvas from fixed coordinates in a 24 by 24 unit space, in two layers
 * that share mPath, outPath, matrix and fillPaint. The first layer holds every line of the picture
 * already widened into closed outlines, mostly 1.7 units thick: a rounded frame, a short slanted
 * bar at the lower left and a zigzag across the middle. It is filled in one drawPath call. The
 * second layer is a small filled circle near the upper right. Nothing is stroked, so stroke width
 * never enters the drawing.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class DocumentPenIcon extends VectorIcon {

    public DocumentPenIcon(Context context)
    {
        super(context);
        mAlpha = 1;
        mWidth = dp((float)24);
        mHeight = dp((float)24);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        final float VW = 24f;
        final float VH = 24f;

        // No common minimum is taken, because filled outlines scale with each axis on its own. At
        // 48 by 24 pixels, the 1.7-unit vertical bands become 3.4 pixels wide while the horizontal
        // bands stay 1.7 pixels.
        float scaleW = width/VW;
        float scaleH = height/VH;

        // mPath and outPath persist between draws, so both are emptied first. Otherwise shapes
        // from the previous call would be filled again.
        mPath.reset();
        outPath.reset();
        // The matrix is returned to identity before postScale. postScale multiplies onto what the
        // matrix already holds, so skipping the reset would compound scales across calls: a second
        // draw at scale 2 would map at scale 4.
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        // A round end cap on the lower end of the left band. It runs from the band's inner edge at
        // x 3.15 around to its outer edge at x 4.85 and returns to (4, 15.3277).
        mPath.moveTo(4.0F, 15.3277F);
        mPath.lineTo(3.15F, 15.3277F);
        mPath.cubicTo(3.15F, 15.6694F, 3.3547F, 15.978F, 3.6696F, 16.1108F);
        mPath.cubicTo(3.9845F, 16.2437F, 4.3484F, 16.175F, 4.5932F, 15.9365F);
        mPath.lineTo(4.0F, 15.3277F);
        mPath.close();
        // Each close is followed by a moveTo that adds no segment. The next moveTo then starts the
        // following piece.
        mPath.moveTo(4.0F, 15.3277F);
        // Round caps at both ends of the slanted bar built further down, at (4, 20) and around
        // (7.17, 16.73).
        mPath.moveTo(4.0F, 20.0F);
        mPath.lineTo(3.3893F, 19.4088F);
        mPath.cubicTo(3.1519F, 19.654F, 3.0842F, 20.0174F, 3.2174F, 20.3316F);
        mPath.cubicTo(3.3505F, 20.6459F, 3.6587F, 20.85F, 4.0F, 20.85F);
        mPath.lineTo(4.0F, 20.0F);
        mPath.close();
        mPath.moveTo(4.0F, 20.0F);
        mPath.moveTo(7.7793F, 17.3185F);
        mPath.cubicTo(8.1058F, 16.9812F, 8.0971F, 16.4431F, 7.7598F, 16.1166F);
        mPath.cubicTo(7.4226F, 15.7901F, 6.8844F, 15.7988F, 6.5579F, 16.136F);
        mPath.lineTo(7.7793F, 17.3185F);
        mPath.close();
        mPath.moveTo(7.7793F, 17.3185F);
        mPath.moveTo(19.4628F, 15.4822F);
        mPath.cubicTo(19.8265F, 15.7789F, 20.362F, 15.7246F, 20.6587F, 15.3608F);
        mPath.cubicTo(20.9554F, 14.997F, 20.901F, 14.4616F, 20.5373F, 14.1648F);
        mPath.lineTo(19.4628F, 15.4822F);
        mPath.close();
        mPath.moveTo(19.4628F, 15.4822F);
        mPath.moveTo(15.3211F, 12.2753F);
        mPath.lineTo(15.8425F, 12.9466F);
        mPath.lineTo(15.3211F, 12.2753F);
        mPath.close();
        mPath.moveTo(15.3211F, 12.2753F);
        mPath.moveTo(12.3326F, 13.2612F);
        mPath.lineTo(11.7654F, 13.8943F);
        mPath.lineTo(12.3326F, 13.2612F);
        mPath.close();
        mPath.moveTo(12.3326F, 13.2612F);
        mPath.moveTo(13.9811F, 13.3161F);
        mPath.lineTo(13.4597F, 12.6448F);
        mPath.lineTo(13.9811F, 13.3161F);
        mPath.close();
        mPath.moveTo(13.9811F, 13.3161F);
        mPath.moveTo(8.1533F, 11.2809F);
        mPath.lineTo(8.7465F, 11.8897F);
        mPath.lineTo(8.7769F, 11.86F);
        mPath.lineTo(8.8042F, 11.8275F);
        mPath.lineTo(8.1533F, 11.2809F);
        mPath.close();
        mPath.moveTo(8.1533F, 11.2809F);
        mPath.moveTo(9.9858F, 11.1589F);
        mPath.lineTo(10.553F, 10.5258F);
        mPath.lineTo(9.9858F, 11.1589F);
        mPath.close();
        mPath.moveTo(9.9858F, 11.1589F);
        mPath.moveTo(17.1607F, 12.5077F);
        mPath.lineTo(17.6979F, 11.849F);
        mPath.lineTo(17.1607F, 12.5077F);
        mPath.close();
        mPath.moveTo(17.1607F, 12.5077F);
        mPath.moveTo(17.0024F, 12.3606F);
        mPath.lineTo(17.5932F, 11.7495F);
        mPath.lineTo(17.0024F, 12.3606F);
        mPath.close();
        mPath.moveTo(17.0024F, 12.3606F);
        // Left edge of the frame, a band from x 3.15 to 4.85, centred on x 4, running from y
        // 6.1818 down to 15.3277 where the cap above closes it.
        mPath.moveTo(4.85F, 15.3277F);
        mPath.lineTo(4.85F, 6.1818F);
        mPath.lineTo(3.15F, 6.1818F);
        mPath.lineTo(3.15F, 15.3277F);
        mPath.lineTo(4.85F, 15.3277F);
        mPath.close();
        mPath.moveTo(4.85F, 15.3277F);
        // The top-left corner, drawn as an outer arc and an inner arc joined by straight ends.
        // This lets the left band meet the top band without a gap.
        mPath.moveTo(4.85F, 6.1818F);
        mPath.cubicTo(4.85F, 5.5161F, 5.4645F, 4.85F, 6.3855F, 4.85F);
        mPath.lineTo(6.3855F, 3.15F);
        mPath.cubicTo(4.6715F, 3.15F, 3.15F, 4.4376F, 3.15F, 6.1818F);
        mPath.lineTo(4.85F, 6.1818F);
        mPath.close();
        mPath.moveTo(4.85F, 6.1818F);
        // The top band spans y 3.15 to 4.85, and the right band spans x 19.15 to 20.85. The curved
        // pieces between them and below form the other rounded corners.
        mPath.moveTo(6.3855F, 4.85F);
        mPath.lineTo(17.6145F, 4.85F);
        mPath.lineTo(17.6145F, 3.15F);
        mPath.lineTo(6.3855F, 3.15F);
        mPath.lineTo(6.3855F, 4.85F);
        mPath.close();
        mPath.moveTo(6.3855F, 4.85F);
        mPath.moveTo(17.6145F, 4.85F);
        mPath.cubicTo(18.5355F, 4.85F, 19.15F, 5.5161F, 19.15F, 6.1818F);
        mPath.lineTo(20.85F, 6.1818F);
        mPath.cubicTo(20.85F, 4.4376F, 19.3285F, 3.15F, 17.6145F, 3.15F);
        mPath.lineTo(17.6145F, 4.85F);
        mPath.close();
        mPath.moveTo(17.6145F, 4.85F);
        mPath.moveTo(19.15F, 6.1818F);
        mPath.lineTo(19.15F, 17.8182F);
        mPath.lineTo(20.85F, 17.8182F);
        mPath.lineTo(20.85F, 6.1818F);
        mPath.lineTo(19.15F, 6.1818F);
        mPath.close();
        mPath.moveTo(19.15F, 6.1818F);
        mPath.moveTo(19.15F, 17.8182F);
        mPath.cubicTo(19.15F, 18.4839F, 18.5355F, 19.15F, 17.6145F, 19.15F);
        mPath.lineTo(17.6145F, 20.85F);
        mPath.cubicTo(19.3285F, 20.85F, 20.85F, 19.5624F, 20.85F, 17.8182F);
        mPath.lineTo(19.15F, 17.8182F);
        mPath.close();
        mPath.moveTo(19.15F, 17.8182F);
        // A slanted bar 1.7 units thick. It joins (4, 20) near the bottom-left corner to the point
        // around (7.17, 16.73).
        mPath.moveTo(4.6107F, 20.5912F);
        mPath.lineTo(7.7793F, 17.3185F);
        mPath.lineTo(6.5579F, 16.136F);
        mPath.lineTo(3.3893F, 19.4088F);
        mPath.lineTo(4.6107F, 20.5912F);
        mPath.close();
        mPath.moveTo(4.6107F, 20.5912F);
        // The zigzag is made of four straight bars, starting at the left band's cap near (4, 15.3)
        // and ending at the round cap near (20, 14.8). Between the bars sit curved bends.
        mPath.moveTo(4.5932F, 15.9365F);
        mPath.lineTo(8.7465F, 11.8897F);
        mPath.lineTo(7.5601F, 10.6721F);
        mPath.lineTo(3.4068F, 14.7189F);
        mPath.lineTo(4.5932F, 15.9365F);
        mPath.close();
        mPath.moveTo(4.5932F, 15.9365F);
        mPath.moveTo(9.4187F, 11.792F);
        mPath.lineTo(11.7654F, 13.8943F);
        mPath.lineTo(12.8998F, 12.6281F);
        mPath.lineTo(10.553F, 10.5258F);
        mPath.lineTo(9.4187F, 11.792F);
        mPath.close();
        mPath.moveTo(9.4187F, 11.792F);
        mPath.moveTo(14.5026F, 13.9874F);
        mPath.lineTo(15.8425F, 12.9466F);
        mPath.lineTo(14.7996F, 11.604F);
        mPath.lineTo(13.4597F, 12.6448F);
        mPath.lineTo(14.5026F, 13.9874F);
        mPath.close();
        mPath.moveTo(14.5026F, 13.9874F);
        mPath.moveTo(16.6234F, 13.1664F);
        mPath.lineTo(19.4628F, 15.4822F);
        mPath.lineTo(20.5373F, 14.1648F);
        mPath.lineTo(17.6979F, 11.849F);
        mPath.lineTo(16.6234F, 13.1664F);
        mPath.close();
        mPath.moveTo(16.6234F, 13.1664F);
        // Bend pieces. Each one shares its corner points exactly with the neighbouring bars, so
        // the filled zigzag has no seams.
        mPath.moveTo(15.8425F, 12.9466F);
        mPath.cubicTo(16.012F, 12.8149F, 16.2697F, 12.8344F, 16.4115F, 12.9716F);
        mPath.lineTo(17.5932F, 11.7495F);
        mPath.cubicTo(16.8423F, 11.0234F, 15.6364F, 10.9541F, 14.7996F, 11.604F);
        mPath.lineTo(15.8425F, 12.9466F);
        mPath.close();
        mPath.moveTo(15.8425F, 12.9466F);
        mPath.moveTo(11.7654F, 13.8943F);
        mPath.cubicTo(12.529F, 14.5783F, 13.6951F, 14.6146F, 14.5026F, 13.9874F);
        mPath.lineTo(13.4597F, 12.6448F);
        mPath.cubicTo(13.2969F, 12.7713F, 13.0475F, 12.7605F, 12.8998F, 12.6281F);
        mPath.lineTo(11.7654F, 13.8943F);
        mPath.close();
        mPath.moveTo(11.7654F, 13.8943F);
        mPath.moveTo(8.8042F, 11.8275F);
        mPath.cubicTo(8.9446F, 11.6604F, 9.2409F, 11.6328F, 9.4187F, 11.792F);
        mPath.lineTo(10.553F, 10.5258F);
        mPath.cubicTo(9.6708F, 9.7354F, 8.2694F, 9.8208F, 7.5024F, 10.7342F);
        mPath.lineTo(8.8042F, 11.8275F);
        mPath.close();
        mPath.moveTo(8.8042F, 11.8275F);
        // The bottom band runs from x 4 to 17.6145 between y 19.15 and 20.85. It meets the slanted
        // bar's cap at its left end.
        mPath.moveTo(17.6145F, 19.15F);
        mPath.lineTo(4.0F, 19.15F);
        mPath.lineTo(4.0F, 20.85F);
        mPath.lineTo(17.6145F, 20.85F);
        mPath.lineTo(17.6145F, 19.15F);
        mPath.close();
        mPath.moveTo(17.6145F, 19.15F);
        mPath.moveTo(17.6979F, 11.849F);
        mPath.cubicTo(17.6784F, 11.8331F, 17.666F, 11.8198F, 17.5932F, 11.7495F);
        mPath.lineTo(16.4115F, 12.9716F);
        mPath.cubicTo(16.4424F, 13.0014F, 16.5313F, 13.0912F, 16.6234F, 13.1664F);
        mPath.lineTo(17.6979F, 11.849F);
        mPath.close();
        mPath.moveTo(17.6979F, 11.849F);
        outPath.addPath(mPath, matrix);
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(withAlpha(0xff030b1a, 1));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(outPath, fillPaint);

        // The circle is centred at (15.8732, 7.6597) with radius 1.248. The rMoveTo puts the start
        // at x 14.6252, its leftmost point. Ten curves go around and end there. The contour is
        // never closed, but filling treats it as closed.
        mPath.reset();
        outPath.reset();
        matrix.setValues(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        matrix.postScale(scaleW, scaleH);
        mPath.moveTo(15.8732F, 7.6597F);
        mPath.rMoveTo(-1.248F, 0);
        mPath.cubicTo(14.62436f,7.3956466f,14.707344f,7.1380186f,14.8621435f,6.924098f);
        mPath.cubicTo(15.016943f,6.7101774f,15.235711f,6.550807f,15.48679f,6.46905f);
        mPath.cubicTo(15.737868f,6.387293f,16.008532f,6.387293f,16.259611f,6.46905f);
        mPath.cubicTo(16.510689f,6.550807f,16.729458f,6.7101774f,16.884258f,6.924098f);
        mPath.cubicTo(17.039057f,7.1380186f,17.122042f,7.3956466f,17.1212f,7.6597f);
        mPath.cubicTo(17.122042f,7.9237533f,17.039057f,8.181381f,16.884258f,8.395302f);
        mPath.cubicTo(16.729458f,8.609222f,16.510689f,8.768593f,16.259611f,8.85035f);
        mPath.cubicTo(16.008532f,8.932107f,15.737868f,8.932107f,15.48679f,8.85035f);
        mPath.cubicTo(15.235711f,8.768593f,15.016943f,8.609222f,14.8621435f,8.395302f);
        mPath.cubicTo(14.707344f,8.181381f,14.62436f,7.9237533f,14.6252f,7.6597f);
        outPath.addPath(mPath, matrix);
        // fillPaint needs no null check here, because the first layer has already created it in
        // this call.
        fillPaint.setColor(withAlpha(0xff030b1a, 1));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(outPath, fillPaint);

    }
}

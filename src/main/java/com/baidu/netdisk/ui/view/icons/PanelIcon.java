/*
 * Draws a 48 by 48 unit icon made only of fills: four thick rounded corner brackets and a rounded
 * horizontal bar in the centre. draw adds the four brackets to one path as separate closed
 * contours and fills them in a single call. It then resets the shared path, scaled path and matrix
 * and fills the bar as a second path. Since nothing is stroked, only the per-axis scale factors
 * matter, so a non-square size stretches the shapes rather than keeping their proportions.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class PanelIcon extends VectorIcon {
    
    public PanelIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(48.0f);
        mHeight = toPixels(48.0f);
    }

    @Override
    public void draw(Canvas canvas, int forcedWidth, int forcedHeight, ColorFilter colorFilter) {
        // sx and sy scale x and y independently; forcedWidth 96 and forcedHeight 48 give sx 2 and
        // sy 1, which doubles every shape's width and keeps its height.
        float sx = forcedWidth / 48.0f;
        float sy = forcedHeight / 48.0f;
        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // The top-left bracket is a 6-unit-thick L whose outer corner has radius 10.29 and whose
        // inner corner runs from (11, 6) to (6, 11) with radius 5. Each arm ends in a semicircular
        // cap of radius 3, centred at (15, 3) for the top arm and at (3, 15) for the left arm.
        mPath.moveTo(0.0f,15.0f);
        mPath.lineTo(0.0f,10.29f);
        // Values such as -3.34e-16 lie far closer to zero than any pixel, so the curve starts on
        // the left edge.
        mPath.cubicTo(-3.3408745e-16f,7.561969f,1.084862f,4.9428806f,3.0138712f,3.0138712f);
        mPath.cubicTo(4.9428806f,1.084862f,7.561969f,5.0113116e-16f,10.29f,0.0f);
        mPath.lineTo(15.0f,0.0f);
        mPath.cubicTo(15.795344f,4.8700795e-17f,16.558928f,0.3162863f,17.12132f,0.87867963f);
        mPath.cubicTo(17.683714f,1.4410731f,18.0f,2.2046556f,18.0f,3.0f);
        mPath.cubicTo(18.0f,3.7953444f,17.683714f,4.558927f,17.12132f,5.1213202f);
        mPath.cubicTo(16.558928f,5.683714f,15.795344f,6.0f,15.0f,6.0f);
        mPath.lineTo(11.0f,6.0f);
        mPath.cubicTo(9.674426f,6.0f,8.401789f,6.527144f,7.464466f,7.464466f);
        mPath.cubicTo(6.527144f,8.401789f,6.0f,9.674426f,6.0f,11.0f);
        mPath.rLineTo(0.0f,4.0f);
        mPath.cubicTo(6.0f,15.795344f,5.683714f,16.558928f,5.1213202f,17.12132f);
        mPath.cubicTo(4.558927f,17.683714f,3.7953444f,18.0f,3.0f,18.0f);
        mPath.cubicTo(2.2046556f,18.0f,1.4410731f,17.683714f,0.87867963f,17.12132f);
        mPath.cubicTo(0.3162863f,16.558928f,9.740159e-17f,15.795344f,0.0f,15.0f);
        mPath.close();
        mPath.moveTo(0.0f,15.0f);
        // The top-right bracket mirrors the first about x = 24 and starts at the end of its
        // vertical arm at (42, 15). Its outer edge goes from 33 along 4.71 units to 37.71, then
        // curves with radius 10.29 down to (48, 10.29).
        mPath.moveTo(42.0f,15.0f);
        mPath.lineTo(42.0f,11.0f);
        mPath.cubicTo(42.0f,9.674426f,41.472855f,8.401789f,40.535534f,7.464466f);
        mPath.cubicTo(39.598213f,6.527144f,38.325573f,6.0f,37.0f,6.0f);
        mPath.lineTo(33.0f,6.0f);
        mPath.cubicTo(32.204655f,6.0f,31.441072f,5.683714f,30.87868f,5.1213202f);
        mPath.cubicTo(30.316286f,4.558927f,30.0f,3.7953444f,30.0f,3.0f);
        mPath.cubicTo(30.0f,2.2046556f,30.316286f,1.4410731f,30.87868f,0.87867963f);
        mPath.cubicTo(31.441072f,0.3162863f,32.204655f,1.4610238e-16f,33.0f,0.0f);
        mPath.rLineTo(4.71f,0.0f);
        mPath.cubicTo(39.516136f,-1.6739236e-07f,41.290836f,0.47552943f,42.855f,1.3785982f);
        mPath.cubicTo(44.41916f,2.2816672f,45.71833f,3.5808384f,46.621403f,5.1449995f);
        mPath.cubicTo(47.52447f,6.709161f,48.0f,8.483862f,48.0f,10.29f);
        mPath.lineTo(48.0f,15.0f);
        mPath.cubicTo(48.0f,15.795344f,47.683712f,16.558928f,47.12132f,17.12132f);
        mPath.cubicTo(46.558926f,17.683714f,45.795345f,18.0f,45.0f,18.0f);
        mPath.cubicTo(44.204655f,18.0f,43.441074f,17.683714f,42.87868f,17.12132f);
        mPath.cubicTo(42.316288f,16.558928f,42.0f,15.795344f,42.0f,15.0f);
        mPath.close();
        mPath.moveTo(42.0f,15.0f);
        // The bottom-left bracket starts at the top of its vertical arm. Its last curve ends at
        // (0, 37.71), and close adds the straight left edge back up to (0, 33).
        mPath.moveTo(0.0f,33.0f);
        mPath.cubicTo(-9.740159e-17f,32.204655f,0.3162863f,31.441072f,0.87867963f,30.87868f);
        mPath.cubicTo(1.4410731f,30.316286f,2.2046556f,30.0f,3.0f,30.0f);
        mPath.cubicTo(3.7953444f,30.0f,4.558927f,30.316286f,5.1213202f,30.87868f);
        mPath.cubicTo(5.683714f,31.441072f,6.0f,32.204655f,6.0f,33.0f);
        mPath.rLineTo(0.0f,4.0f);
        mPath.cubicTo(6.0f,38.325573f,6.527144f,39.598213f,7.464466f,40.535534f);
        mPath.cubicTo(8.401789f,41.472855f,9.674426f,42.0f,11.0f,42.0f);
        mPath.rLineTo(4.0f,0.0f);
        mPath.cubicTo(15.795344f,42.0f,16.558928f,42.316288f,17.12132f,42.87868f);
        mPath.cubicTo(17.683714f,43.441074f,18.0f,44.204655f,18.0f,45.0f);
        mPath.cubicTo(18.0f,45.795345f,17.683714f,46.558926f,17.12132f,47.12132f);
        mPath.cubicTo(16.558928f,47.683712f,15.795344f,48.0f,15.0f,48.0f);
        mPath.lineTo(10.29f,48.0f);
        mPath.cubicTo(8.483862f,48.0f,6.709161f,47.52447f,5.1449995f,46.621403f);
        mPath.cubicTo(3.5808384f,45.71833f,2.2816672f,44.41916f,1.3785982f,42.855f);
        mPath.cubicTo(0.47552943f,41.290836f,-1.6739236e-07f,39.516136f,-1.7763568e-15f,37.71f);
        mPath.close();
        mPath.moveTo(0.0f,33.0f);
        // The bottom-right bracket ends its inner curve at (42, 37), and close supplies the
        // straight inner edge back to (42, 33).
        mPath.moveTo(42.0f,33.0f);
        mPath.cubicTo(42.0f,32.204655f,42.316288f,31.441072f,42.87868f,30.87868f);
        mPath.cubicTo(43.441074f,30.316286f,44.204655f,30.0f,45.0f,30.0f);
        mPath.cubicTo(45.795345f,30.0f,46.558926f,30.316286f,47.12132f,30.87868f);
        mPath.cubicTo(47.683712f,31.441072f,48.0f,32.204655f,48.0f,33.0f);
        mPath.rLineTo(0.0f,4.71f);
        mPath.cubicTo(48.0f,39.516136f,47.52447f,41.29084f,46.621403f,42.855f);
        mPath.cubicTo(45.718334f,44.419163f,44.419163f,45.718334f,42.855f,46.621403f);
        mPath.cubicTo(41.29084f,47.52447f,39.516136f,48.0f,37.71f,48.0f);
        mPath.lineTo(33.0f,48.0f);
        mPath.cubicTo(32.204655f,48.0f,31.441072f,47.683712f,30.87868f,47.12132f);
        mPath.cubicTo(30.316286f,46.558926f,30.0f,45.795345f,30.0f,45.0f);
        mPath.cubicTo(30.0f,44.204655f,30.316286f,43.441074f,30.87868f,42.87868f);
        mPath.cubicTo(31.441072f,42.316288f,32.204655f,42.0f,33.0f,42.0f);
        mPath.rLineTo(4.0f,0.0f);
        mPath.cubicTo(38.325573f,42.0f,39.598213f,41.472855f,40.535534f,40.535534f);
        mPath.cubicTo(41.472855f,39.598213f,42.0f,38.325573f,42.0f,37.0f);
        mPath.close();
        mPath.moveTo(42.0f,33.0f);
        // None of the four contours overlap, so even-odd and the default fill rule cover the same
        // area, and one drawPath fills all four.
        mScaledPath.addPath(mPath, mMatrix);
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        // mFillPaint is created here only if it does not exist yet; the bar below reuses it with
        // no check, so this block must run first.
        if (mFillPaint == null) {
            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
        }
        mFillPaint.setColor(applyAlpha(0xFF03081A, 1.0f));
        mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
        mPath.reset();
        mScaledPath.reset();
        mMatrix.setValues(new float[] {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        mMatrix.postScale(sx, sy);
        // The bar spans x 12 to 36 and y 21 to 27. It has straight top and bottom edges from x 15
        // to 33 and semicircular ends of radius 3 centred at (15, 24) and (33, 24), which puts it
        // at the vertical centre of the 48-unit box.
        mPath.moveTo(15.0f,21.0f);
        mPath.lineTo(33.0f,21.0f);
        mPath.cubicTo(33.795345f,21.0f,34.558926f,21.316286f,35.12132f,21.87868f);
        mPath.cubicTo(35.683712f,22.441072f,36.0f,23.204657f,36.0f,24.0f);
        mPath.rLineTo(0.0f,0.0f);
        mPath.cubicTo(36.0f,24.795343f,35.683712f,25.558928f,35.12132f,26.12132f);
        mPath.cubicTo(34.558926f,26.683714f,33.795345f,27.0f,33.0f,27.0f);
        mPath.lineTo(15.0f,27.0f);
        mPath.cubicTo(14.204656f,27.0f,13.441073f,26.683714f,12.878679f,26.12132f);
        mPath.cubicTo(12.316286f,25.558928f,12.0f,24.795343f,12.0f,24.0f);
        mPath.rLineTo(0.0f,0.0f);
        mPath.cubicTo(12.0f,23.204657f,12.316286f,22.441072f,12.878679f,21.87868f);
        mPath.cubicTo(13.441073f,21.316286f,14.204656f,21.0f,15.0f,21.0f);
        mPath.close();
        mPath.moveTo(15.0f,21.0f);
        mScaledPath.addPath(mPath, mMatrix);
        mScaledPath.setFillType(Path.FillType.EVEN_ODD);
        mFillPaint.setColor(applyAlpha(0xFF03081A, 1.0f));
        mFillPaint.setColorFilter(colorFilter);
        canvas.drawPath(mScaledPath, mFillPaint);
    }
}

/*
 * Draws two thin vertical arrows in one colour on a 24-unit square. The left arrow has a single
 * barb hanging down to the left from its top. The right arrow has a single barb rising to the
 * right from its bottom. Both outlines go into one path, which is scaled by w/24 and h/24 and
 * filled with a Paint built on the first call and reused after that.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.netdisk.graphics.VectorIcon;

public class SortIcon2 extends VectorIcon {

    public SortIcon2(Context context) {
        super(context);

        mAlpha = 1.0f;
        mWidth = dp(24f);
        mHeight = dp(24f);

    }

    @Override
    public void draw(Canvas canvas, int w, int h, ColorFilter cf) {
        mPath.reset();
        renderPath.reset();
        matrix.setValues(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
        // For w = h = 48 the factor is 2, so the left shaft's x range 7.75..10.25 becomes
        // 15.5..20.5.
        matrix.postScale(w/24f, h/24f);
        // Left arrow: the shaft runs from y = 2.75 to y = 21.25 with a rounded bottom. The barb
        // runs from the shaft top down to about (3.6, 8.9), and the line to (7.75, 7.24) returns
        // to the shaft's left edge.
        mPath.moveTo(7.75f,20.0001f);
        mPath.cubicTo(7.75f,20.6904f,8.3097f,21.2501f,9.0f,21.2501f);
        mPath.cubicTo(9.6904f,21.2501f,10.25f,20.6904f,10.25f,20.0001f);
        mPath.lineTo(10.25f,4.0001f);
        mPath.cubicTo(10.25f,3.4831f,9.9318f,3.0195f,9.4494f,2.8336f);
        mPath.cubicTo(8.9670f,2.6478f,8.4199f,2.7781f,8.0731f,3.1614f);
        mPath.lineTo(4.0731f,7.5825f);
        mPath.cubicTo(3.6099f,8.0944f,3.6494f,8.8848f,4.1614f,9.348f);
        mPath.cubicTo(4.6733f,9.8112f,5.4638f,9.7717f,5.9269f,9.2598f);
        mPath.lineTo(7.75f,7.2448f);
        mPath.lineTo(7.75f,20.0001f);
        mPath.close();
        mPath.moveTo(7.75f,20.0001f);
        // The right arrow mirrors the left one through the point (12, 12), with its barb at the
        // bottom reaching out to about (20.4, 16).
        mPath.moveTo(16.25f,4.0001f);
        mPath.cubicTo(16.25f,3.3097f,15.6904f,2.7501f,15.0f,2.7501f);
        mPath.cubicTo(14.3097f,2.7501f,13.75f,3.3097f,13.75f,4.0001f);
        mPath.lineTo(13.75f,20.0001f);
        mPath.cubicTo(13.75f,20.517f,14.0682f,20.9806f,14.5506f,21.1665f);
        mPath.cubicTo(15.0331f,21.3523f,15.5801f,21.222f,15.9269f,20.8387f);
        mPath.lineTo(19.9269f,16.4176f);
        mPath.cubicTo(20.3901f,15.9057f,20.3506f,15.1152f,19.8387f,14.6521f);
        mPath.cubicTo(19.3267f,14.1889f,18.5363f,14.2284f,18.0731f,14.7404f);
        mPath.lineTo(16.25f,16.7553f);
        mPath.lineTo(16.25f,4.0001f);
        mPath.close();
        mPath.moveTo(16.25f,4.0001f);
        renderPath.addPath(mPath, matrix);
        // The two contours do not overlap, so the even-odd rule gives the same fill the winding
        // rule would.
        renderPath.setFillType(Path.FillType.EVEN_ODD);

        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        paint.setColor(colorWithAlpha(0xff030B1A, 1.0f));
        paint.setColorFilter(cf);
        canvas.drawPath(renderPath, paint);
    }
}

/*
 * Fills a stack of three shapes in a 14 by 14 unit grid: a closed rounded diamond on top and two
 * curved bands below it. All three are added as subpaths of one scratch path, scaled into the
 * target path together, and painted in a single fill call using the even-odd rule.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class LayersIcon extends VectorIcon {
    public LayersIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(14.0f);
        mHeight = scaleSize(14.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {

        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        // The x and y scales are taken independently. A 28 by 28 target doubles every coordinate,
        // so the first point, 7.7508, 1.703, lands at 15.5016, 3.406.
        matrix.postScale(width / 14.0f, height / 14.0f);
        // The top shape is a diamond whose four corners are rounded with cubic curves. Its widest
        // point reaches x 2.0248 and 11.9752 at y 4.2603.
        mPath.moveTo(7.7508f,1.703f);
        mPath.cubicTo(7.2764f,1.4909f,6.7236f,1.4909f,6.2492f,1.703f);
        mPath.lineTo(2.6629f,3.3062f);
        mPath.cubicTo(2.2585f,3.487f,2.0248f,3.8612f,2.0248f,4.2603f);
        mPath.cubicTo(2.0248f,4.6594f,2.2585f,5.0337f,2.6629f,5.2145f);
        mPath.lineTo(6.2492f,6.8177f);
        mPath.cubicTo(6.7236f,7.0297f,7.2764f,7.0297f,7.7508f,6.8177f);
        mPath.lineTo(11.3371f,5.2145f);
        mPath.cubicTo(11.7415f,5.0337f,11.9752f,4.6594f,11.9752f,4.2603f);
        mPath.cubicTo(11.9752f,3.8612f,11.7415f,3.487f,11.3371f,3.3062f);
        mPath.lineTo(7.7508f,1.703f);
        mPath.close();
        mPath.moveTo(7.7508f,1.703f);
        // The moveTo right after the previous moveTo only moves the start of the next subpath, so
        // nothing is drawn between the two shapes.
        mPath.moveTo(2.886f,6.8133f);
        mPath.cubicTo(2.7297f,6.5913f,2.4234f,6.5354f,2.1984f,6.6891f);
        mPath.cubicTo(1.9714f,6.8441f,1.913f,7.1538f,2.0681f,7.3809f);
        mPath.cubicTo(2.1681f,7.5273f,2.3091f,7.6469f,2.483f,7.7237f);
        mPath.lineTo(6.3998f,9.4547f);
        mPath.cubicTo(6.7817f,9.6235f,7.2183f,9.6235f,7.6002f,9.4547f);
        mPath.lineTo(11.517f,7.7237f);
        mPath.cubicTo(11.6909f,7.6469f,11.832f,7.5273f,11.9319f,7.3809f);
        mPath.cubicTo(12.087f,7.1539f,12.0286f,6.8441f,11.8016f,6.6891f);
        mPath.cubicTo(11.5766f,6.5354f,11.2704f,6.5913f,11.114f,6.8133f);
        mPath.lineTo(7.1977f,8.5441f);
        mPath.cubicTo(7.0722f,8.5996f,6.9278f,8.5996f,6.8023f,8.5441f);
        mPath.lineTo(2.886f,6.8133f);
        mPath.close();
        mPath.moveTo(2.886f,6.8133f);
        // The lowest band repeats the middle band's outline about 2.92 units lower, giving the
        // stacked look.
        mPath.moveTo(2.1984f,9.6057f);
        mPath.cubicTo(2.4234f,9.452f,2.7297f,9.508f,2.886f,9.73f);
        mPath.lineTo(6.8023f,11.4607f);
        mPath.cubicTo(6.9278f,11.5162f,7.0722f,11.5162f,7.1977f,11.4607f);
        mPath.lineTo(11.114f,9.73f);
        mPath.cubicTo(11.2704f,9.508f,11.5766f,9.452f,11.8016f,9.6057f);
        mPath.cubicTo(12.0286f,9.7607f,12.087f,10.0705f,11.9319f,10.2975f);
        mPath.cubicTo(11.832f,10.4439f,11.6909f,10.5635f,11.517f,10.6403f);
        mPath.lineTo(7.6002f,12.3713f);
        mPath.cubicTo(7.2183f,12.5401f,6.7817f,12.5401f,6.3998f,12.3713f);
        mPath.lineTo(2.483f,10.6403f);
        mPath.cubicTo(2.3091f,10.5635f,2.1681f,10.4439f,2.0681f,10.2975f);
        mPath.cubicTo(1.913f,10.0705f,1.9714f,9.7607f,2.1984f,9.6057f);
        mPath.close();
        mPath.moveTo(2.1984f,9.6057f);
        path.addPath(mPath, matrix);
        // With the even-odd rule, any region covered by two subpaths would be left unpainted.
        // Because these three shapes do not overlap, each one is filled whole.
        path.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        fillPaint.setColor(colorWithAlpha(0xFFFFFFFF, 1.0f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(path, fillPaint);



    }

}

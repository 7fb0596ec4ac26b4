/*
 * Fills a cross whose four arms have rounded ends, defined in a 21 by 21 unit grid centred near
 * 10.3848 on both axes. The outline is traced once as a closed subpath in the scratch path and
 * then scaled into the target path. A lazily created fill paint is recoloured on every call and
 * paints the result.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class CloseIcon2 extends VectorIcon {
    public CloseIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(12.0f);
        mHeight = scaleSize(12.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {

        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        // Each axis is scaled on its own, so a target that is not square stretches the cross. A 42
        // by 42 target gives a scale of 2, which puts the centre at about 20.77, 20.77.
        matrix.postScale(width / 21.0f, height / 21.0f);
        // The trace starts at the upper-right arm tip and goes clockwise, pairing each arm's
        // rounded end with two straight edges into the centre notch. It ends back at the start
        // point.
        mPath.moveTo(19.5772f,1.1924f);
        mPath.cubicTo(20.3582f,1.9734f,20.3582f,3.2398f,19.5772f,4.0208f);
        mPath.lineTo(13.2132f,10.3848f);
        mPath.lineTo(19.5772f,16.7487f);
        mPath.cubicTo(20.3582f,17.5298f,20.3582f,18.7961f,19.5772f,19.5772f);
        mPath.cubicTo(18.7961f,20.3582f,17.5298f,20.3582f,16.7487f,19.5772f);
        mPath.lineTo(10.3848f,13.2132f);
        mPath.lineTo(4.0208f,19.5772f);
        mPath.cubicTo(3.2398f,20.3582f,1.9734f,20.3582f,1.1924f,19.5772f);
        mPath.cubicTo(0.4113f,18.7961f,0.4113f,17.5298f,1.1924f,16.7487f);
        mPath.lineTo(7.5563f,10.3848f);
        mPath.lineTo(1.1924f,4.0208f);
        mPath.cubicTo(0.4113f,3.2398f,0.4113f,1.9734f,1.1924f,1.1924f);
        mPath.cubicTo(1.9734f,0.4113f,3.2398f,0.4113f,4.0208f,1.1924f);
        mPath.lineTo(10.3848f,7.5564f);
        mPath.lineTo(16.7487f,1.1924f);
        mPath.cubicTo(17.5298f,0.4113f,18.7961f,0.4113f,19.5772f,1.1924f);
        mPath.close();
        mPath.moveTo(19.5772f,1.1924f);
        path.addPath(mPath, matrix);
        // The even-odd rule decides which regions count as inside, and it is set after the outline
        // is copied in.
        path.setFillType(Path.FillType.EVEN_ODD);
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        // The fill paint is shared between calls, so the colour and the caller's filter are
        // applied on every draw rather than only at creation.
        fillPaint.setColor(colorWithAlpha(0xFFAFB3BF, 0.5f));
        fillPaint.setColorFilter(cf);
        canvas.drawPath(path, fillPaint);



    }

}

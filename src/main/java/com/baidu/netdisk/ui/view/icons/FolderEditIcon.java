/*
 * Draws an edit-folder glyph as one filled shape, scaled from a 24 by 24 unit grid to the size the
 * canvas asks for. The constructor sets the intrinsic size to 24 units through toPx. On every
 * call, draw rebuilds four contours in mPath, copies them through a scale matrix into fillPath,
 * and fills the result with a paint that is created once and then reused. mPath, fillPath, matrix
 * and fillPaint are inherited fields shared across calls, so each draw must reset them before it
 * adds geometry.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

/**
 * 编辑目录ICON
 */
public class FolderEditIcon extends VectorIcon {

    public FolderEditIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPx(24f);
        mHeight = toPx(24f);
    }

    @Override
    public void draw(Canvas canvas, int drawWidth, int drawHeight, ColorFilter colorFilter) {
        // 重置路径
        mPath.reset();
        // Both paths are cleared because addPath appends; without this, a second draw would paint
        // the previous outline again.
        fillPath.reset();
        // Starting from identity stops the scale from compounding across calls; for a 48 by 48
        // area the factors are 2 and 2, so grid point (20, 21) lands at (40, 42).
        matrix.setValues(new float[] {
                1, 0, 0,
                0, 1, 0,
                0, 0, 1 });
            /* 设置当前转换矩阵*/
        matrix.postScale(drawWidth / 24f, drawHeight / 24f);

        // Frame 2 units thick from (4, 3) to (20, 21), outer corner radius 3, built as a filled
        // outline; the top edge stops at x = 15 and the right edge resumes at y = 10.5, leaving
        // the top-right corner open.
        mPath.moveTo(6, 6);
        mPath.cubicTo(6, 5.4477f, 6.4477f, 5, 7, 5);
        mPath.lineTo(14, 5);
        mPath.cubicTo(14.5523f, 5, 15, 4.5523f, 15, 4);
        mPath.cubicTo(15, 3.4477f, 14.5523f, 3, 14, 3);
        mPath.lineTo(7, 3);
        mPath.cubicTo(5.3432f, 3, 4, 4.3432f, 4, 6);
        mPath.lineTo(4, 18);
        mPath.cubicTo(4, 19.6569f, 5.3432f, 21, 7, 21);
        mPath.lineTo(17, 21);
        mPath.cubicTo(18.6569f, 21, 20, 19.6569f, 20, 18);
        mPath.lineTo(20, 10.5f);
        mPath.cubicTo(20, 9.9477f, 19.5523f, 9.5f, 19, 9.5f);
        mPath.cubicTo(18.4477f, 9.5f, 18, 9.9477f, 18, 10.5f);
        mPath.lineTo(18, 18);
        mPath.cubicTo(18, 18.5523f, 17.5523f, 19, 17, 19);
        mPath.lineTo(7, 19);
        mPath.cubicTo(6.4477f, 19, 6, 18.5523f, 6, 18);
        mPath.lineTo(6, 6);
        mPath.close();
        mPath.moveTo(6, 6);

        // Bar from x 8 to 16 and y 13.5 to 15.5, with rounded ends.
        mPath.moveTo(9, 13.5f);
        mPath.cubicTo(8.4477f, 13.5f, 8, 13.9477f, 8, 14.5f);
        mPath.cubicTo(8, 15.0523f, 8.4477f, 15.5f, 9, 15.5f);
        mPath.lineTo(15, 15.5f);
        mPath.cubicTo(15.5523f, 15.5f, 16, 15.0523f, 16, 14.5f);
        mPath.cubicTo(16, 13.9477f, 15.5523f, 13.5f, 15, 13.5f);
        mPath.lineTo(9, 13.5f);
        mPath.close();
        mPath.moveTo(9, 13.5f);

        // Short bar from x 8 to 11 and y 8.5 to 10.5, with rounded ends.
        mPath.moveTo(8, 9.5f);
        mPath.cubicTo(8, 8.9477f, 8.4477f, 8.5f, 9, 8.5f);
        mPath.lineTo(10, 8.5f);
        mPath.cubicTo(10.5523f, 8.5f, 11, 8.9477f, 11, 9.5f);
        mPath.cubicTo(11, 10.0523f, 10.5523f, 10.5f, 10, 10.5f);
        mPath.lineTo(9, 10.5f);
        mPath.cubicTo(8.4477f, 10.5f, 8, 10.0523f, 8, 9.5f);
        mPath.close();
        mPath.moveTo(8, 9.5f);

        // Slanted pen from about (13.8, 9.9) up to about (20, 4), sitting in the frame's open
        // corner.
        mPath.moveTo(13.7567f, 9.9207f);
        mPath.cubicTo(13.7567f, 10.1642f, 13.9725f, 10.3512f, 14.2135f, 10.3166f);
        mPath.lineTo(15.0998f, 10.1896f);
        mPath.cubicTo(15.1925f, 10.1763f, 15.2776f, 10.1308f, 15.3403f, 10.0612f);
        mPath.lineTo(19.7433f, 5.169f);
        mPath.cubicTo(20.1128f, 4.7585f, 20.0795f, 4.1262f, 19.669f, 3.7567f);
        mPath.cubicTo(19.2585f, 3.3873f, 18.6262f, 3.4205f, 18.2567f, 3.831f);
        mPath.lineTo(13.8594f, 8.717f);
        mPath.cubicTo(13.7933f, 8.7904f, 13.7567f, 8.8857f, 13.7567f, 8.9845f);
        mPath.lineTo(13.7567f, 9.9207f);
        mPath.close();
        mPath.moveTo(13.7567f, 9.9207f);

        fillPath.addPath(mPath, matrix);
        // Under EVEN_ODD, any area covered by two contours is left unfilled, so the four shapes
        // must stay apart to render solid.
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        // The paint is made only once; colour and filter are set on every call because the
        // colorFilter argument can differ between calls.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(colorWithAlpha(-16514253, 0.9f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(fillPath,fillPaint);
    }
}

/*
 * Strokes a document glyph as four separate paths in a 12 by 12 unit grid: two short text lines,
 * an open outline standing for a sheet behind, and a closed rounded rectangle in front. Each block
 * resets the shared scratch path, target path and matrix, builds one shape, and strokes it. The
 * first block creates the stroke paint if it is missing, and the later blocks rely on that having
 * run. Every block sets join, cap, colour, filter and width again, because the paint carries over
 * whatever the previous block left.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.baidu.netdisk.graphics.VectorIcon;

public class DocumentListIcon2 extends VectorIcon {
    public DocumentListIcon2(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = scaleSize(12.0f);
        mHeight = scaleSize(12.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        final float virtualWidth = width / 12.0f;
        final float virtualHeight = height / 12.0f;
        // All four strokes use the smaller axis scale times 1.13333. A 24 by 24 target gives a
        // stroke scale of 2, so each line is about 2.27 pixels wide.
        final float strokeScale = Math.min(virtualWidth, virtualHeight);
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        // The upper text line runs horizontally from x 3.3333 to 6.409 at y 5.6067. Round caps
        // extend it past both ends by half the stroke width.
        mPath.moveTo(3.3333f,5.6067f);
        mPath.lineTo(6.409f,5.6067f);
        path.addPath(mPath, matrix);
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.13333f);
        canvas.drawPath(path, strokePaint);


        // The lower text line has the same x range at y 8.2733, about 2.67 units below the first.
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        mPath.moveTo(3.3333f,8.2733f);
        mPath.lineTo(6.409f,8.2733f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.13333f);
        canvas.drawPath(path, strokePaint);



        // This open outline runs from the left edge near the top, across the top, and down the
        // right side to y 9.3333, offset up and to the right of the front rectangle. It is left
        // unclosed, so only three sides show.
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        mPath.moveTo(2.6667f,2.451f);
        mPath.lineTo(2.6667f,2.1961f);
        mPath.cubicTo(2.6667f,1.3514f,3.3318f,0.6667f,4.1524f,0.6667f);
        mPath.lineTo(9.8476f,0.6667f);
        mPath.cubicTo(10.6681f,0.6667f,11.3333f,1.3514f,11.3333f,2.1961f);
        mPath.lineTo(11.3333f,7.8039f);
        mPath.cubicTo(11.3333f,8.6486f,10.6681f,9.3333f,9.8476f,9.3333f);
        mPath.lineTo(9.3524f,9.3333f);
        path.addPath(mPath, matrix);
        // The cap switches to butt here, so the open ends of the outline stop exactly at their end
        // points instead of being rounded.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.13333f);
        canvas.drawPath(path, strokePaint);



        // The front rectangle spans x 0.6667 to 9.3333 and y 2.6667 to 11.3333 with corners of
        // radius about 1.33. It is drawn last, so it strokes over the earlier shapes wherever they
        // cross.
        mPath.reset();
        path.reset();
        matrix.setValues(new float[] {1,0,0,0,1,0,0,0,1});
        matrix.postScale(virtualWidth, virtualHeight);
        mPath.moveTo(2,2.6667f);
        mPath.lineTo(8,2.6667f);
        mPath.cubicTo(8.3534775f,2.6667f,8.692839f,2.8072681f,8.942785f,3.0572145f);
        mPath.cubicTo(9.192732f,3.3071609f,9.3333f,3.6465225f,9.3333f,4);
        mPath.lineTo(9.3333f,10);
        mPath.cubicTo(9.3333f,10.3534775f,9.192731f,10.692839f,8.942785f,10.942785f);
        mPath.cubicTo(8.692839f,11.192731f,8.3534775f,11.3333f,8,11.3333f);
        mPath.lineTo(2,11.3333f);
        mPath.cubicTo(1.6465225f,11.3333f,1.307161f,11.192732f,1.0572146f,10.942785f);
        mPath.cubicTo(0.8072683f,10.692839f,0.6667001f,10.3534775f,0.6667f,10);
        mPath.lineTo(0.6667f,4);
        mPath.cubicTo(0.6667f,3.7659743f,0.7283155f,3.5360222f,0.8453283f,3.33335f);
        mPath.cubicTo(0.96234107f,3.1306777f,1.1306778f,2.962341f,1.33335f,2.8453283f);
        mPath.cubicTo(1.5360221f,2.7283154f,1.7659744f,2.6667f,2,2.6667f);
        mPath.close();
        mPath.moveTo(2,2.6667f);
        path.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(colorWithAlpha(0xFF818999, 1.0f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(strokeScale * 1.0f * 1.13333f);
        canvas.drawPath(path, strokePaint);



    }

}

/*
 * Strokes a two by two grid of rounded squares, defined on an 18 by 18 grid and scaled to the
 * given width and height. Each square is built in mPath in grid units, copied scaled into
 * fillPath, and stroked with the shared strokePaint; draw() resets mPath, fillPath and the matrix
 * before each one because addPath appends. The four blocks differ only in their offsets, and each
 * sets the same paint values again.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class GridIcon3 extends VectorIcon {

    public GridIcon3(Context context) {
        super(context);
        mAlpha = 1f;
        mWidth = dp(18f);
        mHeight = dp(18f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter cf) {
        float scalefactorH = width / 18f;
        float scalefactorV = height / 18f;
        // Stroke width is given in pixels and the matrix does not scale it, so it uses the smaller
        // axis factor; for a 36 × 54 target the factors are 2 and 3, so the stroke is 1.5 × 2 = 3
        // px.
        float scalefactor = Math.min(scalefactorH, scalefactorV);
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        // Square from x 2.5 to 7.5 and y 2.9727 to 7.9727 with corners of radius 1; each corner is
        // two cubics of 45°, so the midpoint is 6.5 + 0.7071 = 7.2071 and the control offset is
        // 4/3 × tan(11.25°) ≈ 0.2652, giving 6.7651.
        mPath.moveTo(3.5f,2.9727f);
        mPath.lineTo(6.5f,2.9727f);
        mPath.cubicTo(6.765115f,2.9727f,7.0196424f,3.0781288f,7.2071066f,3.2655933f);
        mPath.cubicTo(7.3945713f,3.4530578f,7.5f,3.7075853f,7.5f,3.9727f);
        mPath.lineTo(7.5f,6.9727f);
        mPath.cubicTo(7.5f,7.237815f,7.3945713f,7.4923425f,7.2071066f,7.6798067f);
        mPath.cubicTo(7.0196424f,7.8672714f,6.765115f,7.9727f,6.5f,7.9727f);
        mPath.lineTo(3.5f,7.9727f);
        mPath.cubicTo(3.2348852f,7.9727f,2.9803576f,7.8672714f,2.7928932f,7.6798067f);
        mPath.cubicTo(2.6054287f,7.4923425f,2.5f,7.237815f,2.5f,6.9727f);
        mPath.lineTo(2.5f,3.9727f);
        mPath.cubicTo(2.5f,3.7075853f,2.6054287f,3.4530578f,2.7928932f,3.2655933f);
        mPath.cubicTo(2.9803576f,3.0781288f,3.2348852f,2.9727f,3.5f,2.9727f);
        mPath.close();
        mPath.moveTo(3.5f,2.9727f);
        fillPath.addPath(mPath, matrix);
        // strokePaint is created once and reused across calls; only style and anti-alias are fixed
        // here.
        if(strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xffa2abbd, 1f));
        strokePaint.setColorFilter(cf);
        // Half the stroke lies outside the outline, so in grid units the left edge reaches 2.5 −
        // 0.75 = 1.75 and the right 15.5 + 0.75 = 16.25, inside the 18-unit box.
        strokePaint.setStrokeWidth(1 * scalefactor * 1.5f);
        // The scaled copy in fillPath is drawn with the stroke paint, so only the outline is
        // painted.
        canvas.drawPath(fillPath, strokePaint);
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        // Same square moved down by 7.0545 units (10.0272 − 2.9727), forming the lower left cell.
        mPath.moveTo(3.5f,10.0272f);
        mPath.lineTo(6.5f,10.0272f);
        mPath.cubicTo(6.765115f,10.0272f,7.0196424f,10.132628f,7.2071066f,10.320093f);
        mPath.cubicTo(7.3945713f,10.507558f,7.5f,10.762085f,7.5f,11.0272f);
        mPath.lineTo(7.5f,14.0272f);
        mPath.cubicTo(7.5f,14.292315f,7.3945713f,14.546842f,7.2071066f,14.734306f);
        mPath.cubicTo(7.0196424f,14.921771f,6.765115f,15.0272f,6.5f,15.0272f);
        mPath.lineTo(3.5f,15.0272f);
        mPath.cubicTo(3.2348852f,15.0272f,2.9803576f,14.921771f,2.7928932f,14.734306f);
        mPath.cubicTo(2.6054287f,14.546842f,2.5f,14.292315f,2.5f,14.0272f);
        mPath.lineTo(2.5f,11.0272f);
        mPath.cubicTo(2.5f,10.762085f,2.6054287f,10.507558f,2.7928932f,10.320093f);
        mPath.cubicTo(2.9803576f,10.132628f,3.2348852f,10.0272f,3.5f,10.0272f);
        mPath.close();
        mPath.moveTo(3.5f,10.0272f);
        fillPath.addPath(mPath, matrix);
        // Repeats the settings of the first block; since every block uses the same values, a
        // change must be made in all four.
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xffa2abbd, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(1 * scalefactor * 1.5f);
        canvas.drawPath(fillPath, strokePaint);
        // Reset again; otherwise the previous square would be stroked a second time.
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        // Upper right cell: the first square moved right by 8 units.
        mPath.moveTo(11.5f,2.9727f);
        mPath.lineTo(14.5f,2.9727f);
        mPath.cubicTo(14.765115f,2.9727f,15.019642f,3.0781288f,15.207107f,3.2655933f);
        mPath.cubicTo(15.394571f,3.4530578f,15.5f,3.7075853f,15.5f,3.9727f);
        mPath.lineTo(15.5f,6.9727f);
        mPath.cubicTo(15.5f,7.237815f,15.394571f,7.4923425f,15.207107f,7.6798067f);
        mPath.cubicTo(15.019642f,7.8672714f,14.765115f,7.9727f,14.5f,7.9727f);
        mPath.lineTo(11.5f,7.9727f);
        mPath.cubicTo(11.234885f,7.9727f,10.980358f,7.8672714f,10.792893f,7.6798067f);
        mPath.cubicTo(10.605429f,7.4923425f,10.5f,7.237815f,10.5f,6.9727f);
        mPath.lineTo(10.5f,3.9727f);
        mPath.cubicTo(10.5f,3.7075853f,10.605429f,3.4530578f,10.792893f,3.2655933f);
        mPath.cubicTo(10.980358f,3.0781288f,11.234885f,2.9727f,11.5f,2.9727f);
        mPath.close();
        mPath.moveTo(11.5f,2.9727f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xffa2abbd, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(1 * scalefactor * 1.5f);
        canvas.drawPath(fillPath, strokePaint);
        mPath.reset();fillPath.reset();matrix.setValues(new float[] {1f,0,0,0,1f,0,0,0,1f});matrix.postScale(scalefactorH,
                scalefactorV);
        // Lower right cell: shifted by 8 in x and 7.0545 in y.
        mPath.moveTo(11.5f,10.0272f);
        mPath.lineTo(14.5f,10.0272f);
        mPath.cubicTo(14.765115f,10.0272f,15.019642f,10.132628f,15.207107f,10.320093f);
        mPath.cubicTo(15.394571f,10.507558f,15.5f,10.762085f,15.5f,11.0272f);
        mPath.lineTo(15.5f,14.0272f);
        mPath.cubicTo(15.5f,14.292315f,15.394571f,14.546842f,15.207107f,14.734306f);
        mPath.cubicTo(15.019642f,14.921771f,14.765115f,15.0272f,14.5f,15.0272f);
        mPath.lineTo(11.5f,15.0272f);
        mPath.cubicTo(11.234885f,15.0272f,10.980358f,14.921771f,10.792893f,14.734306f);
        mPath.cubicTo(10.605429f,14.546842f,10.5f,14.292315f,10.5f,14.0272f);
        mPath.lineTo(10.5f,11.0272f);
        mPath.cubicTo(10.5f,10.762085f,10.605429f,10.507558f,10.792893f,10.320093f);
        mPath.cubicTo(10.980358f,10.132628f,11.234885f,10.0272f,11.5f,10.0272f);
        mPath.close();
        mPath.moveTo(11.5f,10.0272f);
        fillPath.addPath(mPath, matrix);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeMiter(4);
        strokePaint.setColor(withAlpha(0xffa2abbd, 1f));
        strokePaint.setColorFilter(cf);
        strokePaint.setStrokeWidth(1 * scalefactor * 1.5f);
        canvas.drawPath(fillPath, strokePaint);
    }
}

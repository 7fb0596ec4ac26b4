/*
 * Draws a trash can on a 48-unit grid: a lidded, handled outline with two vertical slats. Unlike
 * even-odd filling, the nonzero winding fill used here makes holes depend on the direction each
 * contour is traced in. The outer silhouette and both slats run clockwise on screen, while the
 * body interior and the handle opening run counterclockwise. Editing any contour's direction
 * therefore changes which regions are filled. Like the other icons, draw rebuilds and rescales the
 * path on every call.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import com.baidu.netdisk.graphics.VectorIcon;

public class TrashIcon extends VectorIcon {
    public TrashIcon(Context context) {
        super(context);
        mAlpha = 1.0f;
        mWidth = toPixels(48f);
        mHeight = toPixels(48f);
    }

    @Override
    public void draw(Canvas canvas, int visibleWidth, int visibleHeight, ColorFilter colorFilter) {
        mPath.reset();
        scaledPath.reset();
        scaleMatrix.setValues(new float[] {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
        // Resetting before postScale keeps the scale from compounding over redraws. A 24-pixel box
        // gives 0.5, so (30.3529, 5.2941) maps to (15.17645, 2.64705).
        scaleMatrix.postScale(visibleWidth / 48f, visibleHeight / 48f);
        // Outer silhouette, traced clockwise: the handle top, then the lid from x 4.2353 to
        // 43.7647 between y 12 and 15.5294, then the body down to y 43.4118. The lineTo calls that
        // repeat their starting point add no area.
        mPath.moveTo(30.3529f, 5.2941f);
        mPath.lineTo(30.5331f, 5.2968f);
        mPath.cubicTo(33.7634f, 5.392f, 36.3529f, 8.0407f, 36.3529f, 11.2941f);
        mPath.lineTo(36.3529f, 11.2941f);
        mPath.lineTo(36.3523f, 11.9991f);
        mPath.lineTo(42.0134f, 12.0f);
        mPath.cubicTo(42.9806f, 12.0f, 43.7647f, 12.7841f, 43.7647f, 13.7514f);
        mPath.lineTo(43.7647f, 13.7781f);
        mPath.cubicTo(43.7647f, 14.7453f, 42.9806f, 15.5294f, 42.0134f, 15.5294f);
        mPath.lineTo(39.8823f, 15.5291f);
        mPath.lineTo(39.8824f, 36.0f);
        mPath.cubicTo(39.8824f, 40.0263f, 36.6719f, 43.3028f, 32.6713f, 43.4091f);
        mPath.lineTo(32.4706f, 43.4118f);
        mPath.lineTo(15.5294f, 43.4118f);
        mPath.cubicTo(11.5031f, 43.4118f, 8.2267f, 40.2013f, 8.1203f, 36.2007f);
        mPath.lineTo(8.1176f, 36.0f);
        mPath.lineTo(8.1173f, 15.5291f);
        mPath.lineTo(5.9866f, 15.5294f);
        mPath.cubicTo(5.0194f, 15.5294f, 4.2353f, 14.7453f, 4.2353f, 13.7781f);
        mPath.lineTo(4.2353f, 13.7514f);
        mPath.cubicTo(4.2353f, 12.7841f, 5.0194f, 12.0f, 5.9866f, 12.0f);
        mPath.lineTo(11.6463f, 11.9991f);
        mPath.lineTo(11.6471f, 11.2941f);
        mPath.lineTo(11.6497f, 11.114f);
        mPath.cubicTo(11.7449f, 7.8836f, 14.3936f, 5.2941f, 17.6471f, 5.2941f);
        mPath.lineTo(17.6471f, 5.2941f);
        mPath.lineTo(30.3529f, 5.2941f);
        mPath.close();
        mPath.moveTo(30.3529f, 5.2941f);
        // Body interior, traced counterclockwise with its top edge running right to left. Its
        // winding cancels the outer contour's and leaves the body hollow. Tracing it clockwise
        // would give a winding of 2 and fill the body solid.
        mPath.moveTo(36.3523f, 15.5291f);
        mPath.lineTo(11.6463f, 15.5291f);
        mPath.lineTo(11.6471f, 36.0f);
        mPath.cubicTo(11.6471f, 38.0919f, 13.3015f, 39.7973f, 15.3733f, 39.8793f);
        mPath.lineTo(15.5294f, 39.8824f);
        mPath.lineTo(32.4706f, 39.8824f);
        mPath.cubicTo(34.5625f, 39.8824f, 36.2679f, 38.2279f, 36.3499f, 36.1561f);
        mPath.lineTo(36.3529f, 36.0f);
        mPath.lineTo(36.3523f, 15.5291f);
        mPath.close();
        mPath.moveTo(36.3523f, 15.5291f);
        // Left slat, traced clockwise, about 3.53 units wide from y 21.8824 to 34.5882. Inside the
        // hollow body its winding is 1 - 1 + 1 = 1, so it is filled.
        mPath.moveTo(19.4251f, 21.8824f);
        mPath.cubicTo(20.3924f, 21.8824f, 21.1765f, 22.6665f, 21.1765f, 23.6337f);
        mPath.lineTo(21.1765f, 32.8369f);
        mPath.cubicTo(21.1765f, 33.8041f, 20.3924f, 34.5882f, 19.4251f, 34.5882f);
        mPath.lineTo(19.3984f, 34.5882f);
        mPath.cubicTo(18.4312f, 34.5882f, 17.6471f, 33.8041f, 17.6471f, 32.8369f);
        mPath.lineTo(17.6471f, 23.6337f);
        mPath.cubicTo(17.6471f, 22.6665f, 18.4312f, 21.8824f, 19.3984f, 21.8824f);
        mPath.lineTo(19.4251f, 21.8824f);
        mPath.close();
        mPath.moveTo(19.4251f, 21.8824f);
        // Right slat, mirrored from the left one across x 24 (17.6471 + 30.3529 = 48), and also
        // clockwise.
        mPath.moveTo(28.6016f, 21.8824f);
        mPath.cubicTo(29.5688f, 21.8824f, 30.3529f, 22.6665f, 30.3529f, 23.6337f);
        mPath.lineTo(30.3529f, 32.8369f);
        mPath.cubicTo(30.3529f, 33.8041f, 29.5688f, 34.5882f, 28.6016f, 34.5882f);
        mPath.lineTo(28.5749f, 34.5882f);
        mPath.cubicTo(27.6076f, 34.5882f, 26.8235f, 33.8041f, 26.8235f, 32.8369f);
        mPath.lineTo(26.8235f, 23.6337f);
        mPath.cubicTo(26.8235f, 22.6665f, 27.6076f, 21.8824f, 28.5749f, 21.8824f);
        mPath.lineTo(28.6016f, 21.8824f);
        mPath.close();
        mPath.moveTo(28.6016f, 21.8824f);
        // Handle opening, traced counterclockwise between y 8.8235 and 11.9991. It lies above the
        // body interior, inside only the outer contour, so its winding is 1 - 1 = 0 and it stays
        // empty.
        mPath.moveTo(30.3529f, 8.8235f);
        mPath.lineTo(17.6471f, 8.8235f);
        mPath.lineTo(17.5115f, 8.8272f);
        mPath.cubicTo(16.2101f, 8.8976f, 15.1765f, 9.9751f, 15.1765f, 11.2941f);
        mPath.lineTo(15.1765f, 11.2941f);
        mPath.lineTo(15.1763f, 11.9991f);
        mPath.lineTo(32.8233f, 11.9991f);
        mPath.lineTo(32.8235f, 11.2941f);
        mPath.lineTo(32.8199f, 11.1586f);
        mPath.cubicTo(32.7495f, 9.8571f, 31.6719f, 8.8235f, 30.3529f, 8.8235f);
        mPath.lineTo(30.3529f, 8.8235f);
        mPath.close();
        mPath.moveTo(30.3529f, 8.8235f);
        scaledPath.addPath(mPath, scaleMatrix);
        // WINDING is required here because the holes come from contour direction, not nesting.
        // Under even-odd the outcome would match only while the contours keep their current
        // nesting.
        scaledPath.setFillType(Path.FillType.WINDING);
        // The paint is built once and kept. Its color and the caller's filter are set again on
        // every draw.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(applyAlpha(0xFF03081A, 1f));
        fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(scaledPath, fillPaint);
    }
}

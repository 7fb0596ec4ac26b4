/*
 * Fills one compound shape from a 1024 by 1024 grid: a rounded outer outline with a slanted
 * top-right corner, an inner outline that hollows it, and two rounded bars inside. All four
 * contours go into mPath, are scaled together into fillPath and are painted once with the single
 * fillPaint. Whether the inner area shows as a hole therefore depends on the direction each
 * contour runs, not on separate layers.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.baidu.netdisk.graphics.VectorIcon;

public class FolderIcon extends VectorIcon {

    public FolderIcon(Context context) {
        super(context);
        this.mAlpha = 1.0f;
        // Stores a 60 by 60 dp size; draw() scales to its width and height arguments instead.
        this.mWidth = dp(60.0f);
        this.mHeight = dp(60.0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter) {
        this.mPath.reset();
        this.fillPath.reset();
        this.transform.setValues(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
        // Grid-to-pixel scale. At 180 px the 1024 units become 180, so the outer left edge at x =
        // 160.43 lands near 28.2 px.
        this.transform.postScale(((float) width) / 1024.0f, ((float) height) / 1024.0f);
        // The outer contour runs from the bottom-left corner up the left side, right along the top
        // and the slanted corner, then down and back along the bottom, which is clockwise on
        // screen.
        this.mPath.moveTo(259.31f, 907.51f);
        this.mPath.cubicTo(241.95422f, 907.51f, 224.90053f, 902.9405f, 209.87f, 894.2626f);
        this.mPath.cubicTo(194.83945f, 885.5847f, 182.35529f, 873.1005f, 173.6774f, 858.07f);
        this.mPath.cubicTo(164.99951f, 843.0395f, 160.43f, 825.9858f, 160.43f, 808.63f);
        this.mPath.lineTo(160.43f, 215.37f);
        this.mPath.cubicTo(160.43f, 198.01422f, 164.99951f, 180.96054f, 173.6774f, 165.93f);
        this.mPath.cubicTo(182.35529f, 150.89946f, 194.83945f, 138.41528f, 209.87f, 129.7374f);
        this.mPath.cubicTo(224.90054f, 121.05952f, 241.95422f, 116.49f, 259.31f, 116.49f);
        this.mPath.rLineTo(372.7f, 0.0f);
        this.mPath.rCubicTo(28.13f, 0.0f, 54.93f, 11.98f, 73.68f, 32.96f);
        this.mPath.rLineTo(132.69f, 148.33f);
        this.mPath.cubicTo(854.5905f, 315.90347f, 863.55975f, 339.38458f, 863.56f, 363.7f);
        this.mPath.lineTo(863.56f, 808.63f);
        this.mPath.cubicTo(863.56f, 825.9858f, 858.9905f, 843.0395f, 850.31256f, 858.07f);
        this.mPath.cubicTo(841.6347f, 873.1005f, 829.1505f, 885.5847f, 814.12f, 894.2626f);
        this.mPath.cubicTo(799.0895f, 902.9405f, 782.03577f, 907.51f, 764.68f, 907.51f);
        this.mPath.lineTo(259.31f, 907.51f);
        this.mPath.close();
        // After each of the first three closes, the first moveTo only starts an empty contour, and
        // the second sets where the next contour begins.
        this.mPath.moveTo(259.31f, 907.51f);
        // The inner contour runs the other way: right along the bottom, up, left along the top and
        // down. Under a non-zero winding fill its area sums to zero and shows as a hole.
        this.mPath.moveTo(291.9f, 828.41f);
        this.mPath.rLineTo(440.19f, 0.0f);
        this.mPath.cubicTo(740.7679f, 828.41f, 749.2947f, 826.1252f, 756.81f, 821.78625f);
        this.mPath.cubicTo(764.32526f, 817.4473f, 770.5673f, 811.20526f, 774.90625f, 803.69f);
        this.mPath.cubicTo(779.2452f, 796.1747f, 781.52997f, 787.6479f, 781.52997f, 778.97f);
        this.mPath.lineTo(781.52f, 391.4f);
        this.mPath.rCubicTo(0.0f, -12.22f, -4.53f, -23.99f, -12.7f, -33.08f);
        this.mPath.lineTo(637.09f, 211.96f);
        this.mPath.cubicTo(632.4519f, 206.80553f, 626.7809f, 202.68399f, 620.4463f, 199.86383f);
        this.mPath.cubicTo(614.11163f, 197.04366f, 607.254f, 195.58743f, 600.32f, 195.59f);
        this.mPath.lineTo(291.9f, 195.59f);
        this.mPath.cubicTo(278.79272f, 195.59f, 266.2089f, 200.8024f, 256.94064f, 210.07065f);
        this.mPath.cubicTo(247.67241f, 219.33888f, 242.46f, 231.92273f, 242.46f, 245.03f);
        this.mPath.rLineTo(0.0f, 533.94f);
        this.mPath.cubicTo(242.46f, 792.0773f, 247.67241f, 804.6611f, 256.94064f, 813.9293f);
        this.mPath.cubicTo(266.2089f, 823.1976f, 278.79272f, 828.41f, 291.9f, 828.41f);
        this.mPath.close();
        this.mPath.moveTo(291.9f, 828.41f);
        // The first bar is 79.1 units tall (293.33 to 372.43). It is traced clockwise like the
        // outer contour, so it brings the winding back to non-zero and fills inside the hole.
        this.mPath.moveTo(381.28f, 372.43f);
        this.mPath.cubicTo(370.81638f, 372.39685f, 360.782f, 368.21252f, 353.3948f, 360.80188f);
        this.mPath.cubicTo(346.00757f, 353.39124f, 341.85507f, 343.34366f, 341.85507f, 332.88f);
        this.mPath.cubicTo(341.85507f, 322.41632f, 346.00757f, 312.36874f, 353.3948f, 304.9581f);
        this.mPath.cubicTo(360.782f, 297.54745f, 370.81638f, 293.36313f, 381.28f, 293.33f);
        this.mPath.lineTo(530.45f, 293.33f);
        this.mPath.cubicTo(538.818f, 293.3035f, 546.9823f, 295.93338f, 553.7615f, 300.83908f);
        this.mPath.cubicTo(560.54065f, 305.74478f, 565.5911f, 312.67767f, 568.182f, 320.6345f);
        this.mPath.cubicTo(570.7729f, 328.59128f, 570.7729f, 337.1687f, 568.182f, 345.1255f);
        this.mPath.cubicTo(565.5911f, 353.0823f, 560.54065f, 360.0152f, 553.7615f, 364.9209f);
        this.mPath.cubicTo(546.9823f, 369.8266f, 538.818f, 372.45648f, 530.45f, 372.43f);
        this.mPath.lineTo(381.28f, 372.43f);
        this.mPath.close();
        this.mPath.moveTo(381.28f, 372.43f);
        // The second bar is also clockwise. Its straight top edge runs to 589.89, past the first
        // bar's 530.45.
        this.mPath.moveTo(381.55f, 520.73f);
        this.mPath.cubicTo(373.18204f, 520.7565f, 365.01773f, 518.1266f, 358.23856f, 513.2209f);
        this.mPath.cubicTo(351.45935f, 508.3152f, 346.4089f, 501.3823f, 343.818f, 493.42548f);
        this.mPath.cubicTo(341.2271f, 485.4687f, 341.2271f, 476.89127f, 343.818f, 468.93448f);
        this.mPath.cubicTo(346.4089f, 460.97766f, 351.45935f, 454.04477f, 358.23856f, 449.13907f);
        this.mPath.cubicTo(365.01773f, 444.23337f, 373.18204f, 441.6035f, 381.55f, 441.62997f);
        this.mPath.rLineTo(208.34f, 0.0f);
        this.mPath.cubicTo(600.35364f, 441.66312f, 610.388f, 445.84744f, 617.7752f, 453.2581f);
        this.mPath.cubicTo(625.1624f, 460.66873f, 629.31494f, 470.7163f, 629.31494f, 481.18f);
        this.mPath.cubicTo(629.31494f, 491.64365f, 625.1624f, 501.69122f, 617.7752f, 509.10187f);
        this.mPath.cubicTo(610.388f, 516.5125f, 600.35364f, 520.69684f, 589.89f, 520.73f);
        this.mPath.lineTo(381.55f, 520.73f);
        this.mPath.close();
        this.mPath.moveTo(381.55f, 520.73f);
        // A single addPath, so all four contours share the same transform and paint.
        this.fillPath.addPath(this.mPath, this.transform);
        if (this.fillPaint == null) {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setAntiAlias(true);
        }
        // -16777216 is opaque black, the only fill color used here.
        this.fillPaint.setColor(colorWithAlpha(-16777216, 1.0f));
        this.fillPaint.setColorFilter(colorFilter);
        canvas.drawPath(this.fillPath, this.fillPaint);
    }
}

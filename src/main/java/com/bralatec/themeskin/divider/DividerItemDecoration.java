/*
 * Draws a thin divider rect beside every visible RecyclerView child, reserving its space through
 * item offsets and painting it in onDraw. RecyclerView asks getItemOffsets for each child's gap
 * during layout, then calls onDraw before drawing the children, so each divider lands in that gap
 * and sits under the item views. The rect is filled from dividerDrawable when one is set,
 * otherwise from dividerPaint in dividerColor, and setDivider and setColor are the only ways to
 * change them.
 */
package com.bralatec.themeskin.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatec.themeskin.util.SkinLog;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private Drawable dividerDrawable;
    /**
     * Stays 0 until setColor is called, and is only read when no drawable has been set.
     */
    private int dividerColor;

    public DividerItemDecoration() {
        this.dividerPaint = new Paint();
    }

    /**
     * The default draws horizontal lines under each row.
     */
    private int orientation = GridLayoutManager.HORIZONTAL;
    /**
     * Thickness of the divider in pixels: the bottom gap reserved for each item and the size of
     * the drawn rect across its short side.
     */
    private int mDividerHeight = 1;
    /**
     * Pixels trimmed from the start of each divider; with the defaults, a horizontal line begins
     * 42 px right of the list's left padding.
     */
    private int startOffset = 42;
    private int endOffset = 0;

    //先调用getItemOffset，再调用onDraw
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The outRect.set call below overwrites whatever the superclass wrote, so every item, the
        // last included, gets a bottom gap of mDividerHeight.
        super.getItemOffsets(outRect, view, parent, state);
        // 在每个item底部留出分隔线的高度
        outRect.set(0, 0, 0, mDividerHeight);
    }

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView.
     * Any content drawn by this method will be drawn before the item views are drawn,
     * and will thus appear underneath the views.
     *
     * @param c     Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state The current state of RecyclerView
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //getItemOffsets 设置的偏移量，相应方向+mDividerHeight即画线点

        if (orientation == GridLayoutManager.VERTICAL) { // 绘制竖直分隔线
            drawVertical(c, parent);
        } else { // 绘制水平分隔线
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        SkinLog.log("DividerAttr", "drawHorizontal++++++");
        // Horizontal lines span the list's content width, inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Each line starts just below the child's bottom margin: with a child bottom of 200, a
            // margin of 8 and a height of 1, it fills y 208 to 209, and with width 1080 and no
            // padding, x runs from 42 to 1080.
            int mTop = childView.getBottom() + params.bottomMargin;
            int mBottom = mTop + mDividerHeight;

            // 绘制分隔线
            if (dividerDrawable != null) {
                dividerDrawable.setBounds(left + startOffset, mTop, right - endOffset, mBottom);
                dividerDrawable.draw(c);
            } else {
                if (dividerPaint != null) {
                    // The color is applied on every pass, so a setColor call shows on the next
                    // draw without building a new Paint.
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(left + startOffset, mTop, right - endOffset, mBottom, dividerPaint);
                }
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical lines span the list's content height, inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Each line begins right of the child's right margin, and startOffset and endOffset
            // then shift its left and right edges rather than its ends along the height.
            int mLeft = childView.getRight() + params.rightMargin;
            int mRight = mLeft + mDividerHeight;
            // 绘制分隔线
            if (dividerDrawable != null) {
                dividerDrawable.setBounds(mLeft + startOffset, top, mRight - endOffset, bottom);
                dividerDrawable.draw(c);
            } else {
                if (dividerPaint != null) {
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(mLeft + startOffset, top, mRight - endOffset, bottom, dividerPaint);
                }
            }
        }
    }

    public void setDivider(Drawable drawable) {
        this.dividerDrawable = drawable;
    }

    public void setColor(int color) {
        this.dividerColor = color;
    }
}

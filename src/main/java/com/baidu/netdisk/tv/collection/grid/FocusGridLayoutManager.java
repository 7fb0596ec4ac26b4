/*
 * A grid layout manager for remote-control focus movement. When the default focus search fails, it
 * computes the next adapter position from the focused child's position and the span count and
 * returns the view there. getStep turns a direction into a position offset that depends on
 * orientation. isOutOfBounds rejects moves past a row edge or outside the item range, and in that
 * case focus stays on the current position.
 */
package com.baidu.netdisk.tv.collection.grid;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view != null) {
            // Caches as many detached views as there are spans, that is one full line of the grid.
            view.setItemViewCacheSize(getSpanCount());
        }
    }

    /**
     * Returns the view at the computed position. findViewByPosition gives null if that position is
     * not laid out; when the move is out of bounds the target is the focused child itself, so
     * focus does not move.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // A null result from the default search is returned unchanged, so the position arithmetic
        // only runs when the default search produced a view.
        View v = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (v == null) {
            return null;
        }

        // 没有聚焦的子 View 时，交给父类处理
        if (getFocusedChild() == null) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }

        // 根据所在列数的 position和方向来直接获取到下一个focus 的 pos
        int nextFocusPosition = getNextFocusPosition(getPosition(getFocusedChild()), direction);

        // 下一个要focus的pos直接连接到focused上
        return findViewByPosition(nextFocusPosition);
    }

    protected int getNextFocusPosition(int pos, int direction) {
        int step = getStep(direction);
        if (isOutOfBounds(pos, step)) { // 如果超出边界，则返回本身 pos
            return pos;
        }
        return pos + step;
    }

    // 根据方向获取位置的偏移量
    //注意竖向滚动和横向滚动的判断
    protected int getStep(int direction) {
        // Example in a vertical grid of 4 spans: FOCUS_DOWN gives +4 (same column, next row) and
        // FOCUS_LEFT gives -1. Any other direction, such as FOCUS_FORWARD, gives 0.
        int stepCount = getSpanCount();
        int orientation = getOrientation();
        if (orientation == RecyclerView.VERTICAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return -stepCount;
                case View.FOCUS_DOWN:
                    return stepCount;
                case View.FOCUS_LEFT:
                    return -1;
                case View.FOCUS_RIGHT:
                    return 1;
            }
        } else if (orientation == RecyclerView.HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_DOWN:
                    return 1;
                case View.FOCUS_LEFT:
                    return -stepCount;
                case View.FOCUS_RIGHT:
                    return stepCount;
            }
        }

        return 0;
    }

    // 判断是否超出边界
    private boolean isOutOfBounds(int pos, int step) {
        int spanCount = getSpanCount();
        if (Math.abs(step) == 1) { // 水平，判断一行中的第一个和最后一个
            // Example with 4 spans: position 7 is column 3, and 3 + 1 = 4 is past the row, so a
            // move RIGHT is refused; position 6 may still move to 7.
            return ((pos % spanCount) + step) < 0 || ((pos % spanCount) + step) >= spanCount;
        } else { // 垂直，判断第一行和最后一行
            // Example: position 2 moving up by 4 gives -2 and is refused. A step of 0 also lands
            // here and passes, leaving pos unchanged.
            return (pos + step) < 0 || (pos + step) >= getItemCount();
        }
    }

}

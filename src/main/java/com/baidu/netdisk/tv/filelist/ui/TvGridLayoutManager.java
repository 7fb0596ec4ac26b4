/*
 * Grid layout manager that adjusts D-pad focus movement in TV lists. When focus moves down from an
 * item whose next row is not on screen, it scrolls that row to the bottom edge. After layout, it
 * smooth-scrolls until the focused target's bottom is inside the padded area. When the default
 * focus search fails, it computes the next adapter position from the span count and orientation
 * and returns that view if it is attached.
 */
package com.baidu.netdisk.tv.filelist.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 该{@link TvGridLayoutManager}方法处理了recylerview的获焦，
 */
public class TvGridLayoutManager extends GridLayoutManager {

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * RecyclerView添加到窗口后被调用
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view != null) {
            // Keeps up to one row's worth of detached item views, with spanCount as the row size.
            view.setItemViewCacheSize(getSpanCount());
        }
    }

    /**
     * 请求切换焦点的时候调用
     *
     * @param focused   当前获取到焦点的view
     * @param direction 方向代码
     * @return 即将接收新的焦点的view
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Only vertical moves are examined, and only FOCUS_DOWN triggers extra scrolling. Other
        // directions go straight to the default search.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            View focusedChild = getFocusedChild();
            if (focusedChild == null) {
                return super.onInterceptFocusSearch(focused, direction);
            }
            final int pos = getPosition(focusedChild); // 当前焦点所在item的序号
            final int lastItem = findLastVisibleItemPosition(); // 当前屏幕显示的最后一个item的序号
            if (direction == View.FOCUS_DOWN) {
                // Example: with spanCount 4, focus at 10 and last visible 12, the target 14 is
                // past 12, so the view scrolls. With last visible 15, it does not.
                if (pos + getSpanCount() > lastItem) {
                    final RecyclerView parent = (RecyclerView) focusedChild.getParent();
                    final int targetPosition = pos + getSpanCount();
                    // The offset puts the target row's top a tenth of the focused item's height
                    // above the bottom content edge, so the row just peeks into view.
                    scrollToPositionWithOffset(targetPosition, parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom() - focusedChild.getHeight() / 10);
                    // Posted so it runs after the scroll's layout pass, once focus has had a
                    // chance to move to the target.
                    parent.post(() -> smoothScrollToFocus(targetPosition, parent));
                }
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    private void smoothScrollToFocus(int position, RecyclerView parent) {
        View focusedChild = getFocusedChild();
        if (focusedChild == null) return;
        // Does nothing unless focus actually landed on the target position.
        if (getPosition(focusedChild) != position) return;
        View focusedChildView = findViewByPosition(position);
        if (focusedChildView == null) return;
        int top = parent.getHeight() - parent.getPaddingBottom();
        int bottom = getDecoratedBottom(focusedChildView);
        // top is the bottom content edge. Example: height 1080 and bottom padding 40 give 1040; a
        // decorated bottom of 1100 gives dy 60, so the list scrolls up 60 pixels.
        int dy = bottom - top;
        if (dy > 0) {
            parent.smoothScrollBy(0, dy);
        }
    }

    /**
     * 没有找到新的焦点view时调用
     *
     * @param focused   当前获取到焦点的view
     * @param direction 方向代码
     * @param state     当前RecyclerView的state
     * @return 即将接收新的焦点的view
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (super.onFocusSearchFailed(focused, direction, recycler, state) == null) {
            // If the default handling finds nothing, no custom target is tried either.
            return null;
        }

        if (getFocusedChild() == null) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }

        int pos = getPosition(getFocusedChild());
        int nextFocusPosition = findNextFocusPosition(pos, direction);
        View nextFocusView = findViewByPosition(nextFocusPosition);

        if (nextFocusView != null) {
            if (direction == View.FOCUS_DOWN) {
                // Moves the view directly, without a layout pass, so its top sits a tenth of its
                // height above the bottom content edge.
                nextFocusView.offsetTopAndBottom(getHeight() - getPaddingBottom() - nextFocusView.getHeight() / 10 - nextFocusView.getTop());
            }
        }
        return nextFocusView;
    }

    /**
     * 找到下一个焦点
     */
    protected int findNextFocusPosition(int pos, int direction) {
        int step = getFocusStep(direction);
        // Example: with spanCount 3 and FOCUS_RIGHT from position 5, the step is 1 and the edge
        // check hits, so 5 is returned and focus stays put.
        if (isEdgePosition(pos, step)) {
            return pos;
        } else {
            return pos + step;
        }
    }


    /**
     * 得到焦点步进值, 可以理解为焦点的索引步进值
     *
     * @param direction FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT
     */
    protected int getFocusStep(int direction) {
        // Vertical grids step 1 along a row and spanCount across rows. Horizontal grids swap the
        // two. Any other direction gives a step of 0, which keeps the same position.
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        int step = 0;
        if (orientation == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                step = -1;
            } else if (direction == View.FOCUS_UP) {
                step = -spanCount;
            } else if (direction == View.FOCUS_RIGHT) {
                step = 1;
            } else if (direction == View.FOCUS_DOWN) {
                step = spanCount;
            }
        } else if (orientation == HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                step = -spanCount;
            } else if (direction == View.FOCUS_UP) {
                step = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                step = spanCount;
            } else if (direction == View.FOCUS_DOWN) {
                step = 1;
            }
        }
        return step;
    }


    /**
     * 是否是边缘检测位置
     */
    private boolean isEdgePosition(int position, int step) {
        int spanCount = getSpanCount();
        // For steps of ±1, the check is whether the move leaves the current row (the column in a
        // horizontal grid). Example: spanCount 3 at position 5 gives rowPosition 2, and 2 + 1 = 3
        // is outside the row.
        if (Math.abs(step) == 1) {
            int rowPosition = position % spanCount;
            int nextPosition = rowPosition + step;
            return nextPosition < 0 || nextPosition >= spanCount;
        } else {
            int nextPosition = position + step;
            return nextPosition < 0 && nextPosition >= spanCount;
        }
    }


}

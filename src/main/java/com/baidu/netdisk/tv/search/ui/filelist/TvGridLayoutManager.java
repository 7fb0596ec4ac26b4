/*
 * Grid layout manager that drives D-pad focus through a TV list. When the default focus search
 * fails, it computes the next adapter position from the focused child's position plus a direction
 * step. The step is ±1 within a row and ±spanCount between rows in a vertical grid, swapped for a
 * horizontal one. It then returns the view laid out at that position. Before up and down searches
 * it may scroll the list so the neighbouring item gets laid out.
 */
package com.baidu.netdisk.tv.search.ui.filelist;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/*
    增加焦点移动实现
 */
public class TvGridLayoutManager extends GridLayoutManager {

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Keeps one span's worth of off-screen views in the RecyclerView cache, for example 4 cached
     * views for a 4-column grid.
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        if (recyclerView != null) {
            recyclerView.setItemViewCacheSize(getSpanCount());
        }
    }

    /**
     * Uses the grid arithmetic only when the default search returned a view and a child holds
     * focus; the result is null when the target position is not currently laid out.
     */
    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View root = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (root == null) {
            return null;
        }
        if (getFocusedChild() == null) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
        int position = getPosition(getFocusedChild());
        int nextFocusPosition = nextFocusPosition(position, direction);

        return findViewByPosition(nextFocusPosition);
    }

    /**
     * Stays on the current position at a row edge; otherwise moves by the step, for example
     * position 5 with step 4 gives 9.
     */
    protected int nextFocusPosition(int focusPosition, int direction) {
        int step = getSpanStep(direction);
        if (isAtEdge(focusPosition, step)) {
            return focusPosition;
        }
        return focusPosition + step;
    }

    /*
        根据direction方向获得焦点移动的步长
     */
    protected int getSpanStep(int direction) {
        // For a vertical grid with 4 spans: left -1, right +1, up -4, down +4. Any other direction
        // or orientation gives 0, which leaves the position unchanged.
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        if (orientation == OrientationHelper.VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                return -1;
            } else if (direction == View.FOCUS_UP) {
                return 0 - spanCount;
            } else if (direction == View.FOCUS_RIGHT) {
                return 1;
            } else if (direction == View.FOCUS_DOWN) {
                return spanCount;
            }
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                return -spanCount;
            } else if (direction == View.FOCUS_UP) {
                return -1;
            } else if (direction == View.FOCUS_RIGHT) {
                return spanCount;
            } else if (direction == View.FOCUS_DOWN) {
                return 1;
            }
        }
        return 0;
    }

    /*
        判断焦点是否到达边界
     */
    private boolean isAtEdge(int currentPosition, int step) {
        // For a ±1 step the column is position % spanCount: with 4 spans, position 7 is column 3
        // and +1 gives 4, an edge; position 8 is column 0 and -1 gives -1, also an edge.
        int spanCount = getSpanCount();
        if (Math.abs(step) == 1) {
            //左右焦点
            int targetPosition = currentPosition % spanCount + step;
            return targetPosition < 0 || targetPosition >= spanCount;
        } else {
            //上下焦点
            int targetPosition = currentPosition + step;
            return targetPosition < 0 && targetPosition >= spanCount;
        }
    }

    /*
        上下移动焦点时滚动列表，使焦点跟随
     */
    @Nullable
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Only up and down are handled here; apart from the case below, the returned view still
        // comes from the default search, so this method mostly just scrolls.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            int focusPosition;
            View focusedChild = getFocusedChild();
            if (focusedChild == null) {
                return super.onInterceptFocusSearch(focused, direction);
            }
            focusPosition = getPosition(focusedChild);
            int lastPosition = findLastVisibleItemPosition();
            // Moving up from position 1 scrolls to the top item 0 and returns null, leaving the
            // default search to proceed.
            if (direction == View.FOCUS_UP && focusPosition == 1) {
                this.scrollToPosition(0);
                return null;
            } else {
                if (direction == View.FOCUS_UP) {
                    focusPosition--;
                } else if (direction == View.FOCUS_DOWN) {
                    focusPosition++;
                }
            }
            // Moving down past the last visible item scrolls to it, for example focus 11 with last
            // visible 11 gives target 12 and scrollToPosition(12).
            if (direction == View.FOCUS_DOWN && focusPosition > lastPosition) {
                this.scrollToPosition(focusPosition);
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

}

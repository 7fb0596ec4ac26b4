/*
 * Wraps a CursorCardAdapter so a RecyclerView shows fixed rows around its items. With containers
 * enabled, a refresh header and a top container come first, then standalone headers in insertion
 * order, then the inner items, then a bottom container and a load-more footer. Every position and
 * change notification is shifted between the two index spaces by getHeaderCount(). Wrapper rows
 * use reserved view types (the int extremes and negated header ids), so inner types must be
 * non-negative and below Integer.MAX_VALUE - 1. With a GridLayoutManager, updateLayoutManager
 * installs a span lookup that gives wrapper rows the full width, packs GridSpanHeaderView headers
 * into cells and leaves item spans to the inner card inflater.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList;
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IGridSpannable;
import com.baidu.netdisk.widget.customrecyclerview.RefreshHeaderLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 内容列表Adapter （装饰者模式）
 */
public class FileListWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of standalone header ids. It is pre-incremented on each add, so ids start at 1 and
     * are never reused, even after removals; each id also serves as the negated view type.
     */
    public int headerIdCounter = 0;

    /**
     * The constructor casts whatever adapter it is given, so any adapter other than a
     * CursorCardAdapter fails there with a ClassCastException.
     */
    private final CursorCardAdapter innerAdapter;

    private final RefreshHeaderLayout mRefreshHeaderContainer;

    private final LinearLayout topContainer;

    private final LinearLayout bottomContainer;

    private final FrameLayout mLoadMoreFooterContainer;

    /**
     * Headers keyed by id; LinkedHashMap iterates in insertion order, which fixes their on-screen
     * order after the two leading containers.
     */
    private final LinkedHashMap<Integer, View> standaloneHeaders = new LinkedHashMap<>();

    /**
     * Number of standalone headers that are GridSpanHeaderView; add and remove keep it in step,
     * and the span lookup uses it to place those headers in columns.
     */
    private int gridSpanHeaderCount = 0;

    /**
     * Null until updateLayoutManager runs, so a GridSpanHeaderView added before then hides both of
     * its content views.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * When false the wrapper adds no rows: header and footer counts are 0 and view types pass
     * straight through.
     */
    private boolean mNeedContainer = true;

    public FileListWrapperAdapter(RecyclerView.Adapter adapter,
                                  RefreshHeaderLayout refreshHeaderContainer, LinearLayout topContainer,
                                  LinearLayout bottomContainer, FrameLayout footerContainer, boolean needContainer) {
        this.innerAdapter = (CursorCardAdapter) adapter;

        mRefreshHeaderContainer = refreshHeaderContainer;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;

        mLoadMoreFooterContainer = footerContainer;

        mNeedContainer = needContainer;
        // dataObserver is a field initializer, so it is already set here even though it is
        // declared below the constructor.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    public RecyclerView.Adapter getAdapter() {
        return innerAdapter;
    }

    /**
     * Existing GridSpanHeaderViews only learn of a new manager here, so call this again whenever
     * the manager changes.
     */
    public void updateLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    IGridSpannable cardInflater;
                    if (innerAdapter.getCardInflater() instanceof IGridSpannable) {
                        cardInflater = (IGridSpannable) innerAdapter.getCardInflater();
                    } else {
                        cardInflater = null;
                    }

                    // Both the grid-header branch and the item branch need a change listener;
                    // without one those rows fall through to the last branch with span 1.
                    CursorList.CursorChangeListener changeListener = innerAdapter.getChangeListener();

                    int spanCount = gridLayoutManager.getSpanCount();
                    if (isFullSpanPosition(position)) {
                        return spanCount;
                    } else if (isGridSpanHeaderPosition(position) && changeListener != null) {
                        if (innerAdapter.getChangeListener() == null) {
                            return 1;
                        }

                        GridSpanHeaderView view = (GridSpanHeaderView) getStandaloneHeader(position);
                        // Grid headers are counted back from the end of the header block, so the
                        // last header row gets index gridSpanHeaderCount - 1.
                        int curIndex = gridSpanHeaderCount - 1;
                        // Only the last header widens, to fill the rest of its row. With spanCount
                        // 4 and 2 grid headers, curIndex is 1 and y is 1, so it takes 3 spans;
                        // with 4 grid headers y is 3 and it keeps 1.
                        if (position == getHeaderCount() - 1) {
                            // 尾额
                            int y = curIndex % spanCount;
                            if (y < spanCount - 1) {
                                // 需要合并
                                int spans = spanCount - y;
                                if (view != null) {
                                    view.updateSpanSize(spans);
                                }
                                return spans;
                            }
                        }

                        // Any other grid header, or a last one that already ends its row, takes
                        // one cell and hides its filler view.
                        if (view != null) {
                            view.updateSpanSize(1);
                        }
                        return 1;
                    } else if (cardInflater != null && changeListener != null) {
                        // Item spans come from the inflater at the inner position, which is the
                        // wrapper position minus all header rows.
                        return cardInflater.getSpanSize(changeListener, spanCount,
                                position - getHeaderCount(), innerAdapter.getCursor());
                    } else {
                        // 恢复 span size
                        GridSpanHeaderView view = (GridSpanHeaderView) getStandaloneHeader(position);
                        // Item positions lie past the header list, so getStandaloneHeader returns
                        // null for them; a GridSpanHeaderView lands here only when the change
                        // listener is null, and it is reset to one cell.
                        if (view != null) {
                            view.updateSpanSize(1);
                        }
                        return 1;
                    }
                }

                @Override
                public int getSpanIndex(int position, int spanCount) {
                    IGridSpannable cardInflater;
                    if (innerAdapter.getCardInflater() instanceof IGridSpannable) {
                        cardInflater = (IGridSpannable) innerAdapter.getCardInflater();
                    } else {
                        cardInflater = null;
                    }

                    CursorList.CursorChangeListener changeListener = innerAdapter.getChangeListener();

                    if (isFullSpanPosition(position)) {
                        return 0;
                    } else if (isGridSpanHeaderPosition(position) && changeListener != null) {
                        // Matches the size branch. With 3 grid headers as the last of 6 header
                        // rows and spanCount 4, position 5 gets (3 - 1) % 4 = 2 and position 3
                        // gets 0.
                        return (gridSpanHeaderCount - (getHeaderCount() - position)) % spanCount;
                    } else if (cardInflater != null && changeListener != null) {
                        int result = cardInflater.getSpanIndex(changeListener,
                                spanCount, position - getHeaderCount(), innerAdapter.getCursor());

                        return result;
                    }

                    // The base implementation derives the index from getSpanSize of the earlier
                    // positions.
                    return super.getSpanIndex(position, spanCount);
                }
            };

            // GridLayoutManager then reuses indices returned by getSpanIndex instead of
            // recomputing them on every lookup.
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        // Existing grid headers switch content views to match the new manager, and hide both when
        // it is null.
        Collection<View> views = standaloneHeaders.values();
        for (View view : views) {
            if (view instanceof GridSpanHeaderView) {
                ((GridSpanHeaderView) view).updateLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (innerAdapter != null) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (innerAdapter != null) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (innerAdapter != null) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    // 是否为最上面 刷新 额、二楼入口额、尾额
    private boolean isFullSpanPosition(int position) {
        // True for any row outside the inner range that is not a GridSpanHeaderView: the
        // containers, full-width standalone headers and the footer rows.
        int childCount = innerAdapter.getItemCount();
        if (position < getHeaderCount() || position >= childCount + getHeaderCount()) {
            if (!(getStandaloneHeader(position) instanceof GridSpanHeaderView)) {
                return true;
            }
        }
        return false;
    }

    // 是否为grid span 额
    private boolean isGridSpanHeaderPosition(int position) {
        // Counterpart of isFullSpanPosition for rows outside the inner range: true only when the
        // header at that position is a GridSpanHeaderView.
        int childCount = innerAdapter.getItemCount();
        if (position < getHeaderCount() || position >= childCount + getHeaderCount()) {
            if (getStandaloneHeader(position) instanceof GridSpanHeaderView) {
                return true;
            } else {
                return false;
            }
        }

        // 内部Item
        return false;
    }

    /**
     * With containers, 5 header rows and 10 items give 5 + 10 + 2 = 17 rows.
     */
    @Override
    public int getItemCount() {
        // 在原来的基础上加上Header和Footer
        return innerAdapter.getItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (mNeedContainer) {
            if (position == 0) {
                type = Integer.MIN_VALUE;
            } else if (position == 1) {
                type = Integer.MIN_VALUE + 1;
            } else if (getLeadingContainerCount() - 1 < position && position < getHeaderCount()) {
                // 负值类型为standalone header
                ArrayList<View> views = new ArrayList<>(standaloneHeaders.values());

                // Header ids start at 1, so these types are -1, -2 and so on and never meet the
                // container types near Integer.MIN_VALUE; position 2 is the first header added.
                type = -((int) views.get(position - getLeadingContainerCount()).getTag());
            } else if (position == innerAdapter.getItemCount() + getHeaderCount()) {
                // The bottom container follows the last inner item and the load-more footer
                // follows it; with 5 header rows and 10 items they sit at positions 15 and 16.
                type = Integer.MAX_VALUE - 1;
            } else if (position == innerAdapter.getItemCount() + getHeaderCount() + 1) {
                type = Integer.MAX_VALUE;
            } else {
                //实现innerAdapter中Position加上headview的位置
                int adjPosition = position - getHeaderCount();

                // A position that matched no wrapper row must map into the inner range, otherwise
                // it is rejected.
                if (adjPosition < 0 || adjPosition > innerAdapter.getItemCount() - 1) {
                    throw new IllegalArgumentException("Wrong type! Position = " + position);
                }

                type = innerAdapter.getItemViewType(adjPosition);
            }
        } else {
            // Without wrapper rows, positions equal inner positions.
            type = innerAdapter.getItemViewType(position);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == Integer.MIN_VALUE) {
            // Each reserved type occupies one position, so its holder wraps the single container
            // view given to the constructor.
            return new RefreshViewHolder(mRefreshHeaderContainer);
        } else if (viewType == Integer.MIN_VALUE + 1) {
            holder = new TopViewHolder(topContainer);
        } else if (viewType == Integer.MAX_VALUE - 1) {
            holder = new BottomViewHolder(bottomContainer);
        } else if (viewType == Integer.MAX_VALUE) {
            holder = new LoadMoreViewHolder(mLoadMoreFooterContainer);
        } else if (viewType < 0) {
            // -viewType restores the header id that getItemViewType negated, which is the key of
            // its view in the map.
            holder = new StandaloneHeaderViewHolder(standaloneHeaders.get(-viewType));
        } else {
            holder = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 减去Header数得到innerAdapter中的Position
        int adjPosition = position - getHeaderCount();

        // Wrapper rows are fixed views with nothing to bind; only inner rows are passed on,
        // shifted back by the header count.
        if (adjPosition >= 0 && adjPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    public void addStandaloneHeader(View v) {
        // The id becomes the tag, which getItemViewType reads, and the map key, which
        // onCreateViewHolder reads.
        v.setTag(new Integer(++headerIdCounter));
        standaloneHeaders.put(headerIdCounter, v);

        if (v instanceof GridSpanHeaderView) {
            ((GridSpanHeaderView) v).updateLayoutManager(mLayoutManager);
            gridSpanHeaderCount++;
        }
        // Every later position shifts by one, so a full refresh is sent rather than a single
        // insert.
        notifyDataSetChanged();
    }

    public void removeStandaloneHeader(View v) {
        // Removes the first entry whose value is v. A view that was never added leaves the counts
        // unchanged, but a full refresh is still sent.
        boolean result = standaloneHeaders.values().remove(v);
        if (result && v instanceof GridSpanHeaderView) {
            gridSpanHeaderCount--;
        }

        notifyDataSetChanged();
    }

    public void removeAllStandaloneHeader() {
        standaloneHeaders.clear();
        // headerIdCounter is not reset, so headers added later still get fresh ids and view types.
        gridSpanHeaderCount = 0;

        notifyDataSetChanged();
    }

    public View getStandaloneHeader(int position) {
        // Skips the leading containers to turn a position into an index in insertion order, so
        // with containers position 3 is the second header; returns null outside the list.
        ArrayList<View> list = new ArrayList<>(standaloneHeaders.values());
        int pos = position - getLeadingContainerCount();
        if (pos < list.size() && pos >= 0) {
            return list.get(pos);
        }
        return null;
    }

    public int getLeadingContainerCount() {
        // Counts the refresh header and the top container.
        return mNeedContainer ? 2 : 0;
    }

    public int getHeaderCount() {
        // Without containers, standalone headers are not counted, so positions equal inner
        // positions even after headers are added.
        if (mNeedContainer) {
            return getLeadingContainerCount() + standaloneHeaders.size();
        }
        return 0;
    }

    public int getFullSpanHeaderCount() {
        // Two containers plus 3 standalone headers, one of them a grid header, give 4.
        return getHeaderCount() - gridSpanHeaderCount;
    }

    public int getFooterCount() {
        // Counts the bottom container and the load-more footer.
        return mNeedContainer ? 2 : 0;
    }

    /**
     * Relays inner changes with getHeaderCount() added to each start, so an inner insert at 0 with
     * 4 header rows becomes an insert at 4; moves become a full refresh. Exceptions from notifying
     * are logged and do not reach the inner adapter's caller.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "notifyDataSetChanged() error");
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            try {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "onItemRangeChanged() error");
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            try {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "onItemRangeChanged() error");
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            try {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "onItemRangeInserted() error");
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            try {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "onItemRangeRemoved() error");
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                Logger2.e("WrapperAdapter", "onItemRangeMoved() error");
            }
        }
    };

    /**
     * Horizontal header row holding a grid-style view, a linear-style view and a filler.
     * updateLayoutManager shows one of the first two, and updateSpanSize shows the filler when the
     * header covers more than one cell.
     */
    public static class GridSpanHeaderView extends LinearLayout {
        private View mGridView;

        private View mLinearView;

        private View mEmptyView;

        public GridSpanHeaderView(Context context, View linearView, View gridView) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);

            mGridView = gridView;
            mLinearView = linearView;

            mEmptyView = new View(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            setLayoutParams(params);
            // The children are added before their params are edited, because addView converts
            // those params to LinearLayout.LayoutParams, which the casts below rely on; the two
            // given views must not already have a parent.
            addView(mGridView);
            addView(mLinearView);
            addView(mEmptyView);

            LinearLayout.LayoutParams linearViewLayoutParams = (LinearLayout.LayoutParams) mLinearView.getLayoutParams();
            linearViewLayoutParams.weight = 1;
            LinearLayout.LayoutParams gridViewLayoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            gridViewLayoutParams.weight = 1;

            LinearLayout.LayoutParams emptyViewLayoutParams = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
            emptyViewLayoutParams.weight = 1;

            ((LinearLayout.LayoutParams) mLinearView.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) mGridView.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) mEmptyView.getLayoutParams()).width = LayoutParams.MATCH_PARENT;

            // The filler starts hidden, matching a span of 1.
            mEmptyView.setVisibility(GONE);
        }

        void updateLayoutManager(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager == null) {
                mGridView.setVisibility(GONE);
                mLinearView.setVisibility(GONE);
            } else if (layoutManager instanceof GridLayoutManager) {
                mGridView.setVisibility(VISIBLE);
                mLinearView.setVisibility(GONE);
            } else {
                mGridView.setVisibility(GONE);
                mLinearView.setVisibility(VISIBLE);
            }
        }

        void updateSpanSize(int size) {
            // A span of 1 needs no filler; a larger span shows it with weight size - 1 beside the
            // content's weight of 1.
            if (size == 1) {
                mEmptyView.setVisibility(GONE);
            } else {
                mEmptyView.setVisibility(VISIBLE);
                ((LinearLayout.LayoutParams) mEmptyView.getLayoutParams()).weight = size - 1;
            }
        }
    }

    // 自定义刷新框 ViewHolder
    static class RefreshViewHolder extends RecyclerView.ViewHolder {
        public RefreshViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 自定义顶部 ViewHolder
    static class TopViewHolder extends RecyclerView.ViewHolder {
        public TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 自定义底部 ViewHolder
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 自定义 Footer ViewHolder
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 自定义 Header ViewHolder
    static class StandaloneHeaderViewHolder extends RecyclerView.ViewHolder {
        public StandaloneHeaderViewHolder(View itemView) {
            super(itemView);
            // Replaces the header's own params, including those a GridSpanHeaderView sets on
            // itself, so it fills the row width and wraps its content's height.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

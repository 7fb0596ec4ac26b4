/*
 * Shows a type-filtered list of recently used cloud-file records in a five-column TV grid, built
 * from two chained cursor loaders. The record loader reads non-deleted records newest first and
 * passes their ids to the file loader. The file loader's rows are attached to those records, then
 * the adapter is refreshed and thumbnails and videos are preloaded. A presenter asks for a full
 * list or a diff when the view is created, resumed or unhidden. The two load flags, shared by
 * onDiffFinished and refreshAdapter, decide when the empty view appears. A pending focus position
 * is stored by updateFocus and applied when the child with that Integer tag attaches.
 */
package com.baidu.netdisk.tv.recent.ui.view;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.account.HighSpeedPrivilege;
import com.baidu.netdisk.base.imageloader.ImageLoader;
import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType;
import com.baidu.netdisk.base.utils.DiffUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileDbProvider;
import com.baidu.netdisk.db.DbCursorLoader;
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkChecker;
import com.baidu.netdisk.preload.video.PreloadCache;
import com.baidu.netdisk.preload.video.PreloadHelper;
import com.baidu.netdisk.tv.filelist.ui.TvGridLayoutManager;
import com.baidu.netdisk.tv.recent.R;
import com.baidu.netdisk.tv.recent.cursor.RecentCursorLoaderLite;
import com.baidu.netdisk.tv.recent.storage.db.RecentContract;
import com.baidu.netdisk.tv.recent.ui.RecentRecycleView;
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo;
import com.baidu.netdisk.tv.recent.ui.model.RecentRecord;
import com.baidu.netdisk.tv.recent.ui.presenter.RecentlyUsedDetailCache;
import com.baidu.netdisk.tv.recent.ui.presenter.RecentlyUsedPresenter;
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FocusKeeper;
import com.baidu.netdisk.tv.uiframework.widget.EmptyView;
import com.baidu.netdisk.utils.CollectionUtils;
import com.baidu.netdisk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives loader callbacks for both loader ids and is handed to RecentlyUsedPresenter as its
 * view, so presenter results and diff completion come back through the overridden methods here.
 */
public class RecentFileFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, IRecentView {
    /**
     * Argument key for the record type. When it is absent, both the adapter and the record query's
     * selection fall back to 3.
     */
    public static final String BUNDLE_KEY_TYPE = "bundle_key_type";
    /**
     * Bundle key under which the record ids from the record loader are passed to the file loader
     * as a String ArrayList.
     */
    public static final String KEY_RECORD_ID = "record_list";
    // 最近使用加载指标
    public static final int LOADER_INDEX_RECENT_RECORD = 1;
    /**
     * Loader ids dispatched on in onCreateLoader and onLoadFinished; the record loader (1) must
     * finish before the file loader (2) is started.
     */
    public static final int LOADER_INDEX_RECENT_FILE = 2;
    public static final String TAG = "RecentFileFragment";
    // 列数
    private static final int MAX_COUNT_LINE = 5;
    /**
     * Sentinel for "no pending focus"; the attach listener only acts when mNeedFocusPosition is 0
     * or more.
     */
    private static final int RECYCLEVIEW_INVALID_FOCUS = -1;
    /**
     * Delay before mRefrshFocusTask runs. Each empty-state refresh removes any queued task first,
     * so several refreshes within 500 ms produce a single focus refresh.
     */
    private static final long REFRESH_FOCUS_DELAY = 500L;
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_SUCCESS = 2;
    protected RecentRecycleView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected RecentFileAdapter mRecentAdapter;
    // 记录数据
    List<RecentRecord> mRecentDataList;
    private RelativeLayout mEmptyViewContainer;
    private EmptyView mLoading;
    private RecentlyUsedPresenter mPresenter;
    private IRefreshFocus mRreshFocus;
    /**
     * Set by onDiffFinished. While false, an empty local result only counts as loaded, because the
     * server sync may still fill the database.
     */
    private boolean mIsServerLoadFinish = false;
    /**
     * Set by refreshAdapter when the local result is empty before the server finishes, so
     * onDiffFinished knows it may show the empty view.
     */
    private boolean mIsLocalLoadFinish = false;

    /**
     * Set to true in onCreate and cleared in onPause, onStop and when the fragment is hidden.
     */
    boolean isFirstIn = false;

    /**
     * Runs later on the main handler. It calls the focus callback only while this fragment is not
     * hidden, and relies on mRreshFocus being non-null, which refreshViewStatus checks before
     * posting.
     */
    private Runnable mRefrshFocusTask = () -> {
        if (!isHidden()) { // 必须要在最近使用界面
            mRreshFocus.refreshFocus();
        }
    };
    // 需要恢复焦点的条目位置
    private int mNeedFocusPosition = RECYCLEVIEW_INVALID_FOCUS;
    /**
     * Main-looper handler, so the delayed focus task touches views on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the record type in the arguments, where onViewCreated and getRecentRecordLoader read
     * it back.
     */
    public static RecentFileFragment newInstance(final int eventType) {
        KernelLog.d(TAG, " fileType:" + eventType);
        RecentFileFragment fragment = new RecentFileFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_TYPE, eventType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Registers the record URI with the provider only after a successful diff config, whereas
        // onDestroy unregisters both URIs unconditionally.
        if (DiffConfig.isSuccessful()) {
            CloudFileDbProvider.registerRecentUri(
                    RecentContract.RecordUri.getRecordUri());
        }
        isFirstIn = true;
        KernelLog.i("TabTime", "RecentFileFragment onCreate:" + (System.currentTimeMillis()
                - startTime));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent and without attaching, so the layout's root params are not
        // resolved against the container.
        super.onCreateView(inflater, container, savedInstanceState);
        // 加载布局
        return inflater.inflate(R.layout.recent_file_fragment_layout, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        // 2、初始化控件
        mRecyclerView = (RecentRecycleView) view.findViewById(R.id.list_recycler_view);
        mEmptyViewContainer = (RelativeLayout) view.findViewById(R.id.empty_container);
        mLoading = (EmptyView) view.findViewById(R.id.loading_view);

        // 2.1 创建最近使用列表项目的loader，异步获取recordlist
        LoaderManager.getInstance(this).initLoader(LOADER_INDEX_RECENT_RECORD, null, this);

        // Default record type when no arguments exist; the same default is used in the loader
        // selection so the adapter and the query agree.
        int type = 3;
        if (getArguments() != null) {
            type = getArguments().getInt(BUNDLE_KEY_TYPE, 3);
        }
        // 3.1 适配器
        mRecentAdapter = new RecentFileAdapter(getActivity(), type);
        // 3.2 创建网格布局
        mLinearLayoutManager = new TvGridLayoutManager(getActivity(), MAX_COUNT_LINE);
        // A TvGridLayoutManager with MAX_COUNT_LINE columns is stored in the LinearLayoutManager
        // field; preloadVideo uses it to read the visible position range.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 3.3 关闭条目动画
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mRecentAdapter);
        // The presenter must exist before requestRecentList, and the empty view's retry click
        // later reuses this same instance.
        mPresenter = new RecentlyUsedPresenter(this);
        // 最后请求数据
        mPresenter.requestRecentList(getActivity());

        KernelLog.i("TabTime",
                "RecentFileFragment onCreateView:" + (System.currentTimeMillis()
                        - startTime));

        // Starts in the loading state; it leaves it when refreshAdapter or onDiffFinished calls
        // refreshViewStatus with a result.
        refreshViewStatus(STATUS_LOADING);

        mRecyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View child) {
                        // A child without an Integer tag is treated as position 0, so it can take
                        // a pending focus meant for position 0.
                        int itemPositon = 0;
                        if (child.getTag() instanceof Integer) {
                            itemPositon = ((Integer) child.getTag()).intValue();
                        }
                        KernelLog.d(TAG, "onChildViewAttachedToWindow needfocusPosition"
                                + mNeedFocusPosition + " itemPositon:" + itemPositon);
                        // Restores focus once the child for the remembered position is attached,
                        // which covers items scrolled back into view after recycling.
                        if (mNeedFocusPosition >= 0 && itemPositon == mNeedFocusPosition) {
                            child.requestFocus();
                        }

                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View child) {

                    }
                });
    }

    /**
     * Built lazily the first time an empty or unknown status is shown. The child-count guard keeps
     * repeated calls from stacking several card views.
     */
    private void initEmptyView() {
        // 初始化emptyview,只添加一遍
        if (mEmptyViewContainer.getChildCount() > 0) {
            return;
        }
        
        // Retry goes back to the loading state and asks the presenter for a fresh full list.
        View.OnClickListener listener = v -> {
            // 点击刷新
            refreshViewStatus(STATUS_LOADING);
            mPresenter.requestRecentList(getActivity());
        };
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.filelist_video_empty_icon);
        View emptyView = new UiFrameworkAccessor().getUiFrameworkService()
                .createCardView(getActivity(), drawable,
                        getString(R.string.empty_view),
                        getString(R.string.filelist_empty_subtitle),
                        getString(R.string.refresh_by_manual),
                        listener,
                        "", v -> { }, null, v -> { }, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Pointing the left button's left and right focus at itself keeps horizontal D-pad presses
        // on the button instead of leaving the card.
        emptyView.findViewById(R.id.button_left).setNextFocusLeftId(R.id.button_left);
        emptyView.findViewById(R.id.button_left).setNextFocusRightId(R.id.button_left);
        mEmptyViewContainer.addView(emptyView, params);
    }

    /**
     * Preloads videos for records in the visible range, only when the high-speed channel is
     * enabled. Right after data loads with nothing laid out yet (first visible -1), the range
     * becomes 0..0 and is then widened to 0..3, so the first four records are scanned. A visible
     * range of 0..7 is left as is.
     */
    private void preloadVideo(boolean loadDataFinish) {
        KernelLog.d(TAG, "recentFileFragment preloadVideo");
        if (!HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
            return;
        }
        KernelLog.d(TAG, "loadDataFinish:" + loadDataFinish);
        int beginPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        KernelLog.d(TAG, "1 beginPosition:" + beginPosition + " endPosition:" + endPosition);
        // findFirstVisibleItemPosition returns a negative value before layout; this substitutes
        // the start of the list only when new data has just arrived.
        if (loadDataFinish && beginPosition < 0) {
            beginPosition = 0;
            endPosition = 0;
        }
        if (beginPosition >= 0 && beginPosition <= endPosition) {
            if (beginPosition == 0 && loadDataFinish && endPosition < 3) {
                endPosition = 3;
            }
            KernelLog.d(TAG, "2 beginPosition:" + beginPosition + " endPosition:" + endPosition);
            // The range is clamped again inside getVideoPreloadPathList against the current record
            // count.
            List<PreloadItem> preLoadlist = getVideoPreloadPathList(beginPosition, endPosition);
            PreloadHelper helper = new PreloadHelper();
            helper.addTasks(getActivity(), preLoadlist);
        }
    }

    /**
     * Switches among loading, empty/default and success. The empty branch does not simply show the
     * empty view: it picks the grid or the empty card from the adapter's item count.
     */
    protected void refreshViewStatus(int status) {
        KernelLog.d(TAG, "recent data status:" + status);
        switch (status) {
            case STATUS_LOADING:
                mLoading.setVisibility(View.VISIBLE);
                mLoading.setLoading(R.string.filelist_loading);
                mEmptyViewContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case STATUS_EMPTY:
            default:
                initEmptyView();
                // An already visible empty card returns early, so repeated empty refreshes do not
                // requeue the focus task or repeat the network check.
                if (mEmptyViewContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Decides on the adapter's current item count rather than on mRecentDataList, so
                // previously shown items stay visible on a later empty signal.
                if (mRecentAdapter.getItemCount() != 0) {
                    mEmptyViewContainer.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyViewContainer.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                mLoading.setVisibility(View.GONE);
                mLoading.getmLottieAnimationView().cancelAnimation();
                KernelLog.d(TAG, "refresh empty view size:" + mRecentAdapter.getItemCount());
                // Only schedules focus when a callback was set through setRefreshFocus.
                if (mRreshFocus != null) {
                    mMainHandler.removeCallbacks(mRefrshFocusTask);
                    mMainHandler.postDelayed(mRefrshFocusTask, REFRESH_FOCUS_DELAY);
                }
                // The network check runs after the views are updated, on every empty-state refresh
                // that gets past the early return.
                NetworkChecker checker = new NetworkChecker(getContext());
                checker.isNetworkAvailableOrTip();
                break;
            // Success hides the loading view and empty card without checking item counts;
            // refreshAdapter calls it only when records exist.
            case STATUS_SUCCESS:
                mEmptyViewContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mLoading.getmLottieAnimationView().cancelAnimation();
                break;
        }
    }

    /**
     * Marks the server sync as done. If the local load already came back empty, this is the point
     * at which the empty view is shown; otherwise a later refreshAdapter sees the flag.
     */
    @Override
    public void onDiffFinished(int diffVersion, Bundle resultData) {
        // 标记云端刷新状态，如果本地空数据，界面显示失败
        mIsServerLoadFinish = true;
        if (mIsLocalLoadFinish && (mRecentAdapter.getItemCount() == 0)) {
            refreshViewStatus(STATUS_EMPTY);
        }

    }

    /**
     * Has no body; calling it does nothing.
     */
    public void startCategoryFragment(int type, Bundle bundle) {
        // 预留方法
    }

    /**
     * Requests focus on the grid only when the grid does not already hold it, so a focused item
     * inside is not disturbed.
     */
    public void initFocus() {
        KernelLog.d(TAG, "onResume recycleview hasFocus:" + mRecyclerView.hasFocus());
        if (mRecyclerView != null && !mRecyclerView.hasFocus()) {
            mRecyclerView.requestFocus();
        }
    }

    /**
     * The file loader is built from the id list in args, so it may only be started with the bundle
     * prepared in onLoadFinished. An unknown id yields null.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        KernelLog.d("RecentlyUsed", "最近使用页面 onCreateLoader id : " + id);
        switch (id) {
            case LOADER_INDEX_RECENT_RECORD: {
                // 1、最近使用列表项loader对象
                return getRecentRecordLoader();
            }
            case LOADER_INDEX_RECENT_FILE: {
                // 2、最近使用文件机构信息loader对象
                return getRecentFileLoader(args.getStringArrayList(KEY_RECORD_ID));
            }
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor data) {
        KernelLog.w("RecentlyUsed", "最近使用页面 onLoadFinished"
                + ",loader id= " + loader.getId());
        // The record result first rebuilds mRecentDataList and the id list. This must run before
        // the size check, because the field is null until the first parse.
        if (loader.getId() == LOADER_INDEX_RECENT_RECORD) {
            // 1、得到数据 >> 解析recordlist
            Bundle arg = new Bundle();
            ArrayList<String> recordIdList = getRecordIdListByCursor(data);
            arg.putStringArrayList(KEY_RECORD_ID, recordIdList);
            // With no live records the file loader is skipped and refreshAdapter goes straight to
            // the empty handling.
            if (mRecentDataList.size() == 0) {
                refreshAdapter();
            } else {
                // 2、加载recordlist下的文件列表
                if (LoaderManager.getInstance(this).getLoader(LOADER_INDEX_RECENT_FILE) == null) {
                    // initLoader is used the first time. Afterwards restartLoader is needed,
                    // because initLoader would keep the existing loader and its old id arguments.
                    LoaderManager.getInstance(this).initLoader(LOADER_INDEX_RECENT_FILE, arg, this);
                } else {
                    LoaderManager.getInstance(this).restartLoader(LOADER_INDEX_RECENT_FILE, arg, this);
                }
            }
        } else if (loader.getId() == LOADER_INDEX_RECENT_FILE) {
            // 3.1 将原始的recordlist 与 DBImage更新
            updateRecentDataList(mRecentDataList, data);
            // Files are attached before the adapter refresh so each record already carries its
            // files. Records that attachFiles rejects have been removed by then.
            KernelLog.d(TAG, "onLoadFinished recent file");
            // 3.2 刷新列表
            refreshAdapter();
            // 3.3 预加载图片、视频预加载
            preloadImage(getPreloadDataList(mRecentDataList));
            // true marks freshly loaded data, letting preloadVideo scan the first records even
            // before the grid has laid out.
            preloadVideo(true);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        KernelLog.d("RecentlyUsed", "最近使用页面 onLoaderReset");
        // Clears the adapter's cursor when either loader is reset.
        mRecentAdapter.swapCursor(null);
    }

    /**
     * 创建 最近使用列表 项目的loader
     */
    private Loader<Cursor> getRecentRecordLoader() {
        Uri recordUri = RecentContract.RecordUri.getRecordUri();
        String[] projection = RecentContract.Query.PROJECTION;
        // Selects records of this fragment's type, defaulting to 3 as in onViewCreated.
        String selection = "type = " + (getArguments() != null ? getArguments().getInt(BUNDLE_KEY_TYPE, 3) : 3);
        // Ordered by mtime descending, so the newest record comes first in both the list and the
        // id array.
        return new DbCursorLoader(getContext(), recordUri, projection, selection, null,
                "mtime DESC");
    }

    //// 以下是获取最近使用列表项目中的文件列表
    private Loader<Cursor> getRecentFileLoader(ArrayList<String> recordIdList) {
        // An empty id list gives no loader; onLoadFinished avoids this path by calling
        // refreshAdapter when no records exist.
        if (recordIdList.size() == 0) {
            return null;
        }
        // The record ids go in as selection arguments to the files-by-fids URI, with no selection
        // string or sort order.
        return new RecentCursorLoaderLite(getContext(), RecentContract.CLOUDFILES_BY_FIDS_URI,
                RecentContract.CloudFileQuery.PROJECTION,
                null, recordIdList.toArray(new String[recordIdList.size()]),
                null
        );
    }

    /**
     * With records present, it shows success and hands the list to the adapter. With none, it
     * waits for the server before treating the result as truly empty. Example: local load finishes
     * empty while the diff is running, so the local flag is set; when onDiffFinished arrives with
     * zero items, the empty view is shown.
     */
    public void refreshAdapter() {
        KernelLog.d(TAG, "refreshAdapter hidden:" + isHidden());
        if (mRecentDataList != null && mRecentDataList.size() > 0) {
            KernelLog.d("RecentlyUsed", "刷新列表 >> 最近数据量 : " + mRecentDataList.size());
            refreshViewStatus(STATUS_SUCCESS);
            mRecentAdapter.setData(mRecentDataList);
        } else {
            // 例外处理，两边未加载完成，需要等待;接口时间过长，如果数据库空数据，接口只是刷新数据库所以不应该算刷新完成
            if (!mIsServerLoadFinish) {
                // Recorded only on the empty path, so onDiffFinished reacts only when the local
                // side came back with nothing.
                mIsLocalLoadFinish = true;
                NetworkChecker checker = new NetworkChecker(getContext());
                // While the server is still syncing, the empty card is shown only when the checker
                // reports the network available.
                if (checker.isNetworkAvailableOrTip()) {
                    refreshViewStatus(STATUS_EMPTY);
                }
            } else {
                // 云端同步数据完毕，本地为空，属于空数据情况
                refreshViewStatus(STATUS_EMPTY);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both recent URIs are unregistered, not only the one that onCreate registered.
        CloudFileDbProvider.unregisterRecentUri(RecentContract.RecordUri.getRecordUri());
        CloudFileDbProvider.unregisterRecentUri(RecentContract.CloudFileUri.getCloudFileUri());
        // Each loader is destroyed only if it was created; the file loader may never have started
        // when no records existed.
        if (LoaderManager.getInstance(this).getLoader(LOADER_INDEX_RECENT_RECORD) != null) {
            LoaderManager.getInstance(this).destroyLoader(LOADER_INDEX_RECENT_RECORD);
        }
        if (LoaderManager.getInstance(this).getLoader(LOADER_INDEX_RECENT_FILE) != null) {
            LoaderManager.getInstance(this).destroyLoader(LOADER_INDEX_RECENT_FILE);
        }
    }

    /**
     * 从最近使用列表游标中获取最近使用的recordid列表，存在两部分数据分开
     */
    private ArrayList<String> getRecordIdListByCursor(Cursor cursor) {
        // Column 1 is read as the record id and column 12 as the deleted flag, where 1 means
        // deleted; deleted rows are skipped entirely. An id is kept even if fromCursor returns
        // null, so the id list can be longer than the record list.
        List<RecentRecord> list = new ArrayList<>();
        ArrayList<String> recordIdList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String recordId = cursor.getString(1);// todo 不好的硬编码
                int isDeleted = cursor.getInt(12);// todo 不好的硬编码
                boolean deleted = isDeleted == 1;// 删除判断

                if (!deleted) {
                    RecentRecord record = RecentRecord.fromCursor(cursor);
                    if (record != null) {
                        list.add(record);
                    }
                    // 返回最近使用代表files
                    recordIdList.add(recordId);
                }
            } while (cursor.moveToNext());
        }
        // After the first load, the list is refilled in place rather than replaced. The same
        // object therefore stays the lock used in getVideoPreloadPathList and the list already
        // given to the adapter.
        if (mRecentDataList == null) {
            mRecentDataList = list;
        } else {
            mRecentDataList.clear();
            mRecentDataList.addAll(list);
        }
        return recordIdList;
    }

    /**
     * 更新最近数据，与之前拉取的预览机构做关联
     */
    private void updateRecentDataList(final List<RecentRecord> recentDataList,
                                      final Cursor cursor) {
        // 1、遍历，与DisPlayinfo做关联
        HashMap<String, Map<Long, RecentFileViewInfo>> mapWithDateId =
                RecentFileViewInfo.parseCursorToMap(cursor);
        // Rows are first grouped by a String key and then by a Long key. The detail cache merges
        // them into sorted per-record file lists, which are looked up by recordId.
        HashMap<String, List<RecentFileViewInfo>> mapWithFidSorted =
                RecentlyUsedDetailCache.getInstance().mergeWithViewInfo(mapWithDateId);
        // Rejected records are collected and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        ArrayList<RecentRecord> removeList = new ArrayList<>();
        for (RecentRecord record : recentDataList) {
            // 一般此方法一定会返回0,如果返回-1,移除record string
            int resultCode = RecentRecord.attachFiles(record,
                    mapWithFidSorted.get(record.recordId));
            // attachFiles returning -1 drops the record, so records whose files cannot be attached
            // are not displayed.
            if (resultCode == -1) {
                removeList.add(record);
            }
        }
        recentDataList.removeAll(removeList);
    }


    /**
     * 获取可见范围内视频的预加载文件
     *
     * @return 预加载视频列表
     */
    private List<PreloadItem> getVideoPreloadPathList(int beginPos, int endPos) {
        // Returns null for an empty list or an inverted range. Otherwise it clamps endPos to the
        // last index, for example begin 0 and end 3 with three records gives end 2.
        if (CollectionUtils.isEmpty(mRecentDataList) || (endPos < beginPos)) {
            return null;
        }

        int maxCount = mRecentDataList.size() - 1;
        if (beginPos > maxCount) {
            return null;
        }
        if (endPos > maxCount) {
            endPos = maxCount;
        }

        List<PreloadItem> preloadList = new ArrayList<>();
        List<String> md5List = new ArrayList<>();
        for (int startPos = beginPos; startPos <= endPos; startPos++) {
            RecentRecord recentRecord = null;
            // Reads under the list's lock and rechecks the size, so a concurrent clear in
            // getRecordIdListByCursor produces a skipped slot instead of an index error.
            synchronized (mRecentDataList) {
                if (mRecentDataList.size() > startPos) {
                    recentRecord = mRecentDataList.get(startPos);
                }
            }
            if (recentRecord != null) {
                // Only records of types 3, 6, 1 or 7 that have files are considered for video
                // preload.
                if (CollectionUtils.isEmpty(recentRecord.files)
                        || !((recentRecord.type == 3)
                        || (recentRecord.type == 6)
                        || (recentRecord.type == 1)
                        || (recentRecord.type == 7))) {
                    continue;
                }
                List<RecentFileViewInfo> fileInfoList = recentRecord.files;
                // At most the first MAX_COUNT_LINE (5) files per record are scanned, for example 2
                // of 2 or 5 of 8.
                int imageCount = MAX_COUNT_LINE;
                if (fileInfoList.size() <= imageCount) {
                    imageCount = fileInfoList.size();
                }
                for (int j = 0; j < imageCount; j++) {
                    CloudFile file = fileInfoList.get(j);
                    // 不是视频，直接跳过
                    if (!file.isVideo()) {
                        continue;
                    }
                    KernelLog.d(TAG, "video preload path=" + file.path);
                    // Deduplicates by md5 within this call and skips files PreloadCache already
                    // reports as preloaded, so a video shared by several records is queued once.
                    if (!md5List.contains(file.md5)
                            && !PreloadCache.getInstance().isPreloaded(file.md5)) {
                        md5List.add(file.md5);
                        preloadList.add(new PreloadItem(file.path, file.md5));
                    }
                }
            }
        }
        KernelLog.d(TAG, "path listh:" + preloadList.toString());
        return preloadList;
    }

    /**
     * 获取首屏,图片的预加载文件
     *
     * @return 预加载图片列表
     */
    private List<PreloadItem> getPreloadDataList(List<RecentRecord> recentDataList) {

        // Walks every record, not just the visible ones, keeping types 2 and 3. From each it takes
        // images and videos among its first five files. Duplicates across records are not removed
        // here.
        List<PreloadItem> imageList = new ArrayList<>();
        for (RecentRecord recentRecord : recentDataList) {
            if ((recentRecord.type != 2)
                    && (recentRecord.type != 3)) {
                continue;
            }
            List<RecentFileViewInfo> fileInfoList = recentRecord.files;
            int imageCount = MAX_COUNT_LINE;
            if (fileInfoList.size() <= imageCount) {
                imageCount = fileInfoList.size();
            }
            for (int j = 0; j < imageCount; j++) {
                CloudFile file = fileInfoList.get(j);
                // 不是图、视频，直接跳过
                if (!(file.isImage() || file.isVideo())) {
                    continue;
                }
                imageList.add(new PreloadItem(file.path, file.md5));
            }
        }
        return imageList;
    }

    /**
     * 开始预加载缩略图
     */
    private synchronized void preloadImage(List<PreloadItem> imageList) {
        KernelLog.i(TAG, "preloadImage imageList.size() = " + imageList.size());
        // Preloads thumbnails at grid-thumbnail size, matching the cells of the five-column grid.
        ImageLoader.getInstance().preload(null, imageList, ThumbnailSizeType.GRID_THUMBNAIL_SIZE);
    }

    public RecentlyUsedPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onResume() {
        long startTime = System.currentTimeMillis();
        super.onResume();
        // Only a resumed, visible fragment triggers refreshes. The full-disk diff service starts
        // when DiffUtils allows it, and the recent diff is requested either way.
        if (mPresenter != null) {
            if (!isHidden()) {
                if (DiffUtils.canDiff()) {
                    CloudFileServiceLauncher.startDiffTv(getContext(), null);
                }
                KernelLog.d("recent_optimization", "触发文件库 diff");
                // 全盘diff开始后，进行请求最近使用数据
                mPresenter.requestRecentDiff(getActivity());
                KernelLog.d("recent_optimization", "触发最近使用 diff");
            }
        }
        KernelLog.i("TabTime", "RecentFileFragment onResume:" + (System.currentTimeMillis()
                - startTime));
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFirstIn is cleared here and in onStop and on hide, so it stays true only between
        // onCreate and the first pause, stop or hide.
        isFirstIn = false;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        KernelLog.d(TAG, "onHiddenChanged hidden:" + hidden);
        if (hidden) {
            isFirstIn = false;
        }
        if (!hidden) {
            if (mPresenter != null && getActivity() != null) {
                KernelLog.d(TAG, "currentTime:" + TimeUtils.getTime());
                KernelLog.d(TAG, "getListsuccessTime:" + mPresenter.getLastRequestTime());
                // When shown again, more than 60,000 ms since the presenter's last request
                // triggers a full list reload; otherwise only a diff is requested. For example,
                // 90,000 ms gives a full reload and 30,000 ms a diff.
                if ((TimeUtils.getTime() - mPresenter.getLastRequestTime()) > 60 * 1000) {
                    mPresenter.requestRecentList(getActivity());
                } else {
                    mPresenter.requestRecentDiff(getActivity());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isFirstIn = false;
    }

    /**
     * Without a callback set here, refreshViewStatus never schedules the delayed focus refresh.
     */
    public void setRefreshFocus(IRefreshFocus refreshFocusTag) {
        mRreshFocus = refreshFocusTag;
    }

    /**
     * Remembers the tagged position of a view inside the grid for focus restoration on attach. If
     * the grid itself does not have focus, the pending position is reset to -1 so the system
     * handles focus. A view tagged 7 inside a focused grid stores 7; a view without an Integer tag
     * stores -1.
     */
    public void updateFocus(View view) {
        if (view == null) {
            return;
        }
        int itemPositon = RECYCLEVIEW_INVALID_FOCUS;
        if (view.getTag() instanceof Integer) {
            itemPositon = ((Integer) view.getTag()).intValue();
        }
        if (isViewInRecycleView(view)) {
            mNeedFocusPosition = itemPositon;
            KernelLog.d(TAG, "当前index：" + mNeedFocusPosition);
        }

        if (mRecyclerView != null && !mRecyclerView.hasFocus()) {
            // 当前没有焦点,先不处理焦点请求，由系统处理
            mNeedFocusPosition = RECYCLEVIEW_INVALID_FOCUS;
        }
    }

    public boolean isViewInRecycleView(View view) {
        // FocusKeeper.isDescendant checks whether the view sits inside the grid; this is false
        // while the grid has not been set up.
        return mRecyclerView != null && FocusKeeper.isDescendant(view, mRecyclerView);
    }
}

/*
 * Shows a TV grid of recently used cloud files for one file type, loaded in two stages. A record
 * loader reads recent records, newest first. It passes the ids of records not marked deleted to a
 * second loader, which queries cloud files by those ids. The file rows are attached to each
 * record, records left without files are dropped, and the adapter is refreshed. The list first
 * shows a loading view. The empty view appears only once both the local load (refreshAdapter) and
 * the server side (onDiffFinished) report nothing. Resume, un-hide and ReportSignal events go
 * through a debounced main-thread refresh, and a remembered adapter position restores D-pad focus
 * when the matching child reattaches.
 */
package com.baidu.netdisk.tv.recent.ui.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.account.HighSpeedPrivilege;
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType;
import com.baidu.netdisk.base.imageloader.ImageLoader;
import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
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
import com.baidu.netdisk.tv.recent.cursor.RecentCursorLoader;
import com.baidu.netdisk.tv.recent.report.ReportSignal;
import com.baidu.netdisk.tv.recent.storage.db.RecentContract;
import com.baidu.netdisk.tv.recent.ui.RecentRecycleView;
import com.baidu.netdisk.tv.recent.ui.holder.RecentViewHolder;
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo;
import com.baidu.netdisk.tv.recent.ui.model.RecentRecord;
import com.baidu.netdisk.tv.recent.ui.presenter.RecentlyUsedPresenter;
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FocusKeeper;
import com.baidu.netdisk.tv.uiframework.widget.EmptyView;
import com.baidu.netdisk.ubc.UBCStatistics;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近使用页面 RecyclerView
 * 
 */
public class TvRecentFileFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, IRecentView {
    public static final String TAG = "TvRecentFileFragment";

    /**
     * Bundle key that carries the non-deleted record ids from the record loader's result into the
     * file loader's arguments; onCreateLoader reads it back under the same key.
     */
    public static final String KEY_RECORD_ID = "record_list";

    /**
     * Loader ids; onCreateLoader and onLoadFinished branch on them, and onDestroy destroys both if
     * they exist.
     */
    public static final int LOADER_INDEX_RECENT_RECORD = 0X01;

    public static final int LOADER_INDEX_RECENT_FILE = 0X02;
    /**
     * refreshViewStatus handles LOADING and SUCCESS explicitly and treats every other value,
     * including EMPTY, as the empty branch.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_SUCCESS = 2;
    /**
     * Delay before the optional focus callback runs after an empty-branch refresh.
     */
    private static final long REFRESH_FOCUS_DELAY = 500;
    /**
     * Repeated scheduleRecentRefresh calls within this window collapse into one request, because
     * the pending task is removed before it is reposted.
     */
    private static final long RECENT_REFRESH_DEBOUNCE = 200;
    /**
     * Sentinel for "no position waiting for focus"; every real value is an adapter position of 0
     * or more.
     */
    private static final int RECYCLEVIEW_INVALID_FOCUS=-1;

    /**
     * The two flags are only ever set to true, never reset, so after the first local and server
     * completions any later empty result shows the empty view at once.
     */
    private boolean mIsServerLoadFinish = false;
    private boolean mIsLocalLoadFinish = false;

    protected RecentRecycleView mRecyclerView;

    protected LinearLayoutManager mLinearLayoutManager;

    private RelativeLayout mEmptyViewContainer;

    /**
     * Null until the first record cursor is parsed in getRecordIdListByCursor; after that the same
     * list instance is cleared and refilled, so setData always receives this one object.
     */
    List<RecentRecord> mRecentDataList;

    protected RecentFileAdapter mRecentAdapter;

    private RecentlyUsedPresenter mPresenter;

    private EmptyView mLoading;

    //是否是第一次进入界面
    boolean isFirstIn = false;

    /**
     * Optional; refreshViewStatus posts mRefrshFocusTask only when this is non-null, which is why
     * the task itself does no null check.
     */
    private IRefreshFocus mRreshFocus;

    /**
     * Runs REFRESH_FOCUS_DELAY ms after an empty-branch refresh and is skipped while the fragment
     * is hidden.
     */
    private Runnable mRefrshFocusTask = () -> {
        if (!isHidden()){
            mRreshFocus.refreshFocus();
        }
    };

    /**
     * The debounced task can run after the fragment is hidden or detached, so it checks
     * visibility, the presenter and the activity before requesting.
     */
    private final Runnable mRecentRefreshTask = () -> {
        if (!isHidden() && mPresenter != null && getActivity() != null) {
            KernelLog.d(TAG, "刷新最近列表");
            mPresenter.requestTvRecentList(getActivity());
        }
    };

    /**
     * Adapter position that should regain focus. refreshAdapter and updateFocus set it, and the
     * child-attach listener clears it once requestFocus succeeds.
     */
    private int mNeedFocusPosition=RECYCLEVIEW_INVALID_FOCUS;
    /**
     * Used both as the grid span count and as the cap on files scanned per record when building
     * preload lists.
     */
    private static final int MAX_COUNT_LINE = 5;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The type is stored under "bundle_key_type". Readers fall back to 3 when arguments are
     * missing, and type 5 removes the type filter from the record query.
     */
    public static TvRecentFileFragment newInstance(int fileType) {
        KernelLog.d(TAG, " fileType:" + fileType);
        TvRecentFileFragment recentFileFragment = new TvRecentFileFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_type", fileType);
        recentFileFragment.setArguments(args);
        return recentFileFragment;
    }

    /**
     * Registers the record URI with the provider only when DiffConfig reports success, while
     * onDestroy unregisters it unconditionally.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        if (DiffConfig.isSuccessful()) {
            CloudFileDbProvider.registerRecentUri(RecentContract.RecordUri.getRecordUri());
        }
        isFirstIn = true;
        KernelLog.i("TabTime",
                "RecentFileFragment onCreate:"
                        + (System.currentTimeMillis() - start));
    }

    /**
     * Inflating with a null parent means the layout's root layout_* attributes are not applied
     * from XML.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recent_file_fragment_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        long start = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list_recycler_view);
        mEmptyViewContainer = view.findViewById(R.id.empty_container);
        mLoading = view.findViewById(R.id.loading_view);
        KernelLog.d(TAG,"onViewCreated"+hashCode());
        getLoaderManager().initLoader(LOADER_INDEX_RECENT_RECORD, null, this);
        // Default type 3 is used when no arguments were set, the same default as in onLoadFinished
        // and getRecentRecordLoader.
        int fileType=3;
        if (getArguments()!=null){
            fileType=getArguments().getInt("bundle_key_type",
                    3);
        }
        UBCStatistics.onEvent("6125", "home", "display", "first_page", "show_recent_page", null,getTypeJson(fileType));
        mRecentAdapter = new RecentFileAdapter(getActivity(),fileType);
        // The grid manager is held through its LinearLayoutManager supertype; preloadVideo uses
        // that type's visible-position queries.
        mLinearLayoutManager = new TvGridLayoutManager(getActivity(), MAX_COUNT_LINE);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // With no item animator, rows rebound by setData change without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mRecentAdapter);
        mPresenter = new RecentlyUsedPresenter(this);
        mPresenter.requestTvRecentList(getActivity());
        // Tied to the view lifecycle, so signals stop after the view is destroyed; each signal
        // goes through the 200 ms debounce instead of requesting directly.
        ReportSignal.observe(getViewLifecycleOwner(), this::scheduleRecentRefresh);
        KernelLog.i("TabTime",
                "RecentFileFragment onCreateView:"
                        + (System.currentTimeMillis() - start));
        // The view starts in loading state; refreshAdapter or onDiffFinished later move it to
        // success or empty.
        refreshViewStatus(STATUS_LOADING);

        // Children carry their adapter position as an Integer tag. When the attached child matches
        // mNeedFocusPosition and lacks focus, restoreScale is set before requestFocus and reverted
        // if focus is refused, so a failed attempt leaves the pending position for the next
        // attach.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // An untagged child is treated as position 0, so it can take focus when the
                // pending position is 0.
                int itemPosition=0;
                if (child.getTag() instanceof Integer){
                    itemPosition=(int) child.getTag();
                }
                KernelLog.d(TAG,"onChildViewAttachedToWindow needfocusPosition"+mNeedFocusPosition+" itemPositon:"+itemPosition);
                if (mNeedFocusPosition>=0 && itemPosition==mNeedFocusPosition && !child.hasFocus()){
                    RecentViewHolder viewHolder=(RecentViewHolder)mRecyclerView.getChildViewHolder(child);
                    viewHolder.restoreScale = true;
                    if (child.requestFocus()) {
                        mNeedFocusPosition=RECYCLEVIEW_INVALID_FOCUS;
                    } else {
                        viewHolder.restoreScale = false;
                    }
                }

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Builds the empty card once; the child-count guard keeps repeated empty refreshes from adding
     * duplicates. Its retry button shows loading and calls the presenter again.
     */
    private void initEmptyView() {
        if (mEmptyViewContainer.getChildCount() > 0) {
            return;
        }

        View.OnClickListener onButtonRightClick = v -> {
            refreshViewStatus(STATUS_LOADING);
            mPresenter.requestTvRecentList(getActivity());
        };

        View emptyView = new UiFrameworkAccessor().getUiFrameworkService().createCardView(getActivity(),
                getContext().getResources().getDrawable(R.drawable.filelist_video_empty_icon),
                getString(R.string.empty_view),
                getString(R.string.filelist_empty_subtitle), getString(R.string.refresh_by_manual),
                onButtonRightClick, "", v -> { }, null, v -> { }, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Pointing the button's left and right focus at itself keeps left and right D-pad presses
        // on it.
        emptyView.findViewById(R.id.button_left).setNextFocusLeftId(R.id.button_left);
        emptyView.findViewById(R.id.button_left).setNextFocusRightId(R.id.button_left);
        mEmptyViewContainer.addView(emptyView, params);
    }

    /**
     * Queues video preloads for the visible range when the high-speed channel is on. Example:
     * loadDataFinish is true and nothing is laid out yet (first = -1), so the range becomes 0..0
     * and is widened to 0..3. If visible rows are 0..1 it is also widened to 0..3.
     * getVideoPreloadPathList then clamps the end to the list size.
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
        if (loadDataFinish && beginPosition < 0) {
            beginPosition = 0;
            endPosition = 0;
        }
        if (beginPosition >= 0 && beginPosition <= endPosition) {
            // Widening applies only when the range starts at 0 after a finished load, so the first
            // four rows are covered even before layout reports them.
            if (beginPosition == 0 && loadDataFinish && endPosition < 3) {
                endPosition = 3;
            }
            KernelLog.d(TAG, "2 beginPosition:" + beginPosition + " endPosition:" + endPosition);
            List<PreloadItem> videoList =
                    getVideoPreloadPathList(beginPosition, endPosition);
            PreloadHelper preloadHelper = new PreloadHelper();
            preloadHelper.addTasks(getActivity(), videoList);
        }

    }

    /**
     * Switches between the loading view, the empty card and the list. The empty branch still shows
     * the list when the adapter has items, and it returns early if the empty card is already
     * visible, so the focus callback and network tip fire only when the card is first shown.
     */
    protected void refreshViewStatus(int status) {
        KernelLog.d(TAG,"recent data status:"+status);
        if (status == STATUS_LOADING) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setLoading(R.string.filelist_loading);
            mEmptyViewContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else if (status != STATUS_SUCCESS) {
            initEmptyView();
            // 当前状态若为空，直接返回，无需重复刷新
            if (mEmptyViewContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mRecentAdapter.getItemCount() != 0) {
                mEmptyViewContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mEmptyViewContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
            mLoading.setVisibility(View.GONE);
            mLoading.getmLottieAnimationView().cancelAnimation();
            KernelLog.d(TAG,"refresh empty view size:"+mRecentAdapter.getItemCount());
            if (mRreshFocus != null) {
                mMainHandler.removeCallbacks(mRefrshFocusTask);
                mMainHandler.postDelayed(mRefrshFocusTask, REFRESH_FOCUS_DELAY);
            }
            // May show a tip when the network is unavailable; its boolean result is not used here.
            NetworkChecker checker = new NetworkChecker(getContext());
            checker.isNetworkAvailableOrTip();
        } else {
            mEmptyViewContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mLoading.getmLottieAnimationView().cancelAnimation();
        }
    }

    /**
     * Marks the server side finished. The empty view is shown here only if the local load already
     * finished with no items; otherwise refreshAdapter sees the flag and shows the empty view
     * itself.
     */
    @Override
    public void onDiffFinished(int status, Bundle data) {
        mIsServerLoadFinish = true;
        if (mIsLocalLoadFinish && mRecentAdapter.getItemCount()==0){
            refreshViewStatus(STATUS_EMPTY);
        }
    }

    public void initFocus(){
        if (mRecyclerView != null){
            KernelLog.d(TAG,"onResume recycleview hasFocus:"+mRecyclerView.hasFocus());
        }else{
            KernelLog.d(TAG,"onResume recycleview hasFocus: mRecyclerView == null ");
        }
        // Requests focus only when the list does not already hold it, so an existing focused child
        // is not reset.
        if (mRecyclerView !=null && !mRecyclerView.hasFocus()){
            mRecyclerView.requestFocus();
        }
    }
    /**
     * The file loader's arguments must hold the id list under KEY_RECORD_ID. onLoadFinished starts
     * it only when records exist, and every record contributes an id, so the list is non-empty
     * there.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        KernelLog.d("RecentlyUsed", "最近使用页面 onCreateLoader id : " + id);
        switch (id) {
            case LOADER_INDEX_RECENT_RECORD:
                return getRecentRecordLoader();
            case LOADER_INDEX_RECENT_FILE:
                ArrayList<String> recordIdList = data.getStringArrayList(KEY_RECORD_ID);
                return getRecentFileLoader(recordIdList);

            default:
                return null;
        }
    }

    /**
     * First stage: the record cursor is parsed into mRecentDataList and an id list. If no records
     * remain, refreshAdapter takes the empty path; otherwise the file loader is started, or
     * restarted with the new ids if it already exists. Second stage: files are attached, records
     * without files are removed, the adapter is refreshed, and thumbnails and videos are
     * preloaded.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        KernelLog
                .w("RecentlyUsed", "最近使用页面 onLoadFinished,loader id= " + loader.getId());
        int fileType=3;
        if (getArguments()!=null){
            fileType=getArguments().getInt("bundle_key_type",
                    3);
        }
        if (loader.getId() == LOADER_INDEX_RECENT_RECORD) {
            if (isFirstIn){
                UBCStatistics.onEvent("6125", "home", "display", "first_page", "recent_record_load_finish", null,getTypeJson(fileType));
            }
            KernelLog.d(TAG,"record num:"+(cursor==null?"null":cursor.getCount()));
            Bundle bundle = new Bundle();
            ArrayList<String> recordIdList = getRecordIdListByCursor(cursor);
            bundle.putStringArrayList(KEY_RECORD_ID, recordIdList);
            // mRecentDataList is non-null here because getRecordIdListByCursor above always
            // assigns it.
            if (mRecentDataList.size() == 0){
                refreshAdapter();
            } else if (getLoaderManager().getLoader(LOADER_INDEX_RECENT_FILE) == null) {
                KernelLog.d(TAG, "initLoader");
                getLoaderManager()
                        .initLoader(LOADER_INDEX_RECENT_FILE, bundle, this);
            } else {
                getLoaderManager()
                        .restartLoader(LOADER_INDEX_RECENT_FILE, bundle, this);
            }
        } else if (loader.getId() == LOADER_INDEX_RECENT_FILE) {
            if (isFirstIn){
                UBCStatistics.onEvent("6125", "home", "display", "first_page", "recent_file_load_finish", null,getTypeJson(fileType));
            }
            updateRecentDataList(mRecentDataList, cursor);
            KernelLog.d(TAG,"onLoadFinished recent file: "+mRecentDataList.size());
            refreshAdapter();
            preloadImage(getPreloadDataList(mRecentDataList));
            preloadVideo(true);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        KernelLog.d("RecentlyUsed", "最近使用页面 onLoaderReset");
        // Clears the adapter's cursor so it holds no reference to the data being reset.
        mRecentAdapter.swapCursor(null);
    }

    /**
     * Queries records sorted by mtime descending. The selection is "type = <fileType>" built from
     * the int, for example "type = 3"; type 5 uses a null selection, which returns records of all
     * types.
     */
    private Loader<Cursor> getRecentRecordLoader() {
        Uri uri = RecentContract.RecordUri.getTvRecordUri(true);
        String[] projection = RecentContract.Query.PROJECTION;
        int fileType=3;
        if (getArguments()!=null){
            fileType=getArguments().getInt("bundle_key_type",
                    3);
        }
        String selection = "type = " + fileType;
        if (5 == fileType) {
            selection = null;
        }

        if (isFirstIn){
            UBCStatistics.onEvent("6125", "home", "display", "first_page", "recent_get_loader", null,getTypeJson(fileType));
        }
        return new DbCursorLoader(getContext(), uri, projection, selection,
                null, "mtime DESC");
    }

    /**
     * The ids are passed as selection arguments with a null selection, and RecentCursorLoader
     * receives them as they are; an empty list yields no loader.
     */
    private Loader<Cursor> getRecentFileLoader(ArrayList<String> recordIdList) {
        if (recordIdList.size() == 0) {
            return null;
        }
        Uri uri = RecentContract.CLOUDFILES_BY_FIDS_URI;
        String[] selectionArgs = recordIdList.toArray(new String[0]);
        return new RecentCursorLoader(getContext(), uri, RecentContract.CloudFileQuery.PROJECTION,
                null, selectionArgs, null);
    }

    /**
     * Before setData it records the adapter position of the focused child, so the attach listener
     * can refocus that position after rebinding. With no data: before the server finishes it marks
     * the local load done and shows empty only when the network is available, leaving the loading
     * view up otherwise until onDiffFinished.
     */
    public void refreshAdapter(){
        KernelLog.d(TAG, "refreshAdapter hidden:" + isHidden());
        if (mRecentDataList != null && mRecentDataList.size() > 0) {
            KernelLog.d("RecentlyUsed", "刷新列表 >> 最近数据量 : " + mRecentDataList.size());
            refreshViewStatus(STATUS_SUCCESS);
            mNeedFocusPosition=RECYCLEVIEW_INVALID_FOCUS;
            View focusView = mRecyclerView.getFocusedChild();
            if (focusView != null) {
                mNeedFocusPosition = mRecyclerView.getChildAdapterPosition(focusView);
            }
            mRecentAdapter.setData(mRecentDataList);
        } else {
            if (!mIsServerLoadFinish){
                mIsLocalLoadFinish = true;
                NetworkChecker checker = new NetworkChecker(getContext());
                if (checker.isNetworkAvailableOrTip()){
                    refreshViewStatus(STATUS_EMPTY);
                }
            }else{
                refreshViewStatus(STATUS_EMPTY);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainHandler.removeCallbacks(mRecentRefreshTask);
        CloudFileDbProvider.unregisterRecentUri(RecentContract.RecordUri.getRecordUri());
        CloudFileDbProvider.unregisterRecentUri(RecentContract.CloudFileUri.getCloudFileUri());
        if (getLoaderManager().getLoader(LOADER_INDEX_RECENT_RECORD) != null) {
            getLoaderManager().destroyLoader(LOADER_INDEX_RECENT_RECORD);
        }
        if (getLoaderManager().getLoader(LOADER_INDEX_RECENT_FILE) != null) {
            getLoaderManager().destroyLoader(LOADER_INDEX_RECENT_FILE);
        }
    }

    /**
     * Reads the id from column 1 and a deleted flag from column 12 (value 1 means deleted), so
     * these indexes depend on the column order of RecentContract.Query.PROJECTION. A non-deleted
     * row's id is kept even when RecentRecord.fromCursor returns null, so the id list can be
     * longer than the record list.
     */
    private ArrayList<String> getRecordIdListByCursor(Cursor recordCursor) {
        ArrayList<RecentRecord> recentRecords = new ArrayList<>();
        ArrayList<String> recordIdList = new ArrayList<>();
        if (recordCursor != null && recordCursor.moveToFirst()) {
            do {
                String recordId = recordCursor.getString(1);
                boolean deleted = recordCursor.getInt(12) == 1;
                if (!deleted) {
                    RecentRecord recentRecord = RecentRecord.fromCursor(recordCursor);
                    if (recentRecord != null) {
                        recentRecords.add(recentRecord);
                    }
                    recordIdList.add(recordId);
                }
            } while (recordCursor.moveToNext());
        }
        if (mRecentDataList == null) {
            mRecentDataList = recentRecords;
        } else {
            mRecentDataList.clear();
            mRecentDataList.addAll(recentRecords);
        }
        return recordIdList;
    }

    /**
     * parseCursorToMap groups file rows by record id and then by a Long key; each inner map is
     * flattened into a list in its iteration order. A record with no rows gets a null list.
     * Records for which attachFiles returns -1 are removed from dataList in place.
     */
    private void updateRecentDataList(List<RecentRecord> dataList, Cursor fileCursor) {
        final Map<String, Map<Long, RecentFileViewInfo>> recentFiles = RecentFileViewInfo
                .parseCursorToMap(fileCursor);
        Map<String, List<RecentFileViewInfo>> cloudFiles = new HashMap<>();
        for (Map.Entry<String, Map<Long, RecentFileViewInfo>> fileEntry : recentFiles.entrySet()) {
            Map<Long, RecentFileViewInfo> fileMap = fileEntry.getValue();
            List<RecentFileViewInfo> files = new ArrayList<>();
            Set<Map.Entry<Long, RecentFileViewInfo>> entrys = fileMap.entrySet();
            for (Map.Entry<Long, RecentFileViewInfo> fileInfo : entrys) {
                files.add(fileInfo.getValue());
            }
            cloudFiles.put(fileEntry.getKey(), files);
        }

        List<RecentRecord> deleteRecordList = new ArrayList<>();
        for (RecentRecord recentRecord : dataList) {
            List<RecentFileViewInfo> files = cloudFiles.get(recentRecord.recordId);
            int count = RecentRecord.attachFiles(recentRecord, files);
            if (count == -1) {
                deleteRecordList.add(recentRecord);
            }
        }
        dataList.removeAll(deleteRecordList);
    }

    /**
     * Collects up to five videos per record for record types 3, 6, 1 and 7, skipping md5s already
     * collected in this call or already marked preloaded in PreloadCache. It returns null for an
     * empty list or a range starting past the end. Example: with 2 records and range 0..3, the end
     * is clamped to 1.
     */
    private List<PreloadItem> getVideoPreloadPathList(int beginPosition,
            int endPosition) {
        if (CollectionUtils.isEmpty(mRecentDataList)) {
            return null;
        }
        if (endPosition < beginPosition) {
            return null;
        }
        int maxPosition = mRecentDataList.size() - 1;
        if (beginPosition > maxPosition) {
            return null;
        }

        if (endPosition > maxPosition) {
            endPosition = maxPosition;
        }
        List<PreloadItem> videoList = new ArrayList<>();
        List<String> preloadPathList = new ArrayList<>();
        RecentRecord recentRecord = null;
        List<RecentFileViewInfo> fileList = null;
        for (int position = beginPosition;
             position <= endPosition;
             position++) {
            recentRecord = null;
            // Each element is read under the list's lock, and the size is rechecked, so a position
            // beyond the current size yields no record instead of an index error.
            synchronized (mRecentDataList) {
                if (mRecentDataList.size() > position) {
                    recentRecord = mRecentDataList.get(position);
                }
            }
            if (recentRecord == null
                    || CollectionUtils.isEmpty(recentRecord.files)) {
                continue;
            }

            if (!(recentRecord.type == 3
                    || recentRecord.type == 6
                    || recentRecord.type == 1
                    || recentRecord.type == 7)) {
                continue;
            }
            fileList = recentRecord.files;
            int fileCount = fileList.size() > MAX_COUNT_LINE ? MAX_COUNT_LINE
                    : fileList.size();
            CloudFile file;
            for (int count = 0; count < fileCount; count++) {
                file = fileList.get(count);
                if (file.isVideo()) {
                    KernelLog.d(TAG, "video preload path=" + file.path);
                    if (!preloadPathList.contains(file.md5) && !PreloadCache.getInstance().isPreloaded(file.md5)) {
                        preloadPathList.add(file.md5);
                        videoList.add(new PreloadItem(file.path,file.md5));
                    }
                }
            }
        }
        KernelLog.d(TAG, "path listh:" + videoList.toString());
        return videoList;
    }


    /**
     * For record types 2 and 3 only, it takes the images and videos among the first five files of
     * each record, without removing duplicates.
     */
    private List<PreloadItem> getPreloadDataList(List<RecentRecord> recentList) {
        List<PreloadItem> imageList = new ArrayList<>();
        RecentRecord recentRecord = null;
        List<RecentFileViewInfo> fileList = null;
        for (RecentRecord recordInfo : recentList) {
            recentRecord = recordInfo;
            if (!(recentRecord.type == 2
                    || recentRecord.type == 3)) {
                continue;
            }
            fileList = recentRecord.files;
            int fileCount = fileList.size() > MAX_COUNT_LINE ? MAX_COUNT_LINE
                    : fileList.size();
            CloudFile file;
            for (int count = 0; count < fileCount; count++) {
                file = fileList.get(count);
                if (file.isImage() || file.isVideo()) {
                    imageList.add(new PreloadItem(file.path, file.md5));
                }
            }
        }
        return imageList;
    }

    /**
     * Passes the items to the shared ImageLoader at grid thumbnail size.
     */
    private synchronized void preloadImage(List<PreloadItem> imageList) {
        KernelLog.i(TAG,
                "preloadImage imageList.size() = " + imageList.size());
        ImageLoader.getInstance().preloadImages(null, imageList,
                ThumbnailSizeType.GRID_THUMBNAIL_SIZE);
    }

    public RecentlyUsedPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFirstIn gates the first-page statistics events; leaving the page in any way (pause,
        // stop or hide) ends that first visit.
        isFirstIn = false;
    }

    /**
     * Example: calls at 0 ms and 150 ms produce one request at 350 ms.
     */
    private void scheduleRecentRefresh() {
        mMainHandler.removeCallbacks(mRecentRefreshTask);
        mMainHandler.postDelayed(mRecentRefreshTask, RECENT_REFRESH_DEBOUNCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows the direct request made in onViewCreated, so the presenter
        // is asked twice: once at once and once after the debounce.
        scheduleRecentRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KernelLog.d(TAG, "onHiddenChanged hidden:" + hidden);
        if (hidden) {
            isFirstIn = false;
        }

        // Only becoming visible schedules a refresh; the task also skips while the fragment is
        // hidden.
        if (!hidden) {
            scheduleRecentRefresh();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        isFirstIn = false;
    }



    public void setRefreshFocus(IRefreshFocus refreshFocus){
        this.mRreshFocus = refreshFocus;
    }

    public void startCategoryFragment(int fileType, Bundle bundle) {

    }

    /**
     * Stores the tagged position of a newly focused view inside the list, so a later reattach can
     * restore it. A view outside the list clears the pending position, and a view without an
     * Integer tag inside the list stores -1.
     */
    public void updateFocus(View view){
        if (view == null){
            return;
        }
        int focusPosition=RECYCLEVIEW_INVALID_FOCUS;
        if (view.getTag() instanceof Integer){
            focusPosition=(int)view.getTag();
        }
        if (isViewInRecycleView(view)) {
            mNeedFocusPosition = focusPosition;
            KernelLog.d(TAG,"当前index："+mNeedFocusPosition);
        } else {
            mNeedFocusPosition = RECYCLEVIEW_INVALID_FOCUS;
        }
    }

    public boolean isViewInRecycleView(View view) {
        return mRecyclerView != null && FocusKeeper.isDescendant(view, mRecyclerView);
    }

    /**
     * Builds {"recent_type": type} for statistics events; if put throws, the exception is printed
     * and an empty object is returned.
     */
    private JSONObject getTypeJson(int type){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("recent_type",type);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}

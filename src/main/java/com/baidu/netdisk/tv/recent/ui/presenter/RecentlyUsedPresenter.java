/*
 * Sends recent-file list, TV list and diff requests through RecentServiceHelper, each with a
 * result receiver bound to this presenter. On success a receiver tells the view with code 1; on
 * failure it uses code 2, but only while the activity is alive. For non-TV successes it then
 * applies the returned RecentRecordResponse to the shared RecentlyUsedDetailCache in a fixed
 * order: full refresh, then deletions, then updates. Any other parcelable type empties the cache,
 * and TV successes only record lastTvRequestTime.
 */
package com.baidu.netdisk.tv.recent.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.service.RecentServiceHelper;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;
import com.baidu.netdisk.tv.recent.ui.view.IRecentView;
import com.baidu.netdisk.util.receiver.BaseResultReceiver;
import com.baidu.netdisk.util.receiver.ErrorType;
import com.baidu.netdisk.util.receiver.ResultView;
import com.baidu.netdisk.utils.TimeUtils;

public class RecentlyUsedPresenter {

    private IRecentView view;
    /**
     * 最后一次收到详情列表的时间
     */
    private static Long lastRequestTime = 0L;
    private static Long lastTvRequestTime = 0L;

    private String pendingPath;

    public RecentlyUsedPresenter(IRecentView view) {
        this.view = view;
    }

    /**
     * Reads the static field, so any instance returns the time recorded by whichever receiver last
     * stored it.
     */
    public Long getLastRequestTime() {
        return lastRequestTime;
    }

    /**
     * 请求最近使用列表
     */
    public void requestRecentList(Context context) {
        // Logs the diff and local-data flags only; the request below is sent whatever they hold.
        Logger2.d("RecentlyUsed", "【条件】文件 diff 完成：" + DiffConfig.isSuccessful()
                + " 【条件】最近有数据：" + AppConfig.getInstance().getBoolean("key_recent_has_local_data"));
        Logger2.d("RecentlyUsed", "requestRecentData:触发请求最近数据，请求 List 接口");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        RecentUseResultReceiver resultReceiver = new RecentUseResultReceiver(this, new Handler(), null);
        RecentServiceHelper.getRecentFileList(context, resultReceiver);
    }

    /**
     * 请求电视端最近使用列表
     */
    public void requestTvRecentList(Context context) {
        // The true flag marks a TV request, so a success here never touches the detail cache.
        RecentUseResultReceiver resultReceiver = new RecentUseResultReceiver(this,
                new Handler(), null, true);
        RecentServiceHelper.getRecentFileListTv(context, resultReceiver);
    }

    /**
     * 请求最近使用数据的 diff 接口
     */
    public void requestRecentDiff(Context context) {
        Logger2.d("RecentlyUsed", "diffRecentData:触发请求最近数据，请求 Diff 接口");
        RecentUseResultReceiver resultReceiver = new RecentUseResultReceiver(this, new Handler(),
                null);
        RecentServiceHelper.diffRecentFile(context, resultReceiver);
    }

    private static class CloudFileResultReceiver extends BaseResultReceiver<RecentlyUsedPresenter> {

        public CloudFileResultReceiver(RecentlyUsedPresenter entity, Handler handler,
                               ResultView view) {
            super(entity, handler, view);
        }

        @Override
        protected void onSuccess(RecentlyUsedPresenter entity, Bundle result) {
            super.onSuccess(entity, result);
            if (entity.view.getActivity() == null || entity.view.getActivity().isFinishing()) {
                return;
            }
            TextUtils.isEmpty(entity.pendingPath);

        }

        @Override
        protected boolean onFailed(RecentlyUsedPresenter entity,
                                   ErrorType errorType, int errorCode, Bundle result) {
            return super.onFailed(entity, errorType, errorCode, result);
        }

    }

    private static class RecentUseResultReceiver extends BaseResultReceiver<RecentlyUsedPresenter> {

        /**
         * Chooses whether onSuccess updates the detail cache or only records the TV request time.
         */
        private final boolean mIsTvRequest;

        public RecentUseResultReceiver(RecentlyUsedPresenter entity,
                                       Handler handler, ResultView view) {
            // Requests built through this constructor are non-TV and do update the cache on
            // success.
            this(entity, handler, view, false);
        }

        public RecentUseResultReceiver(RecentlyUsedPresenter entity,
                                       Handler handler, ResultView view, boolean isTvRequest) {
            super(entity, handler, view);
            mIsTvRequest = isTvRequest;
        }

        @Override
        protected void onSuccess(RecentlyUsedPresenter entity, Bundle result) {
            super.onSuccess(entity, result);
            Logger2.d("RecentlyUsed", "onSuccess");
            // A missing view, a gone or finishing activity, or a null bundle ends handling before
            // the view is notified or the cache is touched.
            if (entity.view == null || entity.view.getActivity() == null || entity.view.getActivity().isFinishing() || result == null) {
                return;
            }
            // 通知界面请求完成
            entity.view.onDiffFinished(1, result);
            // 电视端请求只记录请求时间
            if (mIsTvRequest) {
                // Returns before cache handling, so the TV list response is never written into the
                // detail cache.
                lastTvRequestTime = TimeUtils.getTime();
                return;
            }
            result.getBoolean("com.baidu.netdisk.EXTRA_RECENT_NEED_DETAIL", false);
            Parcelable resultParcelable = result.getParcelable("com.torsavio.RESULT");
            if (resultParcelable == null) {
                return;
            }
            // refresh runs first so that removals and updates apply to the rebuilt cache. A
            // response with only add or delete lists changes nothing unless an earlier refresh
            // filled the cache.
            if (resultParcelable instanceof RecentRecordResponse) {
                RecentRecordResponse responses = (RecentRecordResponse) resultParcelable;
                if (responses.mDetailList != null) {
                    // The time is stored before the cache is rebuilt, and only when a detail list
                    // is present.
                    lastRequestTime = TimeUtils.getTime();
                    RecentlyUsedDetailCache.getInstance().refresh(responses.mDetailList);
                }
                if (responses.dellList != null) {//需要删除缓存的
                    RecentlyUsedDetailCache.getInstance().removeRecords(responses.dellList);
                }
                if (responses.mAddList != null) {//需要更新缓存的
                    RecentlyUsedDetailCache.getInstance().updateRecords(responses.mAddList);
                }
            } else {//非正常处理结果，清空数据
                RecentlyUsedDetailCache.getInstance().clear();
            }
        }

        @Override
        protected boolean onFailed(RecentlyUsedPresenter entity,
                                   ErrorType errorType, int errorCode, Bundle result) {
            // The failure is passed to the view only while its activity is alive, and the base
            // failure handling runs either way.
            if (entity.view != null && entity.view.getActivity() != null && !entity.view.getActivity().isFinishing()) {
                // 通知界面请求失败
                entity.view.onDiffFinished(2, result);
            }
            return super.onFailed(entity, errorType, errorCode, result);
        }
    }
}

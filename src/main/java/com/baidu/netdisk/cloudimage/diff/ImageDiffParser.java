/*
 * Turns one diff page from the server into changes in the local cloud file store. parseResult
 * decodes the JSON into a CloudImageDiff and maps server error codes to exceptions. It handles
 * reset requests through handleReset before touching any rows. It then bulk inserts new or changed
 * files and deletes removed ones by fs id. Timing and empty-page statistics are reported only when
 * isDiffSyncEnabled holds. The method returns the page's next cursor and has-more flag to the
 * caller.
 */
package com.baidu.netdisk.cloudimage.diff;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.constant.ErrorCodeRange;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffTimes;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.cloudimage.io.model.CloudImageDiff;
import com.baidu.netdisk.cloudimage.io.model.CloudImageFileInfo;
import com.baidu.netdisk.cloudimage.io.parser.CloudImageGsonFactory;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageProviderHelper;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.TimeUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDiffParser implements IApiResultParseable {
    private final Context mContext;
    /**
     * Scopes every URI and provider helper used here to one account.
     */
    private final String userId;
    private String from;
    private final long startTime;
    private final String scene;

    /**
     * Read once in the constructor, so a flag change made later in the run does not affect this
     * parser.
     */
    private final boolean isDiffSuccess;

    public ImageDiffParser(String from, Context context, String userId, long startTime, String scene) {
        this.mContext = context;
        this.userId = userId;
        this.from = from;
        this.startTime = startTime;
        this.scene = scene;
        // Only "image" and "video" pick a stored success flag; any other source starts as false,
        // which keeps isDiffSyncEnabled false for the parser's lifetime.
        if ("image".equals(from)) {
            isDiffSuccess = AppConfig.getInstance().getBoolean("is_diff_cloud_image_success", false);
        } else if ("video".equals(this.from)) {
            isDiffSuccess = AppConfig.getInstance().getBoolean("is_diff_cloud_video_success", false);
        } else {
            isDiffSuccess = false;
        }
    }

    @Override
    public Object parse(final ApiResponse response) throws JSONException, RemoteException,
            IOException {
        return parseResult(response);
    }

    /**
     * Parses a diff page, stores its files and returns the next cursor and whether more pages follow.
     */
    public Pair<String, Boolean> parseResult(final ApiResponse response) throws JSONException, RemoteException,
            IOException {
        String content = null;
        CloudImageDiff imageDiff;
        try {
            content = response.getContent();
            Logger2.i("ImageDiffParserTV", from + " parse result:" + content);
            // JsonSyntaxException and JsonIOException both extend JsonParseException, so they must
            // be caught before it; each failure is rethrown as the IOException or JSONException
            // this method declares.
            imageDiff = new CloudImageGsonFactory().create().fromJson(content, CloudImageDiff.class);
        } catch (JsonSyntaxException e) {
            try {
                // When the body is not the expected shape, it is read again as plain JSON just to
                // get errno. errno 0 means the body was valid JSON but not a diff, so it becomes a
                // JSONException. Any other errno becomes a RemoteException built from that code.
                JSONObject object = new JSONObject(content);
                final int errno = object.optInt("errno");
                if (errno == 0) {
                    throw new JSONException(e.getMessage());
                }
                if (errno == -6 && !TextUtils.isEmpty(
                        AccountUtils.getInstance().getBduss())) {
                    Logger2.e("ImageDiffParserTV", "bduss is invaldate");
                }
                Logger2.d("ImageDiffParserTV", "errno:" + errno);
                throw NetworkErrorHelper.buildRemoteException(errno, null, null);
            } catch (Throwable ex) {
                Logger2.e("ImageDiffParserTV", "Failed");
                throw ex;
            }
        } catch (JsonIOException e) {
            Logger2.e("ImageDiffParserTV", "Failed");
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            Logger2.e("ImageDiffParserTV", "Failed");
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger2.e("ImageDiffParserTV", "Failed");
            throw new JSONException(e.getMessage());
        }

        // Gson yields null for empty input, and the caller then gets null instead of a cursor
        // pair.
        if (imageDiff == null) {
            return null;
        }

        // A reset is handled before the file list is checked, so a reset page with no list still
        // succeeds; the returned true says more pages follow, and the reset marker stands in for a
        // real cursor.
        if (handleReset(imageDiff.reset)) {
            Logger2.d("ImageDiffParserTV", "handleReset");
            return new Pair<>("cursor_image_reset", true);
        } else if (imageDiff.imageList == null) {
            // Without a list, account error codes carry the diff object into the RemoteException;
            // any other error, including errno 0, is treated as malformed JSON.
            if (ErrorCodeRange.isAccountErrorCode(imageDiff.errno)) {
                throw NetworkErrorHelper.buildRemoteException(imageDiff.errno, null, imageDiff);
            }
            throw new JSONException("ImageDiffParserTV images:" + imageDiff);
        }

        // A page that has a list but a non-zero errno is still rejected before any row is written.
        if (imageDiff.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(imageDiff.errno, null, imageDiff);
        }

        CloudFileProviderHelper helper = new CloudFileProviderHelper(this.userId);

        CloudImageFileInfo[] imageFiles = imageDiff.imageList;
        Logger2.d("ImageDiffParserTV", "imageList.length" + imageFiles.length);

        final List<Long> deleteFiles = new LinkedList<>();
        final List<ContentValues> cvs = new LinkedList<ContentValues>();
        ArrayList<String> reportData = new ArrayList<>();
        CloudImageFileInfo image;
        // Stays -1 unless some item qualifies below, and reportCost ignores values that are not
        // positive.
        long lastServermtime = -1;

        Uri uri = CloudFileContract.Files.getExtCloudImageFilesUri(this.userId);
        uri = uri.buildUpon().appendQueryParameter("is_notify", "0").build();
        for (int i = 0; i < imageFiles.length; i++) {
            image = imageFiles[i];
            // Items with no fs id or path are skipped silently, so one bad entry does not fail the
            // whole page.
            if (image == null || image.fsId <= 0 || TextUtils.isEmpty(image.path)) {
                Logger2.d("ImageDiffParserTV", "image is invalid");
                continue;
            }
            if (image.isDelete()) {
                deleteFiles.add(image.fsId);
                reportData.add(String.valueOf(image.fsId));
            } else {
                cvs.add(helper.buildCloudImageValues(image));
            }
            // Tracks the newest serverMTime among items that are not delayed, and only when
            // statistics are enabled. For example, serverMTime values 100, 250 and 180, with none
            // delayed, leave 250.
            if (image.serverMTime > 0 && isDiffSyncEnabled()) {
                if (!isDelayed(image) && (image.serverMTime > lastServermtime)) {
                    lastServermtime = image.serverMTime;
                }
            }

        }

        // The notify parameter follows the page's has-more flag, so the provider is told true only
        // on the last page.
        final boolean hasFinished = !imageDiff.isHasMore;
        if (hasFinished) {
            uri = uri.buildUpon().appendQueryParameter("is_notify",
                    String.valueOf(true)).build();
        } else {
            uri = uri.buildUpon().appendQueryParameter("is_notify",
                    String.valueOf(false)).build();
        }
        ContentResolver resolver = mContext.getContentResolver();

        final boolean hasFiles = !cvs.isEmpty();
        if (hasFiles) {
            // Insert failures are logged and rethrown. No cursor is returned, so rows from this
            // page can be fetched again.
            try {
                resolver.bulkInsert(uri, cvs.toArray(new ContentValues[0]));
            } catch (Exception e) {
                Logger2.e("ImageDiffParserTV", "insert exception:" + e.getMessage());
                throw new IOException(e.getMessage(), e);
            }
        }
        // Captured before removeDeletedFiles runs, because that method clears the list.
        final boolean isDelete = !deleteFiles.isEmpty();
        removeDeletedFiles(helper, resolver, uri, deleteFiles, hasFinished);

        // Cost is reported only when the page changed something, so empty pages do not skew the
        // timing data.
        if (hasFiles || isDelete) {
            reportCost(lastServermtime);
        }
        if (hasFiles) {
            // Observers of the media URI are told only about inserts; deletions are reported
            // through deleteFilesByIdsNotify.
            resolver.notifyChange(CloudImageContract.CloudImageUris.getCloudMediaFilesUri(userId), null);
        }
        // imageList is non-null here because a null list threw above, which reportParseStats
        // depends on when it reads the length.
        reportParseStats(imageDiff);

        // Drops the parsed array from the diff object before only its cursor and flag are
        // returned.
        imageDiff.imageList = null;
        return new Pair<>(imageDiff.cursor, imageDiff.isHasMore);
    }

    /**
     * handle reset
     */
    private boolean handleReset(int reset) {
        // 0 means no reset. Codes 1 to 4 clear local state and return true. Any other code returns
        // false without changing anything, and the page is then parsed as usual.
        if (reset == 0) {
            return false;
        } else {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            switch (reset) {
                // Code 4 deletes every stored video or image row for this user, depending on the
                // source. Only the image branch also clears the person list timestamp. A source
                // other than "image" or "video" adds no operation.
                case 4:
                    if (TextUtils.equals(from, "video")) {
                        ContentProviderOperation videoOperation = ContentProviderOperation.newDelete(
                                CloudImageContract.CloudImageUris.getVideoOperateUri(userId)).build();
                        operations.add(videoOperation);
                    } else if (TextUtils.equals(from, "image")) {
                        ContentProviderOperation imageOperation = ContentProviderOperation.newDelete(
                                CloudImageContract.CloudImageUris.getImageOperateUri(userId)).build();
                        operations.add(imageOperation);
                        // clear person list timestamp
                        AppConfig.getInstance().remove("get_person_list_time");
                        AppConfig.getInstance().commit();
                    }
                    break;
                case 3:
                    // clear person list timestamp
                    AppConfig.getInstance().remove("get_person_list_time");
                    AppConfig.getInstance().commit();
                    break;
                // Code 2 adds no extra step but still clears the cursor and flags below.
                case 2:
                    break;
                case 1:
                    // clear person list timestamp
                    AppConfig.getInstance().remove("get_person_list_time");
                    AppConfig.getInstance().commit();
                    break;
                default:
                    return false;
            }

            try {
                CloudImageProviderHelper helper = new CloudImageProviderHelper(userId);
                // Runs the collected deletions, which may be none, before the stored cursor and
                // success flags are removed; if it throws, those keys are kept and false is
                // returned.
                helper.flushBatch(mContext, operations);
                AppConfig.getInstance().remove("cloud_image_diff_cursor");
                // Removing this flag makes the next parser see false, so statistics stay off until
                // onDiffComplete sets it again.
                AppConfig.getInstance().remove("is_diff_cloud_image_success");
                AppConfig.getInstance().remove("has_merged_to_cloud_image");
                AppConfig.getInstance().commit();
                return true;
            } catch (JSONException e) {
                Logger2.e("ImageDiffParserTV", e.getMessage(), e);
            }
            return false;
        }
    }

    /**
     * remove delete files
     */
    private void removeDeletedFiles(CloudFileProviderHelper helper, ContentResolver resolver, Uri uri,
                                    List<Long> deleteFiles, boolean hasFinished) {
        if (!deleteFiles.isEmpty()) {
            // Rows are removed through the page URI first, and then through a second helper call
            // that passes hasFinished. The list is cleared afterwards, so the caller must read its
            // size before calling this method.
            helper.deleteByFsIds(resolver, uri, deleteFiles);
            CloudFileProviderHelper cloudFilehelper = new CloudFileProviderHelper(this.userId);
            cloudFilehelper.deleteFilesByIdsNotify(mContext, deleteFiles, hasFinished);
            deleteFiles.clear();
        }
    }

    /**
     * diff 是否同步
     */
    private boolean isDiffSyncEnabled() {
        Logger2.d("ImageDiffParserTV", "mFrom:" + from + "," + scene + "," + isDiffSuccess);
        // All four conditions must hold. For example, from "video", scene "PUSH" and a stored
        // success flag give true, while scene "HAS_MORE", a null scene or a first-ever sync give
        // false.
        return ("image".equals(from) || "video".equals(from))
                && scene != null && !"HAS_MORE".equals(scene) && isDiffSuccess;
    }

    /**
     * parse 消息上报
     */
    private void reportParseStats(CloudImageDiff imageDiff) {
        // 数据上报
        if (isDiffSyncEnabled()) {
            // Any source other than "image" gets the video keys, but isDiffSyncEnabled already
            // limits this branch to the two known sources.
            String parseAll;
            if ("image".equals(from)) {
                parseAll = "image_diff_parse_all2";
            } else {
                parseAll = "video_diff_parse_all2";
            }
            CommonDBStatisticsProvider.getStatistics().report(parseAll, scene);
            // Each page counts once toward the total, and a page with an empty list also counts
            // toward the empty-page figure for its scene.
            if (imageDiff.imageList.length == 0) {
                String parseEmpty;
                if ("image".equals(from)) {
                    parseEmpty = "image_diff_parse_empty2";
                } else {
                    parseEmpty = "video_diff_parse_empty2";
                }
                CommonDBStatisticsProvider.getStatistics().report(parseEmpty, scene);
                Logger2.d("ImageDiffParserTV", from + " 上报空数据统计，分子，场景：" + scene);
            }
            Logger2.d("ImageDiffParserTV", from + " 上报空数据统计，分母");
        }
    }

    /**
     * 上报耗时
     */
    private void reportCost(long lastServerMtime) {
        Logger2.d("ImageDiffParserTV", "统计端到端耗时:," + isDiffSyncEnabled() + "," + lastServerMtime);
        // 上报端到端耗时
        if (isDiffSyncEnabled() && lastServerMtime > 0) {
            long parseTime = TimeUtils.getTime();
            // serverMTime is scaled by 1000 to match TimeUtils.getTime(). For example, a parse
            // time of 1,000,000 and a serverMTime of 990 give 1,000,000 - 990,000 + 500 = 10,500.
            // A cost that is not positive is not reported.
            long serverTime = lastServerMtime * 1000;
            long cost = parseTime - serverTime + 500;
            if (cost > 0) {
                Logger2.d("ImageDiffParserTV", from + " 云图端到端耗时" + DiffTimes.formatDuration(cost)
                        + ",场景：" + scene);
                String diffAll;
                if ("image".equals(from)) {
                    diffAll = "image_diff_all_cost3";
                } else {
                    diffAll = "video_diff_all_cost3";
                }

                long launchTime = DiffTimes.getLaunchTime();
                // A launch time of 0 or less, or one later than the file's server time, counts as
                // not online.
                boolean isOnline = launchTime > 0 && launchTime < serverTime;
                Logger2.d("ImageDiffParserTV", "isOnline:" + isOnline + ",getLaunchTime:"
                        + DiffTimes.getLaunchTime() + ",mtime:" + serverTime);
                CommonDBStatisticsProvider.getStatistics().report(diffAll, String.valueOf(cost), scene,
                        String.valueOf(isOnline));
            }
            // 上报客户端上耗时
            if (startTime > 0) {
                // The client-side cost is measured from the job's start time and is skipped when
                // no start time was given.
                cost = parseTime - startTime + 500;
                Logger2.d("ImageDiffParserTV", from + " 云图端上耗时" + DiffTimes.formatDuration(cost));
                String diffClient;
                if ("image".equals(from)) {
                    diffClient = "image_diff_client_cost4";
                } else {
                    diffClient = "video_diff_client_cost4";
                }
                CommonDBStatisticsProvider.getStatistics().report(diffClient, String.valueOf(cost), scene);
            }
        }
    }

    private boolean isDelayed(CloudImageFileInfo cloudImageFileInfo) {
        // An item counts as delayed when modifyTime exceeds serverMTime by more than 1200. For
        // example, 5000 against 3000 gives 2000, so that item is excluded from the newest-mtime
        // tracking.
        return (cloudImageFileInfo.modifyTime - cloudImageFileInfo.serverMTime) > 1200;
    }
}

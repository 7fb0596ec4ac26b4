/*
 * Turns one JSON page from the cloud image or video diff endpoint into a CloudImageDiff with Gson,
 * and applies that page to the cloud image content-provider tables. Gson failures and server errno
 * values become a JSONException, RemoteException or IOException. After parsing, handleReset may
 * clear data and stop early with a sentinel cursor. Otherwise saveDiffImages builds image, person,
 * tag and poi rows, then inserts them, replaces older rows and deletes removed files. The four
 * StringBuilder buffers and costLogged are instance state that every call shares, so one parser
 * should not run two pages at the same time.
 */
package com.baidu.netdisk.cloudimage.io.parser;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.constant.ErrorCodeRange;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffCounter;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffRecord;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffTimes;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.cloudimage.io.model.CloudImageDiff;
import com.baidu.netdisk.cloudimage.io.model.CloudImageFileInfo;
import com.baidu.netdisk.cloudimage.quickdiff.state.CloudImageDiffState;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageProvider;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageProviderHelper;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.db.DbUriHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.CollectionUtils;
import com.baidu.netdisk.utils.DateUtils;
import com.baidu.netdisk.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析云图 diff 接口返回的数据
 *
 */
public class DiffPageParser implements IApiResultParseable {

    /**
     * 构建diff 插入图片数据库缓存
     */
    private final StringBuilder imageSql = new StringBuilder();

    /**
     * SQL value fragments for person rows; buildTagAndPersonValues fills it only when
     * useFileProvider is true, and insertPending trims a trailing comma before inserting.
     */
    private final StringBuilder personSql = new StringBuilder();

    /**
     * SQL value fragments for tag rows, filled and flushed the same way as personSql.
     */
    private final StringBuilder tagSql = new StringBuilder();

    /**
     * SQL value fragments for poi rows, filled by buildPoiValues when useFileProvider is true.
     */
    private final StringBuilder albumSql = new StringBuilder();

    /**
     * Gives the content resolver, the local broadcast manager and the context passed to the
     * database helpers.
     */
    private final Context mContext;

    /**
     * Only handleReset uses this; it builds the reset URIs from it, while the constructor builds
     * its URIs from the same uk argument.
     */
    private final String userId;

    /**
     * Expected to be "image" or "video"; it picks the config key, the statistics keys and the
     * reset targets, and any other value keeps isDiffEnabled false.
     */
    private final String mediaType;

    /**
     * Helper that reads existing rows and converts files into person, tag and poi rows for this
     * user.
     */
    private final CloudImageProviderHelper imageDb;

    /**
     * Used only by deleteImages, to remove deleted fsIds from the cloud file table as well.
     */
    private final CloudFileProviderHelper cloudFileDb;

    /**
     * True sends rows through the SQL buffers as one concatenated statement; false collects
     * ContentValues lists for ordinary bulkInsert calls.
     */
    private final boolean useFileProvider;

    /**
     * Read once at construction, so a config change shows up only in parsers built after it.
     */
    private final boolean isDiffSuccess;

    /**
     * Plain files URI, used only for the single notifyChange after a page is written.
     */
    private final Uri imageUri;

    /**
     * Writes go through these is_notify=0 variants, while observers hear once per page through
     * notifyChange on the plain URIs.
     */
    private final Uri imageNotifyUri;
    private final Uri personUri;
    private final Uri personNotifyUri;
    private final Uri tagUri;
    private final Uri tagNotifyUri;
    /**
     * No plain poi URI is kept, so poi writes never lead to an explicit notifyChange.
     */
    private final Uri albumNotifyUri;

    /**
     * Set after the first end-to-end cost is recorded; from then on reportEndToEndCost does
     * nothing for this instance.
     */
    private boolean costLogged;
    /**
     * Start of client-side timing; a value of zero or below skips the client cost event.
     */
    private final long startTime;
    /**
     * A null scene, or "HAS_MORE", turns off every statistic that depends on isDiffEnabled.
     */
    private final String scene;

    /**
     * Delegates to parseResponse and returns its Pair of cursor and has-more flag as an Object.
     */
    @Override
    public Object parse(ApiResponse apiResponse) throws JSONException, RemoteException, IOException {
        return parseResponse(apiResponse);
    }

    /**
     * 构造函数
     *
     * @param mediaType image or video
     * @param context   context
     * @param uk        uk
     */
    public DiffPageParser(String mediaType, Context context, String uk, String state, long startTime, String scene) {
        costLogged = false;
        mContext = context;
        userId = uk;
        this.mediaType = mediaType;
        // Each media type has its own success flag; other media types get false here.
        if ("image".equals(mediaType)) {
            isDiffSuccess = AppConfig.getInstance().getBoolean("is_diff_cloud_image_success", false);
        } else if ("video".equals(mediaType)) {
            isDiffSuccess = AppConfig.getInstance().getBoolean("is_diff_cloud_video_success", false);
        } else {
            isDiffSuccess = false;
        }
        this.startTime = startTime;
        this.scene = scene;
        imageUri = CloudImageContract.CloudImageUris.getFilesUri(uk);
        // Each notify URI is its base URI plus is_notify=0, tagged "cloudimage" by
        // DbUriHelper.withTag.
        imageNotifyUri = DbUriHelper.withTag(imageUri.buildUpon()
                .appendQueryParameter("is_notify", "0").build(), "cloudimage");
        personUri = CloudImageContract.CloudImageUris.getPersonUri(uk);
        personNotifyUri = DbUriHelper.withTag(personUri.buildUpon()
                .appendQueryParameter("is_notify", "0").build(), "cloudimage");
        tagUri = CloudImageContract.CloudImageUris.getTagsUri(uk);
        tagNotifyUri = DbUriHelper.withTag(tagUri.buildUpon()
                .appendQueryParameter("is_notify", "0").build(), "cloudimage");
        albumNotifyUri = DbUriHelper.withTag(CloudImageContract.CloudImageUris.getPoisUri(uk)
                .buildUpon().appendQueryParameter("is_notify", "0").build(), "cloudimage");
        cloudFileDb = new CloudFileProviderHelper(uk);
        // The diff state string decides per media type whether the SQL-buffer path is used.
        useFileProvider = new CloudImageDiffState(state).isEnabledFor(mediaType);
        imageDb = new CloudImageProviderHelper(uk);
    }

    /**
     * 解析返回来分页的数据
     */
    public Pair<String, Boolean> parseResponse(ApiResponse response) throws JSONException, RemoteException, IOException {
        // Passing a null DiffRecord makes saveDiffImages treat the page as not synced and skip all
        // cost counting.
        String result = response.getContent();
        return parseDiff(result, null);
    }

    /**
     * Returns the next cursor and the has-more flag, or ("cursor_image_reset", true) when a reset
     * was applied. A non-null diffRecord receives parse and save timings and marks the page as
     * synced.
     */
    public Pair<String, Boolean> parseDiff(String result, DiffRecord diffRecord) throws JSONException, RemoteException, IOException {

        boolean isParseFailed = false;
        CloudImageDiff images;

        try {
            // Only the Gson conversion is timed here; its time is added to the record's diff
            // counter.
            long start = System.currentTimeMillis();
            KernelLog.i("CloudImageDiffParser", mediaType + " parse result:" + result);
            // 将json字符串转换为java对象
            Gson gson = new CloudImageGsonFactory().create();
            images = gson.fromJson(result, CloudImageDiff.class);
            long end = System.currentTimeMillis();
            if (diffRecord != null) {
                DiffCounter diffCounter = diffRecord.getDiffCounter();
                diffCounter.setCostTime(diffCounter.getCostTime() + (end - start));
            }
        } catch (JsonSyntaxException e) {
            // For a syntax error the body is read again as a JSONObject to get errno. optInt gives
            // 0 when errno is missing, which leads to a JSONException, while {"errno":-6} leads to
            // a RemoteException for -6. A body that is not JSON at all makes the JSONObject
            // constructor throw a JSONException itself.
            isParseFailed = true;
            JSONObject obj = new JSONObject(result);
            int errno = obj.optInt("errno");
            if (errno == 0) {
                throw new JSONException(e.getMessage());
            } else {
                // The -6 case is logged only while a bduss is present; the exception below is
                // thrown either way.
                if (errno == -6 && !TextUtils.isEmpty(AccountUtils.getInstance().getBduss())) {
                    KernelLog.e("CloudImageDiffParser", "bduss is invaldate");
                }
                KernelLog.d("CloudImageDiffParser", "errno:" + errno);
                throw NetworkErrorHelper.buildRemoteException(errno, null, null);
            }
        } catch (JsonIOException e) {
            // JsonSyntaxException and JsonIOException are subclasses of JsonParseException, so
            // they have to be caught before it, or the catch below would take them.
            KernelLog.d("CloudImageDiffParser", "JsonIOException errno:" + e.toString());
            isParseFailed = true;
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            KernelLog.d("CloudImageDiffParser", "JsonParseException errno:" + e.toString());
            isParseFailed = true;
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown during conversion is also reported as a
            // JSONException.
            KernelLog.d("CloudImageDiffParser", "IllegalArgumentException errno:" + e.toString());
            isParseFailed = true;
            throw new JSONException(e.getMessage());
        } finally {
            // 仅在 json 解析失败时上报
            if (isParseFailed) {
                // Runs while the exception is still propagating, so each failed parse is counted
                // once before it reaches the caller.
                CommonDBStatisticsProvider.getStatistics().recordEventValues("cloud_image_diff_failed");
            }
        }

        // Gson returns null for empty input, which would otherwise fail later on images.reset.
        if (images == null) {
            throw new JSONException("images is null");
        }
        // A reset that succeeds stops here, and this page's imageList is never saved.
        if (handleReset(images.reset)) {
            KernelLog.d("CloudImageDiffParser", "handleReset");
            return Pair.create("cursor_image_reset", true);
        }
        // 同步图片信息
        if (images.imageList == null) {
            // With no imageList, account error codes become a RemoteException and anything else
            // becomes a JSONException that carries the object text; with a list present, any
            // nonzero errno still fails.
            if (ErrorCodeRange.isAccountErrorCode(images.errno)) {
                throw NetworkErrorHelper.buildRemoteException(images.errno, null, images);
            } else {
                throw new JSONException("CloudImageDiffParser images:" + images);
            }
        } else {
            if (images.errno != 0) {
                throw NetworkErrorHelper.buildRemoteException(images.errno, null, images);
            }
        }
        // Reached only with a non-null imageList and errno 0.
        saveDiffImages(diffRecord, images);

        return Pair.create(images.cursor, images.isHasMore);
    }

    private void saveDiffImages(DiffRecord diffRecord, CloudImageDiff images) throws JSONException {
        // With no DiffRecord, existing similarity fields are kept for each file, and its person,
        // tag and poi rows are deleted before new ones go in.
        boolean isNotSynced = diffRecord == null;
        long start = System.currentTimeMillis();
        final CloudImageFileInfo[] imageList = images.imageList;

        KernelLog.d("CloudImageDiffParser", "imageList.length：" + imageList.length);
        final List<Long> deletedIds = new LinkedList<Long>();
        final List<Long> addedIds = new LinkedList<Long>();
        final List<ContentValues> addedImages = new LinkedList<ContentValues>();
        final List<ContentValues> addedPerson = new LinkedList<ContentValues>();
        final List<ContentValues> addedTags = new LinkedList<ContentValues>();
        final List<ContentValues> addedAlbum = new LinkedList<ContentValues>();
        final ArrayList<String> deletedList = new ArrayList<String>();
        final DiffCounter counter = diffRecord != null ? diffRecord.getCounter() : null;
        //把需要新增图片的值保存到数据库
        int count = 0;
        long maxMTime = -1;
        // The buffers are fields reused across pages, so they must be emptied before this page
        // appends to them.
        imageSql.setLength(0);
        personSql.setLength(0);
        tagSql.setLength(0);
        albumSql.setLength(0);
        for (CloudImageFileInfo image : imageList) {
            // Entries that are null, have fsId of zero or less, or have an empty path are only
            // logged and never written.
            if (image != null && image.fsId > 0 && !TextUtils.isEmpty(image.path)) {
                // A deleted fsId is kept both as a Long for the database delete and as a String
                // for the broadcast.
                if (image.isDelete()) {
                    deletedIds.add(image.fsId);
                    deletedList.add(String.valueOf(image.fsId));
                    KernelLog.e("CloudImageDiffParser", mediaType + " 删除：" + image.fsId);
                } else{
                    // If any date part is zero, all three parts come from getFileTime in seconds
                    // times 1000, and mDateTaken gets the seconds value.
                    if (image.mYear == 0 || image.mMonth == 0 || image.mDay == 0) {
                        long millTime = getFileTime(image) * 1000L;
                        image.mYear = DateUtils.getYear(millTime);
                        image.mMonth = DateUtils.getMonth(millTime);
                        image.mDay = DateUtils.getDay(millTime);
                        image.mDateTaken = getFileTime(image);
                    }
                    // These three fields take the year, month and day of createTime, in the same
                    // seconds-to-milliseconds way.
                    image.optimalState = DateUtils.getYear(image.createTime * 1000L);
                    image.deleteState = DateUtils.getMonth(image.createTime * 1000L);
                    image.extraState = DateUtils.getDay(image.createTime * 1000L);

                    CloudImageFileInfo info = null;
                    // Column 20 of the existing row is passed to setGroupFsid and column 21 to
                    // setIsOptimal, so rewriting the row keeps those values. A read error is only
                    // logged and leaves info empty; the cursor is closed in every case.
                    if(isNotSynced){
                        info = new CloudImageFileInfo();
                        Cursor cursor = imageDb.queryFileCursor(BaseApplication.getContext(), image.getFsId(), CloudImageContract.CloudImageSimilarityFileQuery.projection);
                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                String fsIds = cursor.getString(20);
                                int isOptimal = cursor.getInt(21);
                                info.setGroupFsid(fsIds);
                                info.setIsOptimal(isOptimal);
                            }
                        } catch(Exception e) {
                            KernelLog.e("CloudImageDiffParser", e.getLocalizedMessage());
                        } finally {
                            if(cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    // info is null on the synced path, so toContentValues gets no earlier
                    // similarity data there.
                    final ContentValues childTagValues = imageDb.toContentValues(image, info);
                    if (useFileProvider) {
                        CloudImageProvider.buildFileValue(imageSql, childTagValues);
                    } else {
                        addedImages.add(childTagValues);
                    }
                    if (isNotSynced) {
                        addedIds.add(image.fsId);
                    }

                    Pair<List<ContentValues>, List<ContentValues>> person_tags = null;

                    // The SQL buffers are passed only in provider mode; either way, whatever lists
                    // come back are added below.
                    if (useFileProvider) {
                        person_tags = imageDb.buildTagAndPersonValues(image, personSql, tagSql);
                    } else {
                        person_tags = imageDb.buildTagAndPersonValues(image, null, null);

                    }

                    List<ContentValues> albumValues = null;
                    if (useFileProvider) {
                        albumValues = imageDb.buildPoiValues(image, albumSql);
                    } else {
                        albumValues = imageDb.buildPoiValues(image, null);
                    }
                    if (person_tags != null) {
                        addedPerson.addAll(person_tags.first);
                        addedTags.addAll(person_tags.second);
                    }
                    if (CollectionUtils.isNotEmpty(albumValues)) {
                        addedAlbum.addAll(albumValues);
                    }
                    // count grows only when a DiffRecord supplied a counter; it sets the SQL-path
                    // cache threshold and decides the final cost update.
                    if (counter != null) {
                        count++;
                        counter.getCounter();
                    }
                }

                // Keeps the largest serverMTime of valid entries, deleted ones included, while
                // statistics are on and the entry is not skewed. Example: 100, 300 (skewed), 200
                // gives 200. Without a match it stays -1, which reportEndToEndCost ignores.
                if (image.serverMTime > 0 && isDiffEnabled() && !isServerTimeSkewed(image) && image.serverMTime > maxMTime) {
                    maxMTime = image.serverMTime;
                }

            } else {
                KernelLog.d("CloudImageDiffParser", mediaType + " image is invalid:" + image);
            }
        }

        final ContentResolver resolver = mContext.getContentResolver();

        /**
         * 1. 插入图片内容
         */
        KernelLog.d("CloudImageDiffParser", "新增：" + addedImages.size() + ", " + imageSql.length());
        boolean hasInserted = false;
        // On the list path an insert failure is only counted, and the page goes on; 30 or more
        // rows can trigger the one-time cache clear.
        if (!addedImages.isEmpty()) {
            try {
                resolver.bulkInsert(imageNotifyUri, addedImages.toArray(new ContentValues[0]));
            } catch (Exception e) {
                CommonDBStatisticsProvider.getStatistics().recordEventValues("image_diff_parser_insert_error");
            }
            //保存到完图片，就要保存缓存文件到数据库

            ensureCacheInserted(addedImages.size() >= 30);
            hasInserted = true;



        } else if (imageSql.length() > 0) {//使用表插入图片
            // 去掉最后一个","
            trimTrailingComma(imageSql);
            final ContentValues temp = new ContentValues(1);
            temp.put("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL", imageSql.toString());
            try {
                resolver.bulkInsert(imageNotifyUri, new ContentValues[]{temp});
            } catch (Exception e) {
                if (KernelLog.isDebugMode()) {
                    throw e;
                }
                CommonDBStatisticsProvider.getStatistics().recordEventValues("image_diff_parser_insert_error");
            }
            ensureCacheInserted(count >= 30);
            hasInserted = true;

        }

        /**
         * 2.删除人物，tags，poi缓存
         */

        if (isNotSynced) {
            imageDb.deleteByFsIds(resolver, personNotifyUri, addedIds);
            imageDb.deleteByFsIds(resolver, tagNotifyUri, addedIds);
            imageDb.deleteByFsIds(resolver, albumNotifyUri, addedIds);
        }

        /**
         * 3.插入人物，tags，poi
         */
        insertPending(resolver, personNotifyUri, personSql, addedPerson);
        insertPending(resolver, tagNotifyUri, tagSql, addedTags);
        insertPending(resolver, albumNotifyUri, albumSql, addedAlbum);

        // Must be read before deleteImages, which clears deletedIds.
        final boolean hasDeleted = !deletedIds.isEmpty();

        /**
         * 4.删除图片
         */
        deleteImages(resolver, imageNotifyUri, deletedIds);

        // End-to-end cost is measured only for pages that wrote or deleted something.
        if (hasInserted || hasDeleted) {
            reportEndToEndCost(maxMTime);
        }
        if (hasDeleted) {
            Intent intent = new Intent("com.baidu.netdisk.ACTION_DELETE_IMAGE");
            intent.putStringArrayListExtra("extra_delete_image_list", deletedList);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        // The buffers are trimmed but not cleared after inserting, so their lengths still show
        // whether rows were written.
        if (!addedPerson.isEmpty() || personSql.length() > 0) {
            resolver.notifyChange(personUri, null);
        }
        if (!addedTags.isEmpty() || tagSql.length() > 0) {
            resolver.notifyChange(tagUri, null);
        }
        if (!addedImages.isEmpty() || imageSql.length() > 0) {
            resolver.notifyChange(imageUri, null);
        }
        // Must run before imageList is set to null, because it reads the list length.
        reportDiffStats(images);
        // 释放对象所占内存
        images.imageList = null;
        // Save time is added to both the counter and the record total only when the record counted
        // at least one file.
        if (diffRecord != null && count > 0) {
            long duration = System.currentTimeMillis() - start;
            counter.setCostTime(counter.getCostTime() + duration);
            diffRecord.addTotalCost(duration);

        }
    }

    /**
     * A non-empty buffer takes priority over the list; on the list path the bulkInsert result is
     * not checked, and an empty list leads to an empty bulkInsert.
     */
    private void insertPending(ContentResolver resolver, Uri uri, StringBuilder sql, List<ContentValues> value) throws JSONException {
        if (sql.length() > 0) {
            // 去掉最后一个","
            trimTrailingComma(sql);
            ContentValues temp = new ContentValues(1);
            temp.put("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL", sql.toString());
            int result = resolver.bulkInsert(uri, new ContentValues[]{temp});
            if (result < 0) {
                throw new JSONException("退出账号或者切换到企业空间");
            }
        } else {
            resolver.bulkInsert(uri, value.toArray(new ContentValues[0]));
        }
    }

    /**
     * Removes only one comma and only at the end; for example "a,b," becomes "a,b" and "a,b" stays
     * the same.
     */
    private void trimTrailingComma(StringBuilder sql) {
        if (sql.length() > 0 && sql.lastIndexOf(",") == sql.length() - 1) {
            sql.deleteCharAt(sql.length() - 1);
        }
    }

    /**
     * Does its work at most once while the config flag stays set: the first call with data clears
     * the image and album caches and sets the flag.
     */
    private void ensureCacheInserted(boolean hasData) {
        if (hasData && !AppConfig.getInstance().getBoolean("key_has_insert_cache")) {
            imageDb.clearImageCache(mContext);
            imageDb.clearAlbumCache(mContext);
            AppConfig.getInstance().putBoolean("key_has_insert_cache", true);
        }
    }

    /**
     * 处理reset 信息
     *
     * @param resetFlag reset flag
     * @return boolean
     */
    private boolean handleReset(int resetFlag) {
        // Zero means there is nothing to reset, and parseDiff goes on to save the page.
        if (resetFlag == 0) {
            return false;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // 1 clears person data, 2 tags, 3 both, and 4 media-specific data. Case 4 with another
        // media type adds no delete but still clears the keys below; an unknown flag returns false
        // and changes nothing.
        switch (resetFlag) {
            case 1:
                // 重置人物数据
                ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getPersonUri(userId)).build());

                ops.add(ContentProviderOperation.newDelete(CloudImageContract.Person.getPersonUri(userId)).build());
                // Each case that deletes person rows also drops the stored person-list time.
                AppConfig.getInstance().remove("get_person_list_time");
                AppConfig.getInstance().commit();
                break;
            case 2:
                // 重置标签数据
                ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getTagsUri(userId)).build());
                break;
            case 3:
                // 重置人物和标签数据
                ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getPersonUri(userId)).build());
                ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getTagsUri(userId)).build());
                ops.add(ContentProviderOperation.newDelete(CloudImageContract.Person.getPersonUri(userId)).build());
                AppConfig.getInstance().remove("get_person_list_time");
                AppConfig.getInstance().commit();
                break;
            case 4:
                if (TextUtils.equals(mediaType, "video")) {
                    ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getVideoOperateUri(userId)).build());
                } else if (TextUtils.equals(mediaType, "image")) {
                    ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getPersonUri(userId)).build());
                    ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getTagsUri(userId)).build());
                    ops.add(ContentProviderOperation.newDelete(CloudImageContract.CloudImageUris.getImageOperateUri(userId)).build());
                    ops.add(ContentProviderOperation.newDelete(CloudImageContract.Person.getPersonUri(userId)).build());
                    AppConfig.getInstance().remove("get_person_list_time");
                    AppConfig.getInstance().commit();
                }
                break;
            default:
                return false;
        }

        // The stored diff cursor and the success and merge flags are removed only after the batch
        // succeeds, so a failed batch leaves them in place.
        try {
            imageDb.flushBatch(mContext, ops);
            AppConfig.getInstance().remove("cloud_image_diff_cursor");
            AppConfig.getInstance().remove("is_diff_cloud_image_success");
            AppConfig.getInstance().remove("has_merged_to_cloud_image");
            AppConfig.getInstance().commit();
            return true;
        } catch (JSONException e) {
            // A failed batch is only logged; returning false lets parseDiff save the page as
            // usual.
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Removes fsIds from both tables and then empties the list it was given, so callers must read
     * its size before this call.
     */
    private void deleteImages(ContentResolver resolver, Uri notifyUri, List<Long> deletedIds) {
        if (!deletedIds.isEmpty()) {
            imageDb.deleteByFsIds(resolver, notifyUri, deletedIds);
            cloudFileDb.deleteFilesByIdsNoNotify(mContext, deletedIds);
            deletedIds.clear();
        }
    }


    /**
     * 获取云端文件拍摄时间/创建时间
     *
     * @param fileInfo 文件对象
     * @return 时间值
     */
    private long getFileTime(CloudImageFileInfo fileInfo) {
        // Picks takenTime, then localCTime if it is earlier than now in seconds, then serverCTime,
        // then 0. Example: takenTime 0 and a future localCTime gives serverCTime.
        if (fileInfo == null) return 0;
        if (fileInfo.getTakenTime() > 0) {
            return fileInfo.getTakenTime();
        }
        if (fileInfo.getLocalCTime() > 0 && fileInfo.getLocalCTime() < (TimeUtils.getTime() / 1000)) {
            return fileInfo.getLocalCTime();
        }

        if (fileInfo.getServerCTime() > 0) {
            return fileInfo.getServerCTime();
        }

        return 0;
    }

    /**
     * True only for image or video, with a non-null scene other than "HAS_MORE", and a stored
     * success flag.
     */
    private boolean isDiffEnabled() {
        KernelLog.d("CloudImageDiffParser","mFrom:" + mediaType + "," + scene + "," + isDiffSuccess);
        return ("image".equals(mediaType) || "video".equals(mediaType))
                && scene != null && !"HAS_MORE".equals(scene) && isDiffSuccess;
    }

    /**
     * Each page counts once in the all-pages event for its scene; a page with an empty imageList
     * is also counted in the empty-page event.
     */
    private void reportDiffStats(CloudImageDiff images) {
        if (isDiffEnabled()) {
            String key = "";
            if ("image".equals(mediaType)) {
                key = "image_diff_parse_all2";
            } else {
                key = "video_diff_parse_all2";
            }
            CommonDBStatisticsProvider.getStatistics().recordEventValues(key, scene);
            if (images.imageList.length == 0) {
                if ("image".equals(mediaType)) {
                    key = "image_diff_parse_empty2";
                } else {
                    key = "video_diff_parse_empty2";
                }
                CommonDBStatisticsProvider.getStatistics().recordEventValues(key, scene);
                KernelLog.d("CloudImageDiffParser",mediaType + " 上报空数据统计，分子，场景：" + scene);
            }
            KernelLog.d("CloudImageDiffParser",mediaType + " 上报空数据统计，分母");
        }
    }

    /**
     * Reports end-to-end time from the newest server mtime to now, plus 500 ms. Example: now
     * 1,000,000 ms and mtime 990 s gives 990,000 ms and a duration of 10,500. costLogged is set
     * only when this duration is positive, so the client cost may be reported again on later pages
     * until then.
     */
    private void reportEndToEndCost(long mtime) {
        KernelLog.d("CloudImageDiffParser","统计端到端耗时:" + costLogged + "," + isDiffEnabled() + "," + mtime);
        if (!costLogged && isDiffEnabled() && mtime > 0) {
            long end = TimeUtils.getTime();
            long mtimeInMillis = mtime * 1000L;
            long duration = end - mtimeInMillis + 500L;
            if (duration > 0) {
                KernelLog.d("CloudImageDiffParser",mediaType + " 云图端到端耗时" + DiffTimes.formatDuration(duration) + ",场景：" + scene);
                String key = "";
                if ("image".equals(mediaType)) {
                    key = "image_diff_all_cost3";
                } else {
                    key = "video_diff_all_cost3";
                }
                // Marked online when the process launch time is earlier than the file's server
                // mtime.
                boolean isOnline = DiffTimes.getLaunchTime() < mtimeInMillis;
                KernelLog.d("CloudImageDiffParser","isOnline:" + isOnline + ",getLaunchTime:" + DiffTimes.getLaunchTime() + ",mtime:" + mtimeInMillis);
                CommonDBStatisticsProvider.getStatistics().recordEventValues(key, String.valueOf(duration), scene, String.valueOf(isOnline));
                costLogged = true;
            }
            if (startTime > 0) {
                duration = end - startTime + 500L;
                KernelLog.d("CloudImageDiffParser",mediaType + " 云图端上耗时" + DiffTimes.formatDuration(duration));
                String key = "";
                if ("image".equals(mediaType)) {
                    key = "image_diff_client_cost4";
                } else {
                    key = "video_diff_client_cost4";
                }
                CommonDBStatisticsProvider.getStatistics().recordEventValues(key, String.valueOf(duration), scene);
            }
        }
    }

    /**
     * Skewed when modifyTime is more than 1200 above serverMTime; for example 5000 against 3000
     * differs by 2000 and is skipped.
     */
    private boolean isServerTimeSkewed(CloudImageFileInfo cloudImageFileInfo) {
        return (cloudImageFileInfo.modifyTime - cloudImageFileInfo.serverMTime) > 1200L;
    }


}

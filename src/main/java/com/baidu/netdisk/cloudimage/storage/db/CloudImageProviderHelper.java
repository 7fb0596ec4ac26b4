/*
 * Turns CloudImageFileInfo records and tag lists into ContentValues and ContentProviderOperations
 * for the cloud image provider, for one account's bduss. Value builders return rows or operations,
 * and flushBatch applies a collected batch under CloudImageContract.authority. flushBatch clears
 * the list only when the batch succeeds and rethrows failures as JSONException. The cache, query
 * and delete helpers build their URIs from the bduss given to the constructor.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.cloudimage.io.model.CloudImageFileInfo;
import com.baidu.netdisk.cloudimage.io.model.ImageTag;
import com.baidu.netdisk.cloudimage.io.model.PoiResponse;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CloudImageProviderHelper {

    /**
     * Set once at construction. It is added to every URI this class builds itself, but
     * deleteByFsIds and buildTagOperations use the URI the caller passes in.
     */
    private final String bduss;

    public CloudImageProviderHelper(String bduss) {
        this.bduss = bduss;
    }

    /**
     * Every column is taken from newer; older is read only for fgid and is_optimal and may be
     * null.
     */
    public ContentValues toContentValues(CloudImageFileInfo newer, CloudImageFileInfo older) {
        ContentValues values = new ContentValues();
        values.put("fs_id", newer.fsId);

        values.put("country", newer.getCountry());
        values.put("province", newer.getProvince());
        values.put("city", newer.getCity());
        values.put("district", newer.getDistrict());
        values.put("street", newer.getStreet());
        values.put("formatted_address", newer.formattedAddress);

        values.put("year", newer.mYear);
        values.put("month", newer.mMonth);
        values.put("day", newer.mDay);
        values.put("date_taken", newer.getTakenTime());

        values.put("latitude", newer.latitude);
        values.put("longitude", newer.longitude);

        values.put("recovery", newer.recovery);
        values.put("action_year", newer.actionYear);
        values.put("action_month", newer.actionMonth);
        values.put("action_day", newer.actionDay);

        values.put("action_type", newer.actionType);
        values.put("ctimte", newer.createTime);

        values.put("client_ctime", newer.localCTime);
        values.put("client_mtime", newer.localMTime);

        values.put("file_md5", newer.md5);
        values.put("file_name", newer.filename);
        values.put("server_ctime", newer.serverCTime);
        values.put("server_mtime", newer.serverMTime);
        values.put("server_path", newer.path);
        values.put("file_size", newer.size);

        values.put("image_width", newer.getWidth());
        values.put("image_height", newer.getHeight());

        values.put("parent_path", newer.getParentPath());
        values.put("file_category", newer.category);
        values.put("duration", newer.duration);

        values.put("image_orientation", newer.orientation);
        values.put("face_info", newer.faceInfo);

        // Falls back to the older group id only when newer has none. If newer is empty and older
        // has g1, fgid is g1; if both are empty, fgid is put as an explicit null, which sets the
        // column to NULL on update instead of leaving it unchanged.
        if (!TextUtils.isEmpty(newer.groupFsid)) {
            values.put("fgid", newer.groupFsid);
        } else {
            values.put("fgid", (older != null) && !TextUtils.isEmpty(older.groupFsid) ? older.groupFsid : null);
        }
        // Values of zero or less count as unset. With newer 0 and older 2 the result is 2; with a
        // null older record the result is 0.
        if (newer.isOptimal > 0) {
            values.put("is_optimal", newer.isOptimal);
        } else {
            values.put("is_optimal", (older != null && older.isOptimal > 0) ? older.isOptimal : 0);
        }

        return values;
    }

    public void clearImageCache(Context context) {
        final Uri uri = CloudImageContract.CloudImageUris.getCacheUri(bduss);

        // Sends an insert with null values to the account's cache URI. What the insert does is
        // decided by the provider's handling of that URI.
        context.getContentResolver().insert(uri, null);
    }

    public void clearAlbumCache(Context context) {
        final Uri uri = CloudImageContract.CloudAlbumFiles.getAlbumCacheUri(bduss);

        context.getContentResolver().insert(uri, null);
    }

    public Pair<List<ContentValues>, List<ContentValues>> buildTagAndPersonValues(
            CloudImageFileInfo info, StringBuilder person, StringBuilder tag) {
        // Returns null, not an empty pair, when the file has no tags, so callers must check for
        // null.
        if (info.tags == null || info.tags.size() == 0) {
            return null;
        }

        List<ContentValues> tempPerosons = new ArrayList<ContentValues>();
        List<ContentValues> tempTags = new ArrayList<ContentValues>();
        for (ImageTag imageTag : info.tags) {
            // Tag type 3 becomes a person row and type 1 becomes a tag row. When a StringBuilder
            // is given for that type, the row is appended to it through CloudImageProvider and not
            // added to the list. For types 3, 1 and 2 with person null and tag non-null, the
            // person list gets one row, the tag list stays empty, and the tag builder grows once.
            if (imageTag.tagType == 3) { // 人物
                ContentValues item = new ContentValues();
                item.put("fs_id", info.fsId);
                item.put("person_id", imageTag.tagId);
                item.put("parent_path", info.getParentPath());

                if (person == null) {
                    tempPerosons.add(item);
                } else {
                    CloudImageProvider.buildPersonValue(person, item);
                }
            } else if (imageTag.tagType == 1) { // 标签
                ContentValues item = new ContentValues();
                item.put("fs_id", info.fsId);
                item.put("tag_id", imageTag.tagId);
                item.put("date_taken", info.getTakenTime());
                item.put("parent_path", info.getParentPath());

                if (tag == null) {
                    tempTags.add(item);
                } else {
                    CloudImageProvider.buildTagValue(tag, item);
                }
            } else {
                // Any other tag type is logged and dropped, so it produces no row.
                Logger2.d("CloudImageProviderHelper", "other tag");
            }
        }

        // First holds the person rows, second the tag rows. A list is empty whenever its builder
        // was non-null.
        return new Pair<List<ContentValues>, List<ContentValues>>(tempPerosons, tempTags);
    }

    public List<ContentValues> buildPoiValues(CloudImageFileInfo info, StringBuilder poi) {
        // Returns null for an empty POI list but an empty list when poi is non-null, so callers
        // can tell the two cases apart.
        if (CollectionUtils.isEmpty(info.poiList)) {
            return null;
        }

        List<ContentValues> values;
        List<ContentValues> temp = new ArrayList<ContentValues>();
        for (PoiResponse poiResponse : info.poiList) {
            values = poiResponse.toPoiTags(info.fsId, poi);
            // toPoiTags is called with the builder either way; its rows are kept only when no
            // builder was given.
            if (poi == null) {
                temp.addAll(values);
            }
        }

        return temp;
    }

    public ArrayList<ContentProviderOperation> buildTagOperations(Uri uri, ArrayList<ImageTag> tags) {
        // The delete is added before the inserts, and applyBatch runs them in that order, so the
        // batch replaces every row at uri with the given tags. A null or empty tag list returns no
        // operations at all, so the existing rows stay.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (tags == null || tags.size() == 0) {
            return operations;
        }

        // delete
        operations.add(ContentProviderOperation.newDelete(uri).build());

        // insert
        for (ImageTag tag : tags) {
            ContentValues values = new ContentValues();
            values.put("tag_id", tag.tagId);
            values.put("tag_name", tag.tagName);
            values.put("is_show", tag.isShow);
            values.put("is_modify", tag.isModify);
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }

        return operations;
    }

    public Cursor queryFileCursor(Context context, long fsId, String[] projections) {
        Uri uri = CloudImageContract.CloudImageUris.getCloudImageFilesUri(bduss);
        ContentResolver resolver = context.getContentResolver();
        if (projections == null) {
            projections = CloudImageContract.CloudImageFileQuery.projection;
        }

        // fsId is a long, so it is concatenated unquoted, for example fs_id=123. The returned
        // Cursor may be null and must be closed by the caller.
        String selection = "fs_id=" + fsId;
        return resolver.query(uri, projections, selection, null, null);
    }

    public boolean deleteByFsIds(ContentResolver resolver, Uri uri, List<Long> fsIds) {
        // For fsIds 1, 2 and 3 the selection is fs_id IN (1,2,3). The method returns true only if
        // at least one row was deleted.
        String temp = "(" + TextUtils.join(",", fsIds) + ")";
        String selection = "fs_id IN " + temp;

        return resolver.delete(uri, selection, null) > 0;
    }

    public boolean flushBatch(Context context, ArrayList<ContentProviderOperation> operations) throws JSONException {
        // An empty list returns false without calling the provider.
        if (operations.isEmpty()) {
            return false;
        }

        // 执行批量操作
        ContentProviderResult[] results = null;
        try {
            results = context.getContentResolver().applyBatch(CloudImageContract.authority, operations);
            // The list is cleared only after applyBatch succeeds. On failure the operations remain
            // for the caller, and the exception is rethrown as JSONException with the same
            // message.
            operations.clear();
        } catch (RemoteException e) {
            Logger2.e("CloudImageProviderHelper", "flush", e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            Logger2.e("CloudImageProviderHelper", "flush", e);
            throw new JSONException(e.getMessage());
        }
        // Reports true when the provider returned at least one result.
        return !(results == null || results.length == 0);
    }

    public void deletePersons(Context context) {
        Uri uri = CloudImageContract.Person.getPersonUri(bduss);
        try {
            // Deletes every person row for this account, since no selection is given. Any
            // exception is logged and not rethrown.
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            Logger2.e("CloudImageProviderHelper", e.getMessage(), e);
        }
    }

}

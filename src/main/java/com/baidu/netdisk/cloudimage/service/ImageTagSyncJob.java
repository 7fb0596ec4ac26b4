/*
 * Downloads the image tag list and replaces the tag table in two providers. Operations for the
 * main cloud image provider come from CloudImageProviderHelper, and those for the shared album
 * provider come from buildTagOperations here. The main batch is applied before the shared one, and
 * has_inserted_image_tags is set only after both succeed. Checked key-store, JSON and batch errors
 * are logged and leave the flag unset; the network RemoteException and IOException go to the
 * caller.
 */
package com.baidu.netdisk.cloudimage.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;

import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.ImageTag;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageProviderHelper;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.sharecloudimage.provider.ShareCloudImageUris;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 拉取图片标签组数据，插入数据库
 */
public class ImageTagSyncJob extends CloudImageBaseJob {

    @Override
    protected void execute() throws Exception {
        applyImageTags();
    }

    private void applyImageTags() throws RemoteException, IOException {
        try {
            CloudImageFetcher fetcher = new CloudImageFetcher(bduss, mUid);
            // The same list feeds both operation builders below.
            ArrayList<ImageTag> imageTags = fetcher.fetchImageTags(mContext);
            CloudImageProviderHelper helper = new CloudImageProviderHelper(bduss);
            ArrayList<ContentProviderOperation> mainOperations = helper.buildTagOperations(
                    CloudImageContract.Tags.getTagConfigUri(bduss), imageTags);
            ArrayList<ContentProviderOperation> shareOperations = buildTagOperations(
                    ShareCloudImageUris.buildTagConfigUri(bduss), imageTags);
            mContext.getContentResolver().applyBatch(CloudImageContract.AUTHORITY, mainOperations);
            // This runs after the main batch has been applied, so a failure here leaves the main
            // table updated and the flag unset.
            mContext.getContentResolver().applyBatch(ShareCloudImageUris.AUTHORITY, shareOperations);
            AppConfig.getInstance().putBoolean("has_inserted_image_tags", true);
            AppConfig.getInstance().commit();
        } catch (KeyManagementException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (KeyStoreException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (JSONException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (android.os.RemoteException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        } catch (OperationApplicationException e) {
            KernelLog.e("GetImageTagConfigJob", "", e);
        }
    }

    private ArrayList<ContentProviderOperation> buildTagOperations(Uri uri,
                                                                   ArrayList<ImageTag> tags) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A null or empty list yields no operations, so the existing rows are kept rather than
        // wiped.
        if (tags != null && tags.size() != 0) {
            // The delete comes first in the batch, so the inserts that follow replace the whole
            // table in one applyBatch call; 3 tags give 4 operations.
            operations.add(ContentProviderOperation.newDelete(uri).build());
            for (ImageTag tag : tags) {
                ContentValues values = new ContentValues();
                values.put("tag_id", tag.tagId);
                values.put("tag_name", tag.tagName);
                values.put("is_show", tag.isShow);
                ContentProviderOperation operation = ContentProviderOperation
                        .newInsert(uri).withValues(values).build();
                operations.add(operation);
            }
        }
        return operations;
    }

    protected ImageTagSyncJob() {
        super(null, null);
    }
}

/*
 * Writes and clears one account's notices and tips by sending operations to NoticeProvider. Each
 * URI carries the bduss given to the constructor, so the provider can refuse writes for an account
 * that is no longer signed in. Multi-table changes are built as ContentProviderOperation lists and
 * sent in one applyBatch call. Single-table changes go straight through the ContentResolver. Any
 * batch failure surfaces as a false return.
 */
package com.baidu.netdisk.account.overduestorage;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.baidu.netdisk.account.io.model.NoticePeriodBean;
import com.baidu.netdisk.account.io.model.ResidentNoticeBean;
import com.baidu.netdisk.account.io.model.UserNoticeBean;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeProviderHelper {
    private static final String TAG = "NoticeProviderHelper";

    /**
     * Sent as the bduss query parameter of every URI this helper builds.
     */
    protected String bduss;

    public NoticeProviderHelper(final String bduss) {
        this.bduss = bduss;
    }

    /**
     * Rebuilds stored notices from a server list in one batch. It deletes all notices, writes each
     * bean's quota and resident tips, then inserts only the bean with the largest msgTime. Ties
     * keep the earlier bean, so times 5, 9, 9 store the first 9. Returns false for an empty list
     * or a failed batch.
     */
    public boolean replaceNotices(final Context context, final List<UserNoticeBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        ArrayList<ContentProviderOperation> mOperations = new ArrayList<>();
        mOperations.add(buildDeleteNoticeOperation());
        UserNoticeBean newestBean = null;
        for (UserNoticeBean bean : list) {
            if (newestBean == null || (newestBean.msgTime < bean.msgTime)) {
                newestBean = bean;
            }

            if (bean.quota != null) {
                // Each call begins with a delete of the whole quota table. When several beans
                // carry quota tips, only the last one's tips remain after the batch.
                addQuotaTipOperations(mOperations, bean.quota);
            }

            if (bean.residentNotice != null) {
                addResidentTipOperations(mOperations, bean.residentNotice);
            }
        }
        if (newestBean != null) {
            mOperations.add(buildNoticeInsert(newestBean));
        }
        try {
            return applyOperations(context, mOperations);
        } catch (JSONException e) {
            Logger2.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Sets every unread notice row to read; the row count returned by update is not used.
     */
    public void markNoticesRead(final Context context) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues(1);
        values.put("message_is_read", 1);
        context.getContentResolver().update(NoticeContract.NoticeTable.buildNoticeUri(bduss), values,
                "message_is_read=?",
                new String[]{String.valueOf(0)});
    }

    /**
     * Empties the notice, quota_tip and resident_tip tables in one batch; the coupon table is not
     * touched.
     */
    public boolean clearAll(final Context context) {
        if (context == null) {
            return false;
        }
        ArrayList<ContentProviderOperation> mOperations = new ArrayList<>(3);
        mOperations.add(buildDeleteNoticeOperation());

        mOperations.add(ContentProviderOperation.newDelete(NoticeContract.QuotaTipsTable
                .buildQuotaTipsUri(bduss)).build());

        mOperations.add(ContentProviderOperation.newDelete(NoticeContract.ResidentTipsTable
                .buildResidentTipsUri(bduss)).build());

        try {
            return applyOperations(context, mOperations);
        } catch (JSONException e) {

            Logger2.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Removes quota_tip rows of one type, such as 1 for the pre tip written by
     * addQuotaTipOperations. Resident tips are left alone.
     */
    public void deleteTipsByType(final Context context, int tipType) {
        if (context == null) {
            return;
        }
        Uri uri = NoticeContract.QuotaTipsTable.buildQuotaTipsUri(bduss);
        context.getContentResolver().delete(uri,
                "tip_type=" + tipType, null);
    }


    private ContentProviderOperation buildDeleteNoticeOperation() {
        return ContentProviderOperation.newDelete(NoticeContract.NoticeTable.buildNoticeUri(bduss)).build();
    }

    /**
     * Appends a delete of all quota tips, then one insert for each non-null period, typed 0 for
     * current, 1 for pre and 2 for past. UNIQUE(tip_type) keeps at most one row per type.
     */
    private void addQuotaTipOperations(ArrayList<ContentProviderOperation> mOperations, ResidentNoticeBean bean) {
        Uri quotaTipsUri = NoticeContract.QuotaTipsTable.buildQuotaTipsUri(bduss);
        mOperations.add(ContentProviderOperation.newDelete(quotaTipsUri).build());

        final int TYPE_CURRENT = 0;
        final int TYPE_PRE = 1;
        final int TYPE_PAST = 2;

        if (bean.residentCurrent != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentCurrent, TYPE_CURRENT));
        }

        if (bean.residentPre != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentPre, TYPE_PRE));
        }

        if (bean.residentPast != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentPast, TYPE_PAST));
        }
    }

    /**
     * Same sequence as addQuotaTipOperations, aimed at the resident_tip table.
     */
    private void addResidentTipOperations(ArrayList<ContentProviderOperation> mOperations, ResidentNoticeBean bean) {
        Uri quotaTipsUri = NoticeContract.ResidentTipsTable.buildResidentTipsUri(bduss);
        mOperations.add(ContentProviderOperation.newDelete(quotaTipsUri).build());

        final int TYPE_CURRENT = 0;
        final int TYPE_PRE = 1;
        final int TYPE_PAST = 2;

        if (bean.residentCurrent != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentCurrent, TYPE_CURRENT));
        }

        if (bean.residentPre != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentPre, TYPE_PRE));
        }

        if (bean.residentPast != null) {
            mOperations.add(buildTipInsert(quotaTipsUri, bean.residentPast, TYPE_PAST));
        }
    }

    /**
     * message_is_read is left out, so the column default stores the notice as unread.
     */
    private ContentProviderOperation buildNoticeInsert(UserNoticeBean bean) {

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(NoticeContract
                .NoticeTable.buildNoticeUri(bduss));

        builder.withValue("notice_title", bean.mTitle)
                .withValue("notice_content", bean.mNotice)
                .withValue("notice_pic_url", bean.pictureUrl)
                .withValue("notice_state", bean.state)
                .withValue("redirect_title", bean.redirectContent)
                .withValue("redirect_url", bean.mRedirectUrl)
                .withValue("message_time", bean.msgTime)
                .withValue("message_end_time", bean.msgEndTime)
                .withValue("message_type", bean.mMsgType);
        return builder.build();
    }

    /**
     * typeCurrent is written as tip_type and decides which of the three type slots the row fills.
     */
    private ContentProviderOperation buildTipInsert(Uri quotaTipsUri, NoticePeriodBean bean, int typeCurrent) {

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(quotaTipsUri);
        builder.withValue("tip_notice", bean.mNotice)
        .withValue("tip_type", typeCurrent)
        .withValue("start_time", bean.mStartTime)
        .withValue("end_time", bean.mEndTime)
        .withValue("redirect_url", bean.mRedirectUrl);

        return builder.build();
    }

    /**
     * Returns false for an empty list, and true when applyBatch yields at least one result. The
     * list is cleared only after a successful batch. Remote and SQLite exceptions, the
     * OperationApplicationException thrown by onBeforeApply after sign-out, and any other
     * exception are logged. Each is rethrown as JSONException, so callers catch one type.
     */
    private boolean applyOperations(Context context, ArrayList<ContentProviderOperation> mOperations) throws JSONException {
        if (mOperations.isEmpty()) {
            return false;
        }

        ContentProviderResult[] results = null;
        try {
            results = context.getContentResolver().applyBatch(NoticeContract.AUTHORITY,
                    mOperations);
            mOperations.clear();
        } catch (RemoteException e) {
            Logger2.e(TAG, "flush", e);
            throw new JSONException(e.getMessage());
        } catch (SQLiteException e) {
            Logger2.e(TAG, "flush", e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            Logger2.e(TAG, "flush", e);
            throw new JSONException(e.getMessage());
        } catch (Exception e) {
            Logger2.e(TAG, "flush", e);
            throw new JSONException(e.getMessage());
        }

        return results != null && results.length != 0;
    }
}

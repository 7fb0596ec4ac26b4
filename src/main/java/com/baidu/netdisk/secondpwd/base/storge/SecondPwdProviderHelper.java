/*
 * Writes and deletes the second-password user_info rows for one account through the content
 * provider, addressing them with the bduss fixed at construction. saveUserInfo queues a delete of
 * the account's rows followed by an insert. It hands both to applyOperations as a single
 * applyBatch call, which logs provider failures and rethrows them as JSONException. deleteUserInfo
 * sends its own one-operation batch and lets provider exceptions reach the caller instead.
 */
package com.baidu.netdisk.secondpwd.base.storge;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.secondpwd.base.network.model.UserInfoSecondPwd;

import java.util.ArrayList;

import org.json.JSONException;

public class SecondPwdProviderHelper {

    protected String bduss;

    public SecondPwdProviderHelper(String bduss) {
        this.bduss = bduss;
    }

    public void saveUserInfo(Context context, UserInfoSecondPwd userInfo) throws JSONException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Uri uri = SecondPwdContract.UserInfo.getUserInfoUri(bduss);

        // The delete always runs first, so rows already stored under this bduss go before the new
        // one is inserted. A null userInfo leaves only the delete, which clears the account's
        // info.
        ops.add(ContentProviderOperation.newDelete(uri).build());
        if (userInfo != null) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue("safe_box_dir", userInfo.safeBoxDir);
            builder.withValue("card_package_dir", userInfo.cardPackageDir);
            builder.withValue("email", userInfo.mail);
            builder.withValue("mobile", userInfo.mobile);
            builder.withValue("init_status", userInfo.init);
            builder.withValue("face_id_init_status", userInfo.faceIdInit);
            ops.add(builder.build());
        }

        applyOperations(context, ops);
    }

    /**
     * Returns the row count the delete reported, or -1 if the batch returned no results.
     * android.os.RemoteException and OperationApplicationException propagate unchanged.
     */
    public int deleteUserInfo(Context context) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(1);
        ContentProviderOperation op = ContentProviderOperation
                .newDelete(SecondPwdContract.UserInfo.getUserInfoUri(bduss)).build();
        ops.add(op);
        ContentProviderResult[] results = context.getContentResolver().applyBatch(
                SecondPwdContract.AUTHORITY, ops);
        if (results.length > 0) {
            return results[0].count;
        }
        return -1;
    }

    /**
     * Returns false without contacting the provider when ops is empty, and otherwise true if the
     * batch returned any result. The list is cleared only after a successful batch, so on failure
     * it still holds the queued operations.
     */
    protected boolean applyOperations(Context context, ArrayList<ContentProviderOperation> ops)
            throws JSONException {
        if (ops.isEmpty()) {
            return false;
        }

        ContentProviderResult[] results;
        try {
            results = context.getContentResolver()
                    .applyBatch(SecondPwdContract.AUTHORITY, ops);
            ops.clear();
        } catch (RemoteException e) {
            Logger2.e("SecondPwdProviderHelper", "flush", e);
            throw new JSONException(e.getMessage());
        } catch (SQLiteException e) {
            Logger2.e("SecondPwdProviderHelper", "flush", e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            Logger2.e("SecondPwdProviderHelper", "flush", e);
            throw new JSONException(e.getMessage());
        }

        return results != null && results.length != 0;
    }
}

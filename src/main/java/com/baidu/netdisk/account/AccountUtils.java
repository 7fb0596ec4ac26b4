/*
 * Holds the signed-in account's credentials and profile in one lazily created singleton, mirrors
 * them into AccountDao storage and announces changes with package-scoped broadcasts. The
 * constructor loads the stored account, moving a session found only in legacy ConfigStore keys
 * into storage. Login fills fields from an AuthBean and commits them, then refreshes
 * lock-password, personal-page and cloud-profile state from storage before sending ACTION_LOGIN.
 * Logout clears storage and fields before sending ACTION_LOGOUT. Cloud profile values are also
 * posted to four LiveData objects so observers follow login, logout and profile updates.
 */
package com.baidu.netdisk.account;

import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.baidu.netdisk.account.model.AuthBean;
import com.baidu.netdisk.account.model.CloudUserInfoBean;
import com.baidu.netdisk.account.model.PersonalInfoBanInfo;
import com.baidu.netdisk.account.storage.AccountDao;
import com.baidu.netdisk.component.account.AccountMgr;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.async.CompatAsyncTask;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.file.PathUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-constructed instance.
     */
    private static volatile AccountUtils instance;
    /**
     * Shared by all callers; set only through setAppInfo and null until it is called.
     */
    private static String clientId;
    private static String clientSecret;
    private static String clientToken;
    private String userName;
    private String mUid;
    private String bduss;
    private String stoken;
    private String pToken;
    private String authCode;
    private String weakPass;
    private String osType;
    private String osSex;
    private String osHeadurl;
    private String osIsBinded;
    private String osUsername;
    private String accountType;
    private String firstLogin;
    private long cloudUk;
    private String cloudUName;
    private String cloudNickName;
    private String cloudAvatarUrl;
    private String personalPageUk;
    private int mWidgetId;
    private int mUserLabel;
    private String mWidgetUrl;
    /**
     * Public mutable statics that outside code reads and writes; nothing in this class changes
     * them after their initial values.
     */
    public static AuthType authType = AuthType.BDUSS;
    public static int loginSource = 0;
    public static boolean loginBlocked = false;
    public static boolean syncing = false;
    /**
     * Set by logout and never reset in this class; applyLogin resets loggedOut instead.
     */
    private boolean loggedOutFlag = false;//退出登录标志
    private boolean pendingLogout = false;
    private boolean vipFlag;
    private boolean cloudBound;

    /**
     * Reset to 0 on every applyLogin; nothing else here reads or changes it.
     */
    private int loginEpoch = 0;

    private PersonalInfoBanInfo banInfo;

    /**
     * Written with postValue, so updates from background threads reach observers on the main
     * thread, and only the latest value arrives if several are posted quickly.
     */
    MutableLiveData<String> avatarLiveData = new MutableLiveData<>();
    MutableLiveData<String> nameLiveData = new MutableLiveData<>();
    MutableLiveData<String> nickLiveData = new MutableLiveData<>();
    MutableLiveData<Long> ukLiveData = new MutableLiveData<>();

    private boolean loggedOut = false;
    private boolean initialized = false;
    /**
     * Written through setPendingFlag; atomic so it can be set from any thread without locking.
     */
    private AtomicBoolean pendingFlag = new AtomicBoolean(false);

    private final AccountDao accountStorage;

    /**
     * Loading runs inside the constructor, so the first getInstance call performs the storage
     * query on the calling thread.
     */
    private AccountUtils() {
        accountStorage = new AccountDao();
        loadAccount();
    }

    /**
     * 登录模板名, 未配置 passport_tpl 时使用.
     */
    public static String getDefaultTplName() {
        return "netdisk";
    }

    /**
     * 登录服务分配的 appid 与 key, 存于 ConfigStore (passport_appid / passport_key).
     */
    public static String getPassportAppId() {
        return ConfigStore.getInstance().getString("passport_appid", "1");
    }

    public static String getPassportKey() {
        return ConfigStore.getInstance().getString("passport_key", "");
    }

    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static AccountUtils getInstance() {
        if (instance == null) {
            synchronized (AccountUtils.class) {
                if (instance == null) {
                    instance = new AccountUtils();
                }
            }
        }
        return instance;
    }

    /** The signed-in account (the same instance as getInstance()). */
    public static AccountUtils getAccount() {
        return getInstance();
    }

    /** The signed-in account's info (the same instance as getInstance()). */
    public static AccountUtils getAccountInfo() {
        return getInstance();
    }

    public void login(AuthBean authBean) {
        applyLogin(authBean, true);
    }

    /**
     * flagType chooses whether ACTION_LOGIN is broadcast; login passes true. A null authBean
     * returns before any state changes.
     */
    public void applyLogin(AuthBean authBean, boolean flagType) {
        if (authBean == null) {
            Logger2.e("AccountUtils", "authBean is null !");
            return;
        }
        loggedOut = false;
        // fillFromAuthBean commits to storage only when the bean carries a non-empty bduss, and
        // the reads that follow are keyed by the mUid it just set.
        fillFromAuthBean(authBean);
        // Must run before refreshVipStatus, which forces cloudBound to false whenever the
        // lock-password flag is off.
        refreshCloudBound();
        refreshVipStatus();
        loadPersonalPageUk();
        loadCloudUserInfo();
        loginEpoch = 0;
        if (flagType) {
            Logger2.i("AccountUtil", "send login broadcast");
            Intent intent = new Intent("com.baidu.netdisk.ACTION_LOGIN");
            // The second argument of sendBroadcast is the receiver permission, so only receivers
            // in this package holding the permission named by AccountMgr's token get the intent.
            intent.setPackage(BaseApplication.getInstance().getPackageName());
            BaseApplication.getInstance().sendBroadcast(intent,
                    AccountMgr.INSTANCE.getToken());
        }
        Logger2.d("AccountUtils", "Send ACTION_LOGIN");
    }

    public void logout(Context context) {
        // The stored login and the fields are cleared before the broadcast, so when ACTION_LOGOUT
        // goes out getUserName is already null and isLogin already false.
        accountStorage.clearCurrentLogin(context);
        loggedOutFlag = true;
        clearValue();
        // clearValue leaves cloudBound and vipFlag as they are, so they are reset here.
        cloudBound = false;
        vipFlag = false;
        loggedOut = true;
        Intent intent = new Intent("com.baidu.netdisk.ACTION_LOGOUT");
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        BaseApplication.getInstance().sendBroadcast(intent,
                AccountMgr.INSTANCE.getToken());
        Logger2.d("AccountUtils", "Send ACTION_LOGOUT");
    }

    /*
     * 判断是否登录
     */
    public boolean isLogin() {
        // A non-empty bduss counts as logged in unless it is the ANONYMOUS marker; a null or empty
        // bduss is always logged out.
        if (!TextUtils.isEmpty(bduss) && !isAnonymous()) {
            return true;
        }
        return false;
    }

    public String getBduss() {
        return bduss;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    public String getStoken() {
        return stoken;
    }

    public String getPToken() {
        // Only whether the token is empty is logged, never its value.
        Logger2.i("AccountUtils", "pToken empty:" + TextUtils.isEmpty(pToken));
        return pToken;
    }

    public void setPToken(String pToken) {
        Logger2.i("AccountUtils", "pToken empty:" + TextUtils.isEmpty(pToken));
        this.pToken = pToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getOsType() {
        return osType;
    }

    /**
     * osType must be numeric: a non-digit value makes parseInt throw NumberFormatException.
     * Example: "2" returns true, "3" returns false, null or empty returns false.
     */
    public boolean isThirdAccount() {
        if (!TextUtils.isEmpty(osType)) {
            int type = Integer.parseInt(osType);
            if (type == 15
                    || type == 1
                    || type == 2
                    || type == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty when not logged in; otherwise the user name, or KEY_LAST_LOGIN_VALUE from ConfigStore
     * when that is empty, and for accountType "1" a non-empty osUsername replaces either.
     */
    public String getLoginAccountName() {
        String name = "";
        if (isLogin()) {
            name = getUserName();
            if (TextUtils.isEmpty(name)) {
                name =
                ConfigStore.getStore().getString("KEY_LAST_LOGIN_VALUE", "");
            }
            if (accountType != null && accountType.equals("1")) {
                String osUsername2 = osUsername;
                if (!TextUtils.isEmpty(osUsername2)) {
                    name = osUsername2;
                }
            }
        }
        return name;
    }

    public boolean isAnonymous() {
        return "ANONYMOUS".equals(bduss);
    }

    /**
     * A null cursor leaves the fields unchanged and returns. With no stored row, a session kept
     * only in ConfigStore keys is migrated: with a bduss but no uid and an existing
     * globalbaidunetdisk.ini, all local account data is wiped; with a uid, the values are
     * committed to storage in the background. Whenever account_bduss exists, the old keys are then
     * removed by a second background task.
     */
    public void loadAccount() {
        Logger2.d("AccountUtils", "init account " + userName);
        Cursor cursor = accountStorage.queryAllAccounts();
        if (cursor == null) {
            return;
        }
        // Only the first row is used, even when the query returns several.
        boolean loaded = cursor.moveToFirst();
        if (loaded) {
            fillFromCursor(cursor);
        } else {
            if (ConfigStore.getStore().has("account_bduss")) {
                loadFromPreferences();
                if (!TextUtils.isEmpty(bduss)) {
                    if (TextUtils.isEmpty(mUid)) {
                        String dataDir = BaseApplication.getInstance()
                                .getApplicationInfo().dataDir;
                        File file = new File(
                                PathUtils.join(dataDir, "shared_prefs"),
                                "globalbaidunetdisk.ini");
                        // Deletes the ini file, the in-memory fields, every ConfigStore entry and
                        // the yidisk.db database; when the file is absent nothing is wiped and the
                        // loaded values stay in memory.
                        if (file.exists()) {
                            file.delete();
                            clearValue();
                            ConfigStore.getStore().clearAll();
                            BaseApplication.getInstance().deleteDatabase(
                                    "yidisk.db");
                        }
                    } else {
                        // Committed off the calling thread; commit is synchronized and reads the
                        // fields just loaded.
                        new CompatAsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                commit();
                                return null;
                            }
                        }.execute((Void) null);
                    }
                }
                // Runs whether or not a bduss was found, so the old keys are removed even when
                // nothing was migrated; commit reads fields, not these keys, so removing them does
                // not change what it stores.
                new CompatAsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        clearLoginKeys();
                        return null;
                    }

                    private void clearLoginKeys() {
                        ConfigStore.getStore().remove("account_name");
                        ConfigStore.getStore().remove("account_uid");
                        ConfigStore.getStore().remove("account_bduss");
                        ConfigStore.getStore().remove("account_ptoken");
                        ConfigStore.getStore().remove("account_stoken");
                        ConfigStore.getStore().remove("account_auth");
                        ConfigStore.getStore().remove("account_weakpass");
                        ConfigStore.getStore().remove("account_os_type");
                        ConfigStore.getStore().remove("account_os_sex");
                        ConfigStore.getStore().remove(
                                "account_os_headurl");
                        ConfigStore.getStore().remove(
                                "account_os_is_binded");
                        ConfigStore.getStore().remove(
                                "account_os_username");
                        ConfigStore.getStore().remove("account_type");
                        // Matches the key read in loadFromPreferences; commit stores first-login
                        // under is_first_login instead.
                        ConfigStore.getStore().remove("frist_login");
                        ConfigStore.getStore().commit();
                    }
                }.execute((Void) null);
                Logger2.d("AccountUtils", "oldBduss = null,mUserName="
                        + userName);
            }
        }

        cursor.close();
        Logger2.d("AccountUtils", "init2 account" + userName);
    }

    /**
     * Reads by fixed column positions, so the projection from queryAllAccounts must keep this
     * order; only personal_page_uk is looked up by name. An os type of 0 becomes null, so
     * isThirdAccount reports false for it.
     */
    private void fillFromCursor(Cursor cursor) {
        bduss = cursor.getString(3);
        userName = cursor.getString(2);
        mUid = cursor.getString(1);
        authCode = cursor.getString(4);
        pToken = cursor.getString(5);
        weakPass = cursor.getString(7);
        int type = cursor.getInt(9);
        if (type == 0) {
            osType = null;
        } else {
            osType = String.valueOf(type);
        }
        osSex = cursor.getString(10);
        osHeadurl = cursor.getString(11);
        osIsBinded = String.valueOf(cursor.getInt(8));
        osUsername = cursor.getString(12);
        accountType = String.valueOf(cursor.getInt(13));
        firstLogin = String.valueOf(cursor.getInt(14));

        // vipFlag is true only when column 17 equals 1; cloudBound is true whenever column 15
        // holds a non-empty string.
        vipFlag = 1 == cursor.getInt(17);
        cloudBound = !TextUtils.isEmpty(cursor.getString(15));

        personalPageUk = cursor.getString(cursor.getColumnIndex("personal_page_uk"));
        cloudUk = cursor.getLong(28);
        cloudUName = cursor.getString(29);
        cloudNickName = cursor.getString(30); // 云端昵称
        cloudAvatarUrl = cursor.getString(32);
        mWidgetUrl = cursor.getString(35);
        mWidgetId = cursor.getInt(36);
        mUserLabel = cursor.getInt(37);
        avatarLiveData.postValue(cloudAvatarUrl);
        nameLiveData.postValue(cloudUName);
        ukLiveData.postValue(cloudUk);
        nickLiveData.postValue(cloudNickName);
    }

    /**
     * Restores the legacy keys as Strings, with null for any missing key; stoken and the cloud
     * profile are not kept under these keys.
     */
    private void loadFromPreferences() {
        bduss = ConfigStore.getStore().getString("account_bduss", null);
        userName = ConfigStore.getStore().getString("account_name", null);
        mUid = ConfigStore.getStore().getString("account_uid", null);
        authCode = ConfigStore.getStore().getString("account_auth", null);
        pToken = ConfigStore.getStore().getString("account_ptoken", null);
        weakPass = ConfigStore.getStore().getString("account_weakpass", null);
        osType = ConfigStore.getStore().getString("account_os_type", null);
        osSex = ConfigStore.getStore().getString("account_os_sex", null);
        osHeadurl = ConfigStore.getStore().getString(
                "account_os_headurl", null);
        osIsBinded = ConfigStore.getStore().getString(
                "account_os_is_binded", null);
        osUsername = ConfigStore.getStore().getString(
                "account_os_username", null);
        accountType = ConfigStore.getStore().getString("account_type", null);
        firstLogin = ConfigStore.getStore().getString("frist_login", null);
    }

    /**
     * Resets credentials, profile and ban info and posts null to the LiveData observers; vipFlag,
     * cloudBound, the widget fields and the user label keep their values.
     */
    private void clearValue() {
        bduss = null;
        userName = null;
        mUid = null;
        authCode = null;
        stoken = null;
        pToken = null;
        weakPass = null;
        osType = null;
        osSex = null;
        osHeadurl = null;
        osIsBinded = null;
        osUsername = null;
        accountType = null;
        firstLogin = null;
        personalPageUk = null;
        cloudUName = null;
        cloudAvatarUrl = null;
        cloudNickName = null;
        cloudUk = 0;
        banInfo = null;
        avatarLiveData.postValue(null);
        nameLiveData.postValue(null);
        ukLiveData.postValue(null);
        nickLiveData.postValue(null);
    }

    /**
     * Synchronized so two commits never run switchCurrentAccount at the same time.
     */
    private synchronized void commit() {
        Logger2.d("AccountUtils", "account commit");
        Bundle params = new Bundle();
        // Empty values are left out of the bundle rather than written as empty strings.
        if (!TextUtils.isEmpty(userName)) {
            params.putString("account_name", userName);
        }
        if (!TextUtils.isEmpty(mUid)) {
            params.putString("account_uid", mUid);
        }
        if (!TextUtils.isEmpty(bduss)) {
            params.putString("account_bduss", bduss);
        }
        if (!TextUtils.isEmpty(pToken)) {
            params.putString("account_ptoken", pToken);
        }
        if (!TextUtils.isEmpty(authCode)) {
            params.putString("account_auth", authCode);
        }
        if (!TextUtils.isEmpty(weakPass)) {
            params.putString("account_weakpass", weakPass);
        }
        // Numeric fields go in as ints; a value with any non-digit, such as "-1" or "1a", is
        // dropped instead of reaching parseInt.
        if (!TextUtils.isEmpty(osType) && TextUtils.isDigitsOnly(osType)) {
            params.putInt("account_os_type", Integer.parseInt(osType));
        }
        if (!TextUtils.isEmpty(osSex)) {
            params.putString("account_os_sex", osSex);
        }
        if (!TextUtils.isEmpty(osHeadurl)) {
            params.putString("account_os_headurl", osHeadurl);
        }
        if (!TextUtils.isEmpty(osIsBinded) && TextUtils.isDigitsOnly(osIsBinded)) {
            params.putInt("account_os_is_binded", Integer.parseInt(osIsBinded));
        }
        if (!TextUtils.isEmpty(osUsername)) {
            params.putString("account_os_username", osUsername);
        }
        if (!TextUtils.isEmpty(accountType) && TextUtils.isDigitsOnly(accountType)) {
            params.putInt("account_type", Integer.parseInt(accountType));
        }
        if (!TextUtils.isEmpty(firstLogin) && TextUtils.isDigitsOnly(firstLogin)) {
            // Stored under is_first_login, not the frist_login ConfigStore key.
            params.putInt("is_first_login", Integer.parseInt(firstLogin));
        }
        // Storage failures are only logged: the in-memory fields keep the new values even when the
        // stored account was not updated.
        try {
            accountStorage.switchCurrentAccount(params);
        } catch (RemoteException e) {
            Logger2.e("AccountUtils", "", e);
        } catch (OperationApplicationException e) {
            Logger2.e("AccountUtils", "", e);
        } catch (IllegalArgumentException e) {
            Logger2.w("AccountUtils", "", e);
        } catch (SQLException e) {
            Logger2.e("AccountUtils", "", e);
        }
    }

    /**
     * authCode and weakPass are cleared because the bean carries neither; a bean without a bduss
     * updates memory but skips the commit.
     */
    private void fillFromAuthBean(AuthBean authBean) {
        if (authBean != null) {
            userName = authBean.passportUname;
            mUid = authBean.bduid;
            authCode = null;
            weakPass = null;
            osType = authBean.osType;
            osSex = authBean.osSex;
            osHeadurl = authBean.osHeadurl;
            osIsBinded = String.valueOf(authBean.isBinded);
            osUsername = authBean.osUsername;
            accountType = authBean.accountType;
            firstLogin = authBean.firstLogin;
            bduss = authBean.bduss;
            stoken = authBean.stoken;
            pToken = authBean.pToken;
            if (!TextUtils.isEmpty(bduss)) {
                commit();
            }
        } else {
            Logger2.e("AccountUtils", "authBean is null !");
        }
    }

    /**
     * Storage is written first; the fields, LiveData and last-update time change only when that
     * write succeeds, so on failure the previous profile stays in memory.
     */
    public boolean updateCloudUserInfo(Context context, CloudUserInfoBean infoBean) {
        boolean result = accountStorage.updateCloudUserInfo(context,
                getUid(), infoBean);
        if (result) {
            cloudUk = infoBean.mUK;
            cloudUName = infoBean.mUName;
            cloudNickName = infoBean.mNickName;
            cloudAvatarUrl = infoBean.mAvatarUrl;
            mUserLabel = infoBean.mUserLabel;
            mWidgetId = infoBean.mWidgetId;
            mWidgetUrl = infoBean.mWidgetUrl;

            avatarLiveData.postValue(infoBean.mAvatarUrl);
            nameLiveData.postValue(infoBean.mUName);
            ukLiveData.postValue(infoBean.mUK);
            nickLiveData.postValue(cloudNickName);
            // Read back by getLastUpdatedTime.
            ConfigStore.getInstance().putLong("self_info_last_updated_time", System.currentTimeMillis());
            ConfigStore.getInstance().asyncCommit();
        }
        return result;
    }

    /**
     * 上次成功保存云端个人信息的时间 (毫秒), 从未保存过为 0.
     */
    public long getLastUpdatedTime() {
        return ConfigStore.getInstance().getLong("self_info_last_updated_time", 0L);
    }

    /**
     * Looks the profile up by the current mUid and reads columns by name; a missing row leaves the
     * fields as they were, and any exception is logged and swallowed.
     */
    private void loadCloudUserInfo() {
        Cursor cursor = accountStorage.queryCloudUserInfo(mUid);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // 从数据库初始化用户信息。
                cloudUk = cursor.getLong(cursor.getColumnIndex("uk"));
                cloudUName = cursor.getString(cursor.getColumnIndex("name"));
                cloudNickName = cursor.getString(cursor.getColumnIndex("nick_name")); // 云端昵称
                cloudAvatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
                mWidgetUrl = cursor.getString(cursor.getColumnIndex("widget_url"));
                mWidgetId = cursor.getInt(cursor.getColumnIndex("widget_id"));
                mUserLabel = cursor.getInt(cursor.getColumnIndex("user_label"));

                avatarLiveData.postValue(cloudAvatarUrl);
                nameLiveData.postValue(cloudUName);
                ukLiveData.postValue(cloudUk);
                nickLiveData.postValue(cloudNickName);

            }
        } catch (Exception e) {
            Logger2.e("AccountUtils", "initCloudUserInfo.e" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * getCloudUk, getUk and getTplOrToken all return the same uk, which is 0 until cloud info is
     * loaded and again after logout.
     */
    public long getCloudUk() {
        return cloudUk;
    }

    public long getUk() {
        return cloudUk;
    }

    /**
     * 签名用的账号数字标识（即 uk）
     */
    public long getTplOrToken() {
        return cloudUk;
    }

    public String getCloudUName() {
        return cloudUName;
    }

    /**
     * The nickname wins, then the cloud user name, then the login account name. Example: an empty
     * nickname with cloud name "abc" gives "abc"; both empty gives getLoginAccountName, which is
     * empty when logged out.
     */
    public String getDisplayName() {
        String netdiskName = cloudUName;
        if (TextUtils.isEmpty(netdiskName)) {
            netdiskName = getLoginAccountName();
        }
        if (!TextUtils.isEmpty(cloudNickName)) {
            return cloudNickName;
        }
        return netdiskName;
    }

    public String getCloudAvatarURL() {
        return cloudAvatarUrl;
    }

    public void setBanInfo(PersonalInfoBanInfo info) {
        banInfo = info;
    }
    /**
     * An empty mUid skips the lookup and keeps the previous flags. When the lock-password check is
     * off, cloudBound is forced to false even if refreshCloudBound had set it.
     */
    private void refreshVipStatus() {
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        vipFlag = accountStorage.isLockPasswordEnabled(mUid);
        if (!vipFlag) {
            cloudBound = false;
        }
    }

    private void refreshCloudBound() {
        // Unlike refreshVipStatus, runs even with a null or empty mUid; the result then depends on
        // how hasLockPassword treats that id.
        cloudBound = accountStorage.hasLockPassword(mUid);
    }


    /**
     * personalPageUk is replaced only when a row is found; otherwise the earlier value is kept.
     */
    private void loadPersonalPageUk() {
        Cursor cursor = accountStorage.queryPersonalPageInfo(mUid);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                this.personalPageUk = cursor.getString(
                        cursor.getColumnIndex("personal_page_uk"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Stored in statics shared by every caller, replacing any earlier values.
     */
    public static void setAppInfo(String appId, String appSecret,
                                  String appToken) {
        clientId = appId;
        clientSecret = appSecret;
        clientToken = appToken;
    }
    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static String getClientToken() {
        return clientToken;
    }

    /**
     * 登录认证的方式
     */
    public enum AuthType {
        BDUSS, AccessToken
    }

    public void setPendingFlag(boolean flag) {
        pendingFlag.set(flag);
    }

    /**
     * The new bduss is written to storage for the current uid first and taken into memory only on
     * success; nothing is committed or broadcast here.
     */
    public boolean updateBduss(Context context, String bduss) {
        boolean result = accountStorage.updateBduss(context, getUid(), bduss);
        if (result) {
            this.bduss = bduss;
        }
        return result;
    }
}

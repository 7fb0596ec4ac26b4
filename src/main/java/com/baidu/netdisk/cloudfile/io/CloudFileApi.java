/*
 * Builds and sends the client's cloud file requests: file diffs, quota, directory and category
 * listings, search, directory creation, offline tasks, folder marks and hidden flags. Most methods
 * build a URL, usually from PanUrls, plus a RequestParams set, turn them into NetworkRequest2
 * objects through the inherited fetch helpers, and run them with a new NetworkTask and a response
 * parser, so the parser decides what is returned. Parsers that write local data get the
 * ContentResolver and the inherited sessionKey. The cookie for the account is set in the
 * constructor, before any request is built.
 */
package com.baidu.netdisk.cloudfile.io;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.PanUrls;
import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.io.model.AddOrRemoveHiddenFilesResponse;
import com.baidu.netdisk.cloudfile.io.model.AlbumConfigureInformation;
import com.baidu.netdisk.cloudfile.io.model.CreateFileResponse;
import com.baidu.netdisk.cloudfile.io.model.GetDirectoryListResponse;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.baidu.netdisk.cloudfile.io.model.QuotaOverrunResponse;
import com.baidu.netdisk.cloudfile.io.model.SearchTermResponse;
import com.baidu.netdisk.cloudfile.io.model.TaskQuota;
import com.baidu.netdisk.cloudfile.io.parser.BatchMarkPropertyParser;
import com.baidu.netdisk.cloudfile.io.parser.CategoryFileListParser;
import com.baidu.netdisk.cloudfile.io.parser.CheckSpaceRecycledParser;
import com.baidu.netdisk.cloudfile.io.parser.CreateFileParser;
import com.baidu.netdisk.cloudfile.io.parser.CreateTaskParser;
import com.baidu.netdisk.cloudfile.io.parser.DiffParser;
import com.baidu.netdisk.cloudfile.io.parser.GetAlbumConfigureParser;
import com.baidu.netdisk.cloudfile.io.parser.QuotaOverrunParser;
import com.baidu.netdisk.cloudfile.io.parser.QuotaParser;
import com.baidu.netdisk.cloudfile.io.parser.SearchParser;
import com.baidu.netdisk.cloudfile.io.parser.SearchTermParser;
import com.baidu.netdisk.cloudfile.io.parser.TaskQuotaParser;
import com.baidu.netdisk.cloudfile.service.diff.DiffResponseParser;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffResponseReader;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.network.retrofit.JsonFetcher;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;
import com.baidu.netdisk.utils.hash.SignHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 处理云文件相关的IO操作。在MetaApi的基础上添加了一些虽然是元数据相关，但是逻辑比较复杂的API，比如获取文件夹下文件列表等
 **/
public class CloudFileApi extends CloudFileMetaApi {

    /**
     * Passes the BDUSS and uid to the base class, then sets the cookie that
     * CloudFileBaseCookieHolder keeps for this BDUSS.
     */
    public CloudFileApi(final String userBduss, final String uid) {
        super(userBduss, uid);
        setCookie(CloudFileBaseCookieHolder.getCookie().getCookieByBduss(userBduss));
    }

    /**
     * 获取文件差异列表。
     *
     * @param cursor 本地记录的删除文件时间
     * @param path  文件的本地路径
     */
    public Pair<String, Boolean> getFileDiff(final ContentResolver cr,
                                             String cursor, String path
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "filediff";
        final RequestParams params = new RequestParams();
        // An empty or null cursor is sent as the literal text null, so a first sync with cursor ""
        // sends cursor=null.
        params.appendParam("cursor", TextUtils.isEmpty(cursor) ? "null" : cursor);
        // The path is sent only for enterprise users with a non-empty path, but it is always
        // handed to DiffParser along with the resolver and session key.
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterpriseUser() && !TextUtils.isEmpty(path)) {
            params.appendParam("path", path);
        }
        final NetworkTask task = new NetworkTask();
        // The Pair comes from DiffParser; the unchecked cast depends on that parser producing a
        // Pair<String, Boolean>.
        return (Pair<String, Boolean>) task.execute(fetchGetWithFallback(url, params), new DiffParser(cr, sessionKey, path));
    }

    /**
     * 增加一个增强版的可以批量更新的GetFileDiff接口
     */
    public Pair<String, Boolean> getFileDiffByTime(final ContentResolver cr,
                                                   String cursor, String path, long expire
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "filediff";
        final RequestParams params = new RequestParams();
        params.appendParam("cursor", TextUtils.isEmpty(cursor) ? "null" : cursor);

        final NetworkTask task = new NetworkTask();

        // This uses the same endpoint and cursor rule as getFileDiff, but no path is ever sent to
        // the server. Path and expire go only to DiffResponseParser.
        return (Pair<String, Boolean>) task.execute(fetchGetWithFallback(url, params), new DiffResponseParser(cr, sessionKey, path, expire));
    }

    /**
     * 获取文件差异列表。(此接口按照批量去修改数据库)
     *
     * @param cursor 本地记录的删除文件时间
     */
    public Void batchFileDiff(String cursor, DiffResponseReader diffReader, boolean isPre
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        String url = PanUrls.getApiUrl() + "batch/filediff";
        final RequestParams params = new RequestParams();
        params.appendParam("cursor", TextUtils.isEmpty(cursor) ? "null" : cursor);

        // The requests are built before execution so that, when isPre is set, every one of them
        // can be flagged as a pre-request first.
        NetworkRequest2[] requests = fetchGetWithFallback(url, params);
        if (isPre) {
            for (NetworkRequest2 request : requests) {
                request.setPreRequest();
            }
        }

        // The reader's start time is stamped just before the requests run. A null reader skips the
        // stamp and is then passed to execute as the parser.
        if (diffReader != null) {
            diffReader.setStart(TimeUtils.getTime());
        }

        // Unlike the other calls, the task is built with an explicit 30000 argument. Since the
        // result is cast to Void, the method can only return null, and the diff data reaches the
        // caller through diffReader.
        final NetworkTask task = new NetworkTask(30000);
        return (Void) task.execute(requests, diffReader);
    }

    /**
     * 获取云端变化的文件列表。(此接口按照批量去修改数据库)
     *
     * @param cursor 本地记录的删除文件时间
     */
    public Pair<String, Boolean> searchContentDiff(final ContentResolver cr,
                                                   String cursor, String path, long expire
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        // Unlike the filediff calls, this uses the pan base URL and fetchWithFallback rather than
        // the GET variant. Cursor handling is the same, and path and expire go only to
        // DiffResponseParser.
        final String url = PanUrls.getPanBaseUrl() + "/richsearch/content/diff";
        final RequestParams params = new RequestParams();
        params.appendParam("cursor", TextUtils.isEmpty(cursor) ? "null" : cursor);

        final NetworkTask task = new NetworkTask();
        return (Pair<String, Boolean>) task.execute(fetchWithFallback(url, params), new DiffResponseParser(cr, sessionKey, path, expire));
    }

    /**
     * 获取配额信息。
     */
    public Quota getQuota(final boolean needRecycled, final String type, NetworkSpaceType spaceType)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "quota";
        // The last recycle-check time is kept in AppConfig and reads as -1 when it was never
        // stored. TimeUtils.isExpired decides whether checkrecycle is requested this time.
        long checkTime = AppConfig.getInstance().getLong("key_latest_check_space_recycle_time", -1L);
        boolean needCheckRecycle = TimeUtils.isExpired(checkTime);
        RequestParams params = new RequestParams();
        // When a check is due, checkrecycle=1 is added and the current time is committed before
        // the request runs, so the stored time is updated even if the request later fails.
        if (needCheckRecycle) {
            params.appendParam("checkrecycle", "1");
            AppConfig.getInstance().putLong("key_latest_check_space_recycle_time", TimeUtils.getTime());
            AppConfig.getInstance().commit();
        }
        // needquota=0 is added only when needRecycled is false.
        if (!needRecycled) {
            params.appendParam("needquota", "0");
        }

        // A null or empty type sends no extra_appid field.
        if (!TextUtils.isEmpty(type)) {
            params.appendParam("extra_appid", type);
        }

        NetworkTask task = new NetworkTask<Quota>();
        // Besides the parser, execute receives an empty string and the space type, in the same way
        // as getDirectoryList.
        return (Quota) task.execute(fetchGetWithFallback(url, params), new QuotaParser(), "", spaceType);
    }


    /**
     * Fetches refreshquota through JsonFetcher rather than NetworkTask and throws nothing. Any
     * exception is logged, and the result stays null when the fetch itself fails.
     */
    public Quota refreshQuota() {
        Quota quota = null;
        try {
            JsonFetcher<Quota> jsonFetcher = new JsonFetcher<>(PanUrls.getApiUrl());

            quota = jsonFetcher.fetchJson("refreshquota", Quota.class);
            Logger2.d("CloudFileApi", "refresh quota:" + quota.toString());
        } catch (Exception e) {
            Logger2.e("CloudFileApi", e.getMessage(), e);
        }

        return quota;
    }

    /**
     * 获取配额信息。
     *
     * @param safeBox  0表示不获取私密空间数据，1表示获取私密空间数据
     * @param calQuota 0表示不获取容量数据，1表示获取容量数据
     */
    public Quota getSafeBoxQuota(int safeBox, int calQuota)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "quota";
        RequestParams params = new RequestParams();
        // Both flags are sent as decimal text, so getSafeBoxQuota(1, 0) sends safe_box=1 and
        // cal_quota=0. Unlike getQuota, this adds no recycle check.
        params.appendParam("safe_box", new Integer(safeBox).toString());
        params.appendParam("cal_quota", new Integer(calQuota).toString());
        NetworkTask task = new NetworkTask<Quota>();

        return (Quota) task.execute(fetchGetWithFallback(url, params), new QuotaParser());
    }

    /**
     * 获取目录里的文件个数(只返回个数)。
     */
    public int getDirectoryCount(final String path, final int start,
                                 final int limit, final String order, final boolean recursion,
                                 boolean hasFileItem, IApiResultParseable<Integer> parser
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "list";
        final RequestParams params = new RequestParams();
        params.appendParam("dir", path);
        params.appendParam("start", String.valueOf(start));
        params.appendParam("limit", String.valueOf(limit));
        params.appendParam("order", order);
        // The recursion flag is sent as a desc parameter with a null value, the same valueless
        // form the other listings use for descending order.
        if (recursion) {
            params.appendParam("desc", null);
        }
        params.appendParam("preset", hasFileItem ? "1" : "0");

        // The caller's parser alone decides how the list response becomes a count.
        IApiResultParseable<Integer> fileParser = parser;
        final NetworkTask task = new NetworkTask();
        final Integer totalCount = (Integer) task.execute(fetchGetWithFallback(url, params),
                fileParser);
        // A null parse result is reported as an IOException instead of reaching the unboxing
        // below.
        if (totalCount == null) {
            throw new IOException("get result is null");
        }
        return totalCount.intValue();
    }

    /**
     * Requests one page of a category listing, with page, num, order and pri sent as text. desc is
     * sent valueless when true, and preset is sent as 1 or 0. The Integer count comes from a
     * CategoryFileListParser bound to the resolver and session key.
     */
    public int getCategoryCount(ContentResolver cr, final int category, final int page,
                                final int num, final String order, final boolean desc, final boolean preset,
                                final int pri) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        final String url = PanUrls.getApiUrl() + "categorylist";
        final RequestParams params = new RequestParams();

        params.appendParam("category", String.valueOf(category));
        params.appendParam("page", String.valueOf(page));
        params.appendParam("num", String.valueOf(num));
        params.appendParam("order", order);
        if (desc) {
            params.appendParam("desc", null);
        }
        params.appendParam("preset", preset ? "1" : "0");
        params.appendParam("pri", String.valueOf(pri));

        IApiResultParseable<Integer> fileParser = new CategoryFileListParser(cr, sessionKey);
        final NetworkTask task = new NetworkTask();
        final Integer totalCount = (Integer) task.execute(fetchGetWithFallback(url, params),
                fileParser);
        return totalCount.intValue();
    }

    /**
     * 获取目录里的文件列表。
     *
     * @param type spaceType
     * @param isCreater 是否群主
     * @param dir       路径
     * @param start     文件开始id
     * @param limit     文件条数
     * @param order     排序
     * @param preset    是否将预制文件夹排在前面
     */
    public GetDirectoryListResponse getDirectoryList(NetworkSpaceType type, String tocid,
                                                     boolean isCreater, final String dir, final int start,
                                                     final int limit, final String order, final boolean desc,
                                                     boolean preset, IApiResultParseable<GetDirectoryListResponse> parser
    ) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "list";
        final RequestParams params = new RequestParams();
        // When isCreater is true, folder=1 is sent.
        if (isCreater) {
            params.appendParam("folder", "1");
        }
        params.appendParam("dir", dir);
        params.appendParam("start", String.valueOf(start));
        params.appendParam("limit", String.valueOf(limit));
        params.appendParam("order", order);

        String urlTemp = url;
        // For enterprise space with a non-empty tocid, the id goes on the URL query as
        // tocid=<value> instead of into params. Every other space type leaves the URL unchanged.
        if (type == NetworkSpaceType.ENTERPRISE && !TextUtils.isEmpty(tocid)) {
            String uriWithcid = Uri.parse(urlTemp).buildUpon()
                    .appendQueryParameter("tocid", tocid)
                    .toString();
            urlTemp = uriWithcid;

        }

        if (desc) {
            params.appendParam("desc", null);
        }
        //get preset value
        String presetParam = preset ? "1" : "0";
        // preset true sends 1 and false sends 0.
        params.appendParam("preset", presetParam);

        IApiResultParseable<GetDirectoryListResponse> fileParser = parser;
        final NetworkTask task = new NetworkTask();
        return (GetDirectoryListResponse) task.execute(fetchGetWithFallback(urlTemp, params),
                fileParser, "", type);
    }

    /**
     * 搜索目录的文件列表。
     */
    public int searchFiles(String keys, final int category, final boolean recursive, final String dir, boolean recursion,
                           final int page, ContentResolver cr) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "search";
        final RequestParams params = new RequestParams();
        params.appendParam("key", keys);
        // A null dir is sent as an empty string, not omitted.
        params.appendParam("dir", TextUtils.isEmpty(dir) ? "" : dir);
        params.appendParam("category", String.valueOf(category));

        // recursion adds a valueless recursion field. recursive, page and category are also handed
        // to SearchParser, but page and recursive are not sent as request fields.
        if(recursion) {
            params.appendParam("recursion", null);
        }

        final NetworkTask task = new NetworkTask<Integer>();
        // The returned count comes from SearchParser, which also receives the resolver and session
        // key.
        return (Integer) task.execute(fetchGetWithFallback(url, params), new SearchParser(cr,
                sessionKey, category, recursive, page));
    }

    /**
     * 获取Nano搜索的结构化数据
     *
     * @param query " query nano", get "nano"
     */
    public SearchTermResponse getSearchTerms(String query, boolean isAuto)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getPanBaseUrl() + "/searchintent/querysplit";
        final RequestParams params = new RequestParams();
        params.appendParam("q", query);
        // isAuto adds from=auto; otherwise no from field is sent.
        if (isAuto) {
            params.appendParam("from", "auto");
        }

        final NetworkTask task = new NetworkTask<SearchTermResponse>();
        return (SearchTermResponse) task.execute(fetchGetWithFallback(url, params),
                new SearchTermParser());
    }

    /**
     * 创建目录。
     */
    public CreateFileResponse createDirectory(final String path, final long time,
                                              final List<String> blockList, boolean isOnline, NetworkSpaceType type, String tocid)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        // A directory is made through the create commit call, with a CreateFileParser bound to the
        // session key. The helper below fills in the fixed directory fields.
        return this.createFileWithParser(path, time, blockList, isOnline, new CreateFileParser(sessionKey), type, tocid);
    }

    private CreateFileResponse createFileWithParser(final String path, final long time,
                                                    final List<String> blockList, boolean isOnline, IApiResultParseable<CreateFileResponse> parser, NetworkSpaceType type, String tocid)
            throws KeyManagementException, UnrecoverableKeyException,
            UnsupportedOperationException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        // The query always starts with a=commit, and isOnline adds a bare norename flag after it.
        String url = PanUrls.getApiUrl() + "create?a=commit" + (isOnline ? "&norename" : "");
        final RequestParams params = new RequestParams();
        params.appendParam("path", path);
        // The entry is fixed as a directory of size 0, and one time string fills both local_ctime
        // and local_mtime, so time 1000 sends 1000 for each.
        params.appendParam("size", "0");
        params.appendParam("isdir", "1");
        String ctime = String.valueOf(time);
        params.appendParam("local_ctime", ctime);
        params.appendParam("local_mtime", ctime);

        // 企业空间
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprisePath(path)) {
            params.appendParam("product_type", "workspace");

        }


        // blockList is serialised as one JSON array string, so ["a","b"] is sent for two ids and
        // [] for an empty list.
        params.appendParam("block_list",
                new JSONArray(blockList).toString());
        // For enterprise space with a tocid, the id goes on the URL: as tocid for enterprise
        // users, otherwise as cid.
        if (type != null && type == NetworkSpaceType.ENTERPRISE && !TextUtils.isEmpty(tocid)) {
            if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterpriseUser()) {
                url = Uri.parse(url).buildUpon().appendQueryParameter("tocid", tocid).toString();
            } else {
                url = Uri.parse(url).buildUpon().appendQueryParameter("cid", tocid).toString();
            }
        }

        final NetworkTask<CreateFileResponse> task = new NetworkTask<CreateFileResponse>();
        // Unlike most read calls, this goes through fetchWithFallback, and the space type is
        // passed on to execute.
        return task.execute(fetchWithFallback(url, params), parser, "", type);
    }

    /**
     * 创建离线任务。
     */
    public void createTask(long timestamp, int type, String bduss)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "task/create";

        final RequestParams params = new RequestParams();
        // The same timestamp value is both signed here and sent as its own field just below.
        params.appendParam("sign",
                SignHelper.sign(buildSignContent(
                        timestamp, bduss)));
        params.appendParam("timestamp",
                String.valueOf(timestamp));
        params.appendParam("type", String.valueOf(type));

        NetworkTask task = new NetworkTask();
        // The CreateTaskParser result is not returned to the caller.
        task.execute(fetchGetWithFallback(url, params), new CreateTaskParser());
    }

    /**
     * 查询离线任务配额信息。
     */
    public TaskQuota getTaskQuota(boolean hasDetail)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getApiUrl() + "task/query";
        final RequestParams params = new RequestParams();
        params.appendParam("detail", hasDetail ? "1" : "0");

        NetworkTask task = new NetworkTask();
        // detail is sent as 1 or 0, and unlike createTask this query uses fetchWithFallback.
        return (TaskQuota) task.execute(fetchWithFallback(url, params),
                new TaskQuotaParser());
    }

    /**
     * 获取开启回收站的空间是否可用  （此接口需要异步调用）
     */
    public boolean checkSpace()
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {

        final String url = PanUrls.getApiUrl() + "space/check";

        final NetworkTask task = new NetworkTask();
        // Uses plain fetchGet with no parameters, and the Boolean from CheckSpaceRecycledParser is
        // unboxed to the return value.
        return (Boolean) task.execute(fetchGet(url), new CheckSpaceRecycledParser());
    }

    /**
     * Concatenates, with no separators, the lowercased MD5 of the BDUSS, the client type, the
     * device id, the version name and the timestamp. So an MD5 of abc, parts X, Y, Z and timestamp
     * 5 give abcXYZ5.
     */
    private String buildSignContent(final long timestamp,
                                    String bduss) {

        StringBuffer sb = new StringBuffer();
        String md5 = FileHashUtil.md5(bduss, true);
        // An empty MD5 is replaced by a fixed placeholder so the content never starts empty.
        if (TextUtils.isEmpty(md5)) {
            md5 = "NUHC";// 空MD5作为原始字串
        }
        // Lowercasing uses the device's default locale.
        String contentStr = sb.append(md5.toLowerCase(Locale.getDefault()))
                .append(RequestCommonParams.getClientType())
                .append(RequestCommonParams.getDeviceId())
                .append(ArchitectureConstants.VERSION_NAME).append(timestamp)
                .toString();

        // Only a fixed message is logged, never the sign content itself.
        Logger2.d("CloudFileApi", "sign content built");

        return contentStr;
    }

    /**
     * 文件夹属性设置
     *
     * @param fids 要设置属性的文件夹fsid列表
     * @param attr 文件夹属性
     */
    public boolean markDirs(Set<String> fids, int attr)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        final String url = PanUrls.getAipicUrl() + "dir/mark";
        Logger2.d("CloudFileApi", "url=" + url);
        // The fsid set is sent as one JSON array string, so the set {1, 2} becomes ["1","2"], in
        // the set's iteration order.
        JSONArray jsonArray = new JSONArray(fids);
        final RequestParams params = new RequestParams();
        params.appendParam("fid", jsonArray.toString());
        params.appendParam("attr", String.valueOf(attr));
        Logger2.d("CloudFileApi", "params=" + params.toString());

        final NetworkTask task = new NetworkTask();
        // The boolean comes from BatchMarkPropertyParser, sent through fetchWithFallback to the
        // aipic base URL.
        return (boolean) task.execute(fetchWithFallback(url, params), new BatchMarkPropertyParser());
    }

    /**
     * 获取相册升级配置信息
     *
     * @return AlbumConfigureInformation 相册配置结果
     */
    public AlbumConfigureInformation getAlbumConfigure()
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {

        final String url = PanUrls.getAipicUrl() + "image/config";

        final NetworkTask task = new NetworkTask();
        // No parameters are sent. The configuration comes from a plain fetchGet on the aipic base
        // URL and is parsed by GetAlbumConfigureParser.
        return (AlbumConfigureInformation) task.execute(fetchGet(url), new GetAlbumConfigureParser());
    }

    public QuotaOverrunResponse getCrossQuota() throws KeyManagementException, UnrecoverableKeyException,
            JSONException, NoSuchAlgorithmException,
            KeyStoreException, IOException, RemoteException {
        String url = PanUrls.getPanApiUrl() + "crossquota";
        RequestParams params = new RequestParams();
        // All four check flags are always set to 1 and the app id is added, so callers cannot
        // narrow which checks run.
        params.appendParam("checkexpire", String.valueOf(1));
        params.appendParam("checkfree", String.valueOf(1));
        params.appendParam("checkcross", String.valueOf(1));
        params.appendParam("checkuser", String.valueOf(1));

        params.appendParam("app_id", ArchitectureConstants.APP_ID);

        NetworkTask task = new NetworkTask();
        return (QuotaOverrunResponse) task.execute(fetchGetWithFallback(url, params), new QuotaOverrunParser());
    }

    public AddOrRemoveHiddenFilesResponse setHiddenFiles(int flag, String fsIds)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        // The endpoint is a fixed absolute URL rather than one from PanUrls, and the action is
        // chosen by the method=sethidden field.
        final String url = "https://pan.baidu.com/rest/2.0/xpan/multimedia";
        final RequestParams params = new RequestParams();
        params.appendParam("method", "sethidden");
        params.appendParam("flag", String.valueOf(flag));
        // fsIds is sent exactly as given, with no reformatting.
        params.appendParam("fs_ids", fsIds);
        final NetworkTask<AddOrRemoveHiddenFilesResponse> task = new NetworkTask<>();
        // ClassParser maps the response onto AddOrRemoveHiddenFilesResponse.
        return task.execute(fetchWithFallback(url, params), new ClassParser<AddOrRemoveHiddenFilesResponse>(AddOrRemoveHiddenFilesResponse.class));
    }
}

/*
 * Serves id requests inside the calling process. init hands initialize to config.workExecutor and
 * keeps its Future, and each public method first blocks on that Future through awaitInit, so State
 * is read only after initialization. initialize holds a cross-process file lock while it loads
 * trust subjects and builds id providers and channels. It filters both using JSON configs from the
 * primary subject and sorts the channels by priority. Unless "sids" is disabled, it also reads
 * each trusted package's id through the channels into an IdList, which requestId("sids") returns
 * as JSON.
 */
package com.baidu.helios.bridge.local;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.helios.bridge.BaseBridge;
import com.baidu.helios.channels.BaseChannel;
import com.baidu.helios.channels.ChannelFactory;
import com.baidu.helios.common.storage.HeliosStorage;
import com.baidu.helios.common.util.io.IoUtils;
import com.baidu.helios.ids.BaseIdProvider;
import com.baidu.helios.ids.IdProviderFactory;
import com.baidu.helios.trusts.zone.TrustSubject;
import com.baidu.helios.trusts.zone.TrustZone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在本进程内直接完成 id 请求的 BaseBridge 实现
 */
public class LocalBridge extends BaseBridge {
    private Context context;
    /**
     * Each init call replaces this as a whole. It is volatile so that a thread calling a public
     * method sees the State whose Future it then waits on.
     */
    private volatile State state;


    /**
     * Package names are compared exactly, so a null pkg matches nothing and returns false. If
     * initialization failed, awaitInit throws a RuntimeException, and that passes through this
     * method.
     */
    @Override
    public boolean isTrustedPackage(String pkg) {
        awaitInit();
        List<TrustSubject> subjects = state.trustSubjects.subjects;
        if (subjects != null) {
            for (TrustSubject subject : subjects) {
                if (subject.packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 同步请求 id
     *
     * @param key
     * @param options
     * @return
     */
    @Override
    public Result2 requestIdSync(String key, Bundle options) {
        awaitInit();
        // Ids are looked up by provider getName(). A key with no provider, including one removed
        // by its config, yields errCode -1 with no exception. The options Bundle is not read.
        BaseIdProvider provider = state.idProviders.get(key);
        if (provider != null) {
            return Result2.success(provider.getId());
        } else {
            return Result2.error(-1, null);
        }
    }

    /**
     * 异步请求 id，结果通过回调返回
     *
     * @param key
     * @param options
     * @param callback
     */
    @Override
    public void requestId(String key, Bundle options, final OnGetResultCallback<String> callback) {
        awaitInit();
        BaseIdProvider provider = state.idProviders.get(key);
        if (provider != null) {
            // The provider answers through ResultForwarder, which passes both outcomes to callback
            // unchanged, on whatever thread the provider uses.
            provider.requestId(new ResultForwarder<String>(callback));
        } else {
            // "sids" is served from the IdList built during initialization, not by a provider. The
            // IdList stays null when the primary subject's config disables "sids", and that case
            // is reported as error -1.
            if ("sids".equals(key)) {
                // The task is submitted to the same work executor that ran initialization, so the
                // callback runs later on a work-executor thread, not inside this call.
                config.workExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (state.idJson == null) {
                            callback.onError(-1, null, null);
                        } else {
                            String result = state.idJson.toJson();
                            callback.onResult(result, null);
                        }
                    }
                });
            } else {
                // Unknown keys also fail asynchronously, with code -1 and a null exception and
                // extra, matching the "sids" failure shape.
                config.workExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1, null, null);
                    }
                });
            }
        }
    }

    /**
     * init 初始化函数，把所有准备工作放到 workExecutor 中执行。
     * <p/>
     * 初始化工作会完成 Trust 元数据集合的产生，及其他初始化动作。因此在此类的所有方法中，必须加入 awaitInit 用来保证执行前
     * 初始化已经完成
     *
     * @param options
     */
    @Override
    public void init(Options options) {
        // init must follow setConfig, because config.context and config.workExecutor are read
        // here. A new State is created before the submit so that the returned Future can be stored
        // on it for awaitInit.
        this.context = config.context;
        state = new State();
        state.initFuture = config.workExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                initialize(state);
                return true;
            }
        });
    }

    /**
     * 阻塞在 initFuture 返回上，保证前置的初始化工作完成
     */
    private void awaitInit() {
        // Future.get waits until initialize returns and makes its writes visible to this thread. A
        // failure inside initialize, or an interrupt while waiting, comes out as an unchecked
        // RuntimeException that wraps the cause.
        try {
            state.initFuture.get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The steps run in a fixed order because later ones use earlier results. The trust subjects
     * feed both the provider init options and the config filters, the provider factory is passed
     * to the channels, and channels must be filtered and sorted before collectTrustedIds tries
     * them. The process lock is held throughout and released in finally, even when a step throws.
     */
    private void initialize(State state) {
        Context context = this.context;

        HeliosStorage sdCommonInfo = new HeliosStorage(context);
        state.commonInfo = sdCommonInfo;
        HeliosStorage.StorageDir storage = sdCommonInfo.getRootDir().subDir("init");
        // The lock file lives in the "init" subdirectory of the shared storage root, so
        // initializations in different processes that use the same storage run one after another.
        ProcessLock lock = new ProcessLock(storage);

        try {
            lock.acquire();

            // 创建 TrustZone
            TrustZone.InitOptions trustOptions = new TrustZone.InitOptions();
            trustOptions.context = context;
            trustOptions.storage = sdCommonInfo;

            TrustZone trustZone = new TrustZone();
            state.trustZone = trustZone;
            trustZone.init(trustOptions);
            // init, prepare and load are called on the TrustZone in that order. load's result
            // lists the trusted subjects and may name a primary subject, whose configs drive the
            // filtering below.
            trustZone.prepare(new TrustZone.PrepareOptions());
            TrustZone.LoadResult subjects = trustZone.load(new TrustZone.LoadOptions());
            state.trustSubjects = subjects;

            // 在此处配置基本的 BaseIdProvider，配置项由外部提供
            IdProviderFactory factory = new IdProviderFactory(config.idFactoryProvider);
            state.idFactory = factory;

            BaseIdProvider.InitOptions idOptions = new BaseIdProvider.InitOptions();
            idOptions.context = context;
            idOptions.storage = sdCommonInfo;
            idOptions.trustSubjects = subjects;
            idOptions.workExecutor = config.workExecutor;
            idOptions.parallelExecutor = config.parallelExecutor;

            BaseIdProvider.BindOptions bindOptions = new BaseIdProvider.BindOptions();
            bindOptions.crossProcess = false;

            // The list is copied into a new ArrayList so that iterator.remove changes only this
            // local list; a null result becomes an empty list.
            List<BaseIdProvider> providers = factory.createIdProviders();
            if (providers == null) {
                providers = new ArrayList<BaseIdProvider>();
            } else {
                providers = new ArrayList<BaseIdProvider>(providers);
            }

            // Without a primary subject, idConfigs stays null, so no provider is filtered out and
            // "sids" processing stays on.
            IdConfigs idConfigs = null;
            if (subjects.primarySubject != null) {
                idConfigs = new IdConfigs();
                idConfigs.load(subjects.primarySubject);
            }
            if (providers.size() > 0 && idConfigs != null) {
                Iterator<BaseIdProvider> iterator = providers.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next().getName();
                    IdConfigs.IdConfig idConfig = idConfigs.get(name);
                    // Only an explicit "enable": false removes a provider; a provider with no
                    // config entry is kept. For example, config-ids
                    // {"ids":{"oid":{"enable":false}}} drops the provider whose getName() is "oid"
                    // and keeps the rest.
                    if (idConfig != null && idConfig.enabled == false) {
                        iterator.remove();
                    }
                }
            }

            // Each provider is registered by name before its init and bind, all with the same
            // idOptions and a BindOptions whose crossProcess is false. If two providers share a
            // name, only the later one stays in the map, though both are initialized.
            for (BaseIdProvider provider : providers) {
                state.idProviders.put(provider.getName(), provider);
                provider.init(idOptions);
                provider.bind(bindOptions);
            }

            // 创建 Channel
            ChannelFactory channelFactory = new ChannelFactory(config.channelProvider);
            state.channelFactory = channelFactory;

            BaseChannel.InitOptions channelOptions = new BaseChannel.InitOptions();
            channelOptions.context = context;
            channelOptions.idProviderFactory = factory;
            channelOptions.storage = sdCommonInfo;

            List<BaseChannel> channelList = channelFactory.createChannels();
            if (channelList == null) {
                channelList = new ArrayList<BaseChannel>();
            } else {
                channelList = new ArrayList<BaseChannel>(channelList);
            }

            // 根据配置决定 channel 的启用
            if (channelList.size() > 0 && state.trustSubjects.primarySubject != null) {
                ChannelConfigs configs = new ChannelConfigs();
                configs.load(state.trustSubjects.primarySubject);

                Iterator<BaseChannel> iter = channelList.iterator();
                while (iter.hasNext()) {
                    BaseChannel ch = iter.next();
                    String chName = ch.getName();
                    ChannelConfigs.ChannelConfig config = configs.get(chName);
                    if (config != null) {
                        if (!config.enabled) {
                            iter.remove();
                            continue;
                        }

                        if (config.priority > -1) {
                            ch.setPriority(config.priority);
                        }
                    }
                }
            }
            // Sorting happens even when there are no configs. Collections.sort is stable, so
            // channels of equal priority keep the order the provider listed them in.
            Collections.sort(channelList, BaseChannel.PRIORITY_COMPARATOR);

            // One listener instance and one callback instance are shared by all channels.
            BaseChannel.BindListener bindListener = new BaseChannel.BindListener();
            BaseChannel.BindCallback bindCallback = new BaseChannel.BindCallback();

            for (BaseChannel channel : channelList) {
                state.channels.put(channel.getName(), channel);
                channel.init(channelOptions);
                channel.setBindListener(bindListener);
                channel.setBindCallback(bindCallback);
            }

            // "sids" collection runs unless idConfigs exists and its "sids" entry is explicitly
            // disabled.
            boolean needProcessSC = true;
            if (idConfigs != null) {
                IdConfigs.IdConfig config = idConfigs.get("sids");
                if (config != null && !config.enabled) {
                    needProcessSC = false;
                }
            }

            if (needProcessSC) {
                collectTrustedIds(state, channelList);
            }
        } finally {
            lock.release();
        }
    }

    /**
     * For each trusted subject, channels are tried in sorted order; the first successful read
     * wins, and later channels are not asked. For example, if the first channel returns null for a
     * package and the second succeeds, the entry takes the second channel's id with the subject's
     * priority. A subject with no successful read gets no entry.
     */
    private void collectTrustedIds(State state, List<BaseChannel> channelList) {
        List<TrustSubject> subjects = state.trustSubjects.subjects;
        BaseChannel.ReadOptions options = new BaseChannel.ReadOptions();
        options.useCache = true;
        // idJson is created before the null check, so with no subjects it serializes to "[]"
        // instead of staying null.
        state.idJson = new IdList();

        if (subjects != null) {
            for (TrustSubject subject : subjects) {
                for (BaseChannel channel : channelList) {
                    BaseChannel.ReadResult result = channel.readId(subject.packageName, options);
                    if (result != null && result.isSuccess()) {
                        state.idJson.add(subject.packageName, result.id, subject.getPriority());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 此类的主要状态封装，由 initFuture 对应的初始化任务填充
     */
    static class State {
        volatile IdProviderFactory idFactory;
        volatile ChannelFactory channelFactory;
        volatile TrustZone trustZone;
        volatile TrustZone.LoadResult trustSubjects;
        volatile Future<Boolean> initFuture;
        /**
         * These maps are filled on the work thread during initialize and read only after
         * awaitInit, whose Future.get makes the writes visible. Nothing in this class changes them
         * afterwards.
         */
        volatile Map<String, BaseChannel> channels = new HashMap<String, BaseChannel>();
        volatile Map<String, BaseIdProvider> idProviders = new HashMap<String, BaseIdProvider>();
        volatile HeliosStorage commonInfo;
        volatile IdList idJson;
    }

    static class IdEntry {
        public String packageName;
        public String aid;
        public long priority;

        public IdEntry(String packageName, String aid, long priority) {
            this.packageName = packageName;
            this.aid = aid;
            this.priority = priority;
        }
    }

    /**
     * Keeps entries in insertion order, duplicates included.
     */
    static class IdList {
        private List<IdEntry> idArray = new ArrayList<IdEntry>();

        public void add(String packageName, String aid, long priority) {
            idArray.add(new IdEntry(packageName, aid, priority));
        }

        /**
         * Produces a JSON array of {"pkg","aid","priority"} objects in insertion order. If
         * building an object throws, the entries already added are returned and the rest are
         * dropped.
         */
        public String toJson() {
            JSONArray array = new JSONArray();
            try {
                for (IdEntry entry : idArray) {

                    JSONObject object = new JSONObject();
                    object.put("pkg", entry.packageName);
                    object.put("aid", entry.aid);
                    object.put("priority", entry.priority);

                    array.put(object);
                }
            } catch (Exception ignored) {
            }
            return array.toString();
        }
    }

    static class ChannelConfigs {
        static class ChannelConfig {
            boolean enabled;
            long priority;

            ChannelConfig(boolean enabled, long priority) {
                this.enabled = enabled;
                this.priority = priority;
            }
        }

        private Map<String, ChannelConfig> configMap = new HashMap<String, ChannelConfig>();

        /**
         * Reads the subject's "config-cs" JSON, shaped as
         * {"cs":{"<channel>":{"enable":bool,"priority":n}}}. A missing "enable" means true and a
         * missing "priority" means -1. Any parse error stops loading but keeps the entries already
         * stored. For example, {"cs":{"x":{"priority":3}}} yields channel x, enabled, with
         * priority 3.
         */
        void load(TrustSubject subject) {
            try {
                String data = subject.getConfig("config-cs");
                boolean enabled;
                long priority;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject obj = new JSONObject(data);
                    JSONObject cs = obj.optJSONObject("cs");
                    if (cs != null) {
                        Iterator<String> iter = cs.keys();
                        while (iter.hasNext()) {
                            String name = iter.next();
                            JSONObject config = cs.getJSONObject(name);
                            enabled = config.optBoolean("enable", true);
                            priority = config.optLong("priority", -1);
                            configMap.put(name, new ChannelConfig(enabled, priority));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        ChannelConfig get(String name) {
            return configMap.get(name);
        }
    }

    static class IdConfigs {
        static class IdConfig {
            boolean enabled;

            IdConfig(boolean enabled) {
                this.enabled = enabled;
            }
        }

        private Map<String, IdConfig> configMap = new HashMap<String, IdConfig>();

        /**
         * Reads "config-ids" under "ids" in the same way, with only the enable flag, which
         * defaults to true. An empty or absent config leaves the map empty, so get returns null
         * for every name.
         */
        void load(TrustSubject subject) {
            try {
                String config = subject.getConfig("config-ids");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject obj = new JSONObject(config);
                    JSONObject idobj = obj.optJSONObject("ids");
                    if (idobj != null) {
                        Iterator<String> iter = idobj.keys();
                        while (iter.hasNext()) {
                            String id = iter.next();
                            JSONObject item = idobj.getJSONObject(id);
                            boolean enabled = item.optBoolean("enable", true);
                            configMap.put(id, new IdConfig(enabled));
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        IdConfig get(String name) {
            return configMap.get(name);
        }
    }

    /**
     * 基于文件锁的进程锁
     */
    private static class ProcessLock {
        private HeliosStorage.StorageDir storage;
        private FileOutputStream stream;
        private FileLock lock;

        public ProcessLock(HeliosStorage.StorageDir storage) {
            this.storage = storage;
        }

        /**
         * Creates the storage directory, then opens (and truncates) the "lock" file and takes an
         * exclusive lock on its channel, blocking while another process holds it. Returns false on
         * an I/O failure, leaving lock null.
         */
        public boolean acquire() {
            this.storage.ensureDir();
            File lockFile = this.storage.getFile("lock");
            try {
                stream = new FileOutputStream(lockFile);
                FileChannel channel = stream.getChannel();
                lock = channel.lock();
                return true;
            } catch (IOException ignore) {
                return false;
            }
        }

        /**
         * Releases the lock, and always closes the stream and clears both fields, even if release
         * throws. Returns false when nothing was locked.
         */
        public boolean release() {
            if (lock != null) {
                try {
                    lock.release();
                    return true;
                } catch (IOException ignored) {
                    return false;
                } finally {
                    if (stream != null) {
                        IoUtils.closeQuietly(stream);
                        stream = null;
                    }
                    lock = null;
                }
            }
            return false;
        }
    }

    /**
     * 对于 requestId 请求，使用回调接口异步返回结果
     *
     * @param <T>
     */
    static class ResultForwarder<T> implements BaseIdProvider.OnGetResultCallback<T> {
        /**
         * ResultForwarder adapts the provider's callback interface to this bridge callback without
         * changing the arguments.
         */
        private BaseBridge.OnGetResultCallback<T> callback;

        public ResultForwarder(BaseBridge.OnGetResultCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(int code, Exception e, Bundle extra) {
            callback.onError(code, e, extra);
        }

        @Override
        public void onResult(T result, Bundle extra) {
            callback.onResult(result, extra);
        }
    }
}

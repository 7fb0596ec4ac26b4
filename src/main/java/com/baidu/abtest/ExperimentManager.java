/*
 * Process-wide singleton that wires the A/B test parts together and gathers the experiment ids to
 * report. The first getInstance call registers network and battery monitors on the application
 * context and builds the options. It then creates the cache, config saver, statistic poster and
 * processor in the order their constructors need, plus an empty switch list. getExperimentList
 * merges three sources into one list of ExperimentId pairs, adding each pair only once: the
 * processor's uploadable items, static switches whose sid reads like "12_3", and a JSON array of
 * such strings from saved SAP data.
 */
package com.baidu.abtest;

import android.content.Context;
import android.util.Log;

import com.baidu.abtest.config.DefaultExperimentConfigSaver;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.switches.SwitchConfigStore;
import com.baidu.abtest.switches.SwitchItem;
import com.baidu.abtest.switches.SwitchList;
import com.baidu.abtest.transmite.UrlConfig;
import com.baidu.abtest.transmite.monitor.BatteryMonitor;
import com.baidu.abtest.transmite.monitor.NetworkMonitor;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExperimentManager {

    /**
     * volatile makes the double-checked locking in getInstance see either null or a fully
     * constructed manager, never a half-built one.
     */
    private static volatile ExperimentManager sInstance;

    private Context mContext;
    private ExperimentOptions options;

    private final ExperimentCache cache;
    private final ExperimentStatisticPoster poster;
    private final ExperimentStatisticProcessor processor;

    private ExperimentConfigSaver configSaver;
    private final SwitchList switchList;

    private ExperimentManager(Context context) {
        // Only the application context is kept, so the process-lifetime singleton does not hold on
        // to whatever activity or service was passed in.
        mContext = context.getApplicationContext();
        NetworkMonitor.register(mContext);
        BatteryMonitor.register(mContext);
        // Must run before the poster and processor are created, since both take options as a
        // constructor argument and would otherwise receive null.
        initOptions();
        cache = new ExperimentCache(mContext);
        // The saver has to exist before the poster, which receives it and hands it on to its
        // record poster.
        configSaver = new DefaultExperimentConfigSaver(mContext);
        poster = new ExperimentStatisticPoster(mContext, configSaver, options);
        processor = new ExperimentStatisticProcessor(mContext, options, poster);
        switchList = new SwitchList();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ExperimentManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExperimentManager.class) {
                if (sInstance == null) {
                    sInstance = new ExperimentManager(context);
                }
            }
        }
        return sInstance;
    }

    public SwitchList getSwitchList(){
        return switchList;
    }

    ExperimentStatisticProcessor getProcessor() {
        return this.processor;
    }

    /**
     * @return the options
     */
    public ExperimentOptions getOptions() {
        return options;
    }

    /**
     * @return the configSaver
     */
    ExperimentConfigSaver getConfigSaver() {
        return configSaver;
    }

    public void init(Environment env) {
        UrlConfig.setEnvironment(env);
    }

    /**
     * Builder defaults apply to everything else: a 1800000 ms upload interval, 10 records, 50 *
     * 1024 size and a 60000 ms timeout. Building also pushes wifiOnly false to the NetworkMonitor
     * singleton and enabled true to the BatteryMonitor singleton through the option setters.
     */
    private void initOptions() {
        options = new ExperimentOptions.Builder()
                .wifiOnly(false)
                .enabled(true)
                .build();
    }

    public String getClientId() {
        return configSaver.getClientId();
    }

    public ArrayList<ExperimentId> getExperimentList() {
        ArrayList<ExperimentId> ids = processor.getExperimentsToUpload();
        if (ids == null) {
            // The processor returns null when it holds no entries, so an empty list is substituted
            // before the switch pairs are appended.
            ids = new ArrayList();
        }
        //读取静态switch分流数据
        SwitchList switches = ExperimentManager.getInstance(AppRuntime.getAppContext()).getSwitchList();
        List<SwitchItem> dataList = switches.getSwitches();
        for (int i = 0; i < dataList.size(); i++) {
            String staticInfo = dataList.get(i).getSid();
            // Example: sid "12_3" splits into two parts and yields ExperimentId(12, 3); "12" or
            // "1_2_3" has the wrong part count and is skipped; "x_3" yields (0, 3) because
            // parseInt falls back to 0.
            String[] staticSplit = staticInfo.split("_");
            if(staticSplit.length == 2) {
                ExperimentId id = new ExperimentId(parseInt(staticSplit[0]),parseInt(staticSplit[1]));
                // contains relies on ExperimentId.equals, so a pair already taken from the
                // processor or an earlier switch is not added twice; each check is a linear scan.
                if(!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        //读取SAPSwitch数据
        String sapData = SwitchConfigStore.getInstance().getSapData();
        JSONArray sapArray;
        try {
            sapArray = new JSONArray(sapData);
            for (int j = 0; j < sapArray.length(); j++) {
                String[] split = sapArray.getString(j).split("_");
                if(split.length == 2) {
                    ExperimentId id = new ExperimentId(parseInt(split[0]),parseInt(split[1]));
                    if(!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        } catch (JSONException e) {
            if (AppConfig.isDebug()) {
                Log.d("ExperimentManager", "ABTest " + " getExperimentInfoList sapData parse json error");
            }
        }
        return ids;
    }

    /**
     * Returns 0 for null, blank, non-numeric or out-of-int-range text, e.g. "abc" or "2147483648",
     * so a bad half becomes id 0 rather than an exception.
     */
    private int parseInt(String content) {
        int value = 0;
        try {
            value = Integer.parseInt(content);
        } catch (Exception e) {
            return value;
        }
        return value;
    }
}

/*
 * Routes incoming service actions to dynamic plugin jobs: a full online list sync, a sync limited
 * to plugin ids taken from the intent, and an enable check for a single plugin id. Unrecognized
 * actions are ignored. Full syncs and enable checks go through addJob, while id-limited syncs go
 * through enqueueJob.
 */
package com.baidu.netdisk.dynamic.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.BaseService;

import java.util.ArrayList;

public class DynamicService extends BaseService {

    @Override
    protected boolean supportEmptyBdussAction(String action) {
        return false;
    }

    protected DynamicService() {
        super(null);
    }

    @Override
    protected void handleAction(
            Intent intent, String token, String secretToken, String action, ResultReceiver resultReceiver, Context context) {
        if ("com.baidu.netdisk.dynamic.action.ACTION_SYNC_ONLINE_PLUGIN_LIST".equals(action)) {
            jobExecutor.addJob(new GetOnlinePluginListJob(action, context, intent, resultReceiver, token, secretToken, null, true));
        } else if ("com.baidu.netdisk.dynamic.action.ACTION_SYNC_ONLINE_PLUGIN_LIST_BY_IDS".equals(action)) {
            // A missing extra yields a null list, which is passed to the job unchanged.
            ArrayList<String> pluginIds = intent.getStringArrayListExtra("com.baidu.netdisk.dynamic.extras.PLUGIN_IDS");
            jobExecutor.enqueueJob(new GetOnlinePluginListJob(action, context, intent, resultReceiver, token, secretToken, pluginIds, false));
        } else if ("com.baidu.netdisk.dynamic.action.ACTION_CHECK_ONLINE_PLUGIN_ENABLE".equals(action)) {
            // A missing extra yields a null id, which the enable job's local lookup treats as
            // present.
            String pluginId = intent.getStringExtra("com.baidu.netdisk.dynamic.extras.PLUGIN_ID");
            jobExecutor.addJob(new CheckOnlinePluginEnableJob(action, context, intent, resultReceiver, token, secretToken, pluginId));
        }
    }

}

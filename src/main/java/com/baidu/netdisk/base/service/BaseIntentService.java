package com.baidu.netdisk.base.service;

import android.app.IntentService;

/**
 * Base for the app's intent services; subclasses must still implement onHandleIntent, and each
 * instance runs its intents one at a time on a single worker thread.
 */
public abstract class BaseIntentService extends IntentService {

    /**
     * Protected so only subclasses can build one; the superclass is handed a null thread name.
     */
    protected BaseIntentService() {
        // no name is given for the worker thread
        super(null);
    }

}

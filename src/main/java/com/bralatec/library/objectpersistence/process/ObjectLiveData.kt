/*
 * Exposes the value produced by getData as LiveData and reloads it when the content URI for key
 * reports a change. The first observer starts it: start registers KeyChangeObserver on
 * getContentUri(context, key) and triggers a load, and removing the last observer unregisters it.
 * Loads run through runAsync and publish with postValue. A change that arrives during a load is
 * folded into one follow-up pass through mReloadTaskQueued. The instance itself is passed to
 * KeyChangeObserver as its (String) -> Unit callback, and invoke requests a reload.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bralatec.library.objectpersistence.utils.CallerLocator
import com.bralatec.library.objectpersistence.utils.runAsync

class ObjectLiveData<T>(
    private val context: Context,
    private val key: String,
    private val getData: () -> T?
) : LiveData<T?>(), (String) -> Unit {
    private val contentObserver = KeyChangeObserver(context, key, this)

    /**
     * True between start and destroy; a load requested while this is false is only marked as
     * queued.
     */
    @Volatile
    private var isActive = false

    /**
     * True while a background load and its follow-up passes are in progress, so a second task is
     * not started alongside it.
     */
    @Volatile
    private var mRunningTask = false

    // Set when a load is requested while inactive or while a load is already running
    @Volatile
    private var mReloadTaskQueued = true
    /**
     * Used only in log messages and in the runAsync label.
     */
    private var lastObserverName: String? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        super.observe(owner, observer)
        lastObserverName = observer.toString()
        // Several observers can subscribe, but only one arriving while inactive registers the
        // content observer and loads.
        if (!isActive) {
            start()
        }
    }

    override fun observeForever(observer: Observer<in T?>) {
        super.observeForever(observer)
        lastObserverName = observer.toString()
        if (!isActive) {
            start()
        }
    }

    override fun removeObserver(observer: Observer<in T?>) {
        super.removeObserver(observer)
        // Tearing down when the last observer leaves keeps the content observer registered only
        // while something is watching.
        if (!hasObservers()) {
            destroy()
        }
    }

    /**
     * Shares the lock with the check at the end of startLoadTaskInternal. A request therefore
     * either starts a task or is seen as queued by the running one. For example, a change mid-load
     * sets mReloadTaskQueued, and the running task loads once more instead of a second task
     * starting.
     */
    @Synchronized
    private fun startLoadTask() {
        CallerLocator.callerLog {
            "startLoadTask key=$key lastObserverName${lastObserverName} isActive=$isActive mRunningTask=$mRunningTask"
        }

        if (!isActive || mRunningTask) {
            mReloadTaskQueued = true
            return
        }
        mRunningTask = true
        runAsync("startLoadTask key=$key, $lastObserverName") {
            startLoadTaskInternal()
        }
    }

    private fun startLoadTaskInternal() {
        CallerLocator.callerLog {
            "startLoadTaskInternal start key=$key lastObserverName${lastObserverName} \n isActive=$isActive mRunningTask=$mRunningTask"
        }
        // Clearing the flag before getData means any change during the fetch sets it again and
        // causes one more pass.
        mReloadTaskQueued = false
        mRunningTask = true
        val result = getData()
        CallerLocator.callerLog {
            "startLoadTaskInternal result post key=$key lastObserverName${lastObserverName} \n isActive=$isActive mRunningTask=$mRunningTask result=$result"
        }
        postValue(result)
        // Under the lock, mRunningTask takes the queued flag's value. If nothing was queued, the
        // task ends idle; otherwise it repeats by recursing on the same background thread.
        if (synchronized(this) { mRunningTask = mReloadTaskQueued; mReloadTaskQueued }) {
            startLoadTaskInternal()
        }
    }

    /**
     * Resets the flags so that the startLoadTask call below finds an active, idle state and runs
     * the initial load.
     */
    private fun start() {
        isActive = true
        mReloadTaskQueued = true
        mRunningTask = false
        val contentUri = getContentUri(context, key)
        CallerLocator.callerLog {
            "start key=$key register=$contentUri \n lastObserverName=$lastObserverName contentObserver=$contentObserver"
        }
        context.contentResolver.registerContentObserver(
            contentUri,
            false,
            contentObserver
        )
        startLoadTask()
    }

    /**
     * Marks the instance inactive so later requests only set the queued flag; a load that is
     * already running is not cancelled.
     */
    private fun destroy() {
        CallerLocator.callerLog {
            "destroy key=$key \n lastObserverName=$lastObserverName contentObserver=$contentObserver"
        }
        isActive = false
        mReloadTaskQueued = true
        mRunningTask = false
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    /**
     * The key passed in is ignored; any notification reloads this instance's own key.
     */
    override fun invoke(key: String) {
        startLoadTask()
    }

    override fun toString(): String {
        return "ObjectLiveData(key=$key)"
    }

}

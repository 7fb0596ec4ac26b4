/*
 * Starts classification requests one at a time and throttles each type separately. A type is
 * skipped if it succeeded less than 30 seconds ago. While a request runs, a new call only records
 * its type as pending, and that pending type is started after the running request delivers a
 * result. The requesting flag is shared by both entry points, the result observer and a lifecycle
 * observer.
 */
package com.baidu.netdisk.fileclassfication.domain

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.fileclassfication.IClassficationService
import com.baidu.netdisk.fileclassfication.IntentClassficationService
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i
import com.torsavio.kotlin.service.Result

@Tag("FrequencyLimitingRequester")
object FrequencyLimitingRequester {

    /**
     * Set only once a request has actually begun, and cleared when it ends, when account data is
     * missing, or when its activity is destroyed before the result arrives.
     */
    private var requesting = false
    /**
     * Holds only one type, so a later call while busy overwrites an earlier pending one.
     */
    private var pendingType: Int? = null
    /**
     * Records the time of the last successful request per type; failures record nothing, so a
     * failed type may be retried at once.
     */
    private val lastRequestTimes = HashMap<Int, Long>()

    @Synchronized
    fun tryRequest(type: Int?, activity: FragmentActivity) {
        if (type == null) return
        "Try request type: $type".i()
        if (!requesting) {
            "Can start request immediately: $type".d()
            startRequest(type, activity)
        } else {
            "Requesting, added to pending: $type".d()
            pendingType = type
        }
    }

    @Synchronized
    private fun startRequest(type: Int, activity: FragmentActivity) {

        val currentTime = TimeUtils.getTime()
        // A type never requested reads as 0, so diff equals the current time and passes the check.
        val lastRequestTime = lastRequestTimes[type] ?: 0L
        val diff = currentTime - lastRequestTime

        val limitedDuration = 30 * 1000L

        // Example: last success at 100000 ms and now 120000 ms gives a diff of 20000, below 30000,
        // so it is skipped; requesting stays false and a pending type dropped here is lost.
        if (diff < limitedDuration) {
            "Does not meet frequency requirements : $type, ignoring".d()
            return
        }

        requesting = true
        "Request started: $type".i()

        val evidence = AccountUtils.getInstance().run {
            if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
                requesting = false
                return
            }
            Evidence(uid, bduss)
        }

        // Stores 0 under a per-type key before the service is called.
        ConfigStore.getInstance().putInt("key_classfication_start_$type", 0)
        // The subject is the same class as the first branch, so the intent-based service is the
        // one built.
        val service: IClassficationService = when (IClassficationService::class) {
            IClassficationService::class -> IntentClassficationService(activity.applicationContext, ServiceLocator.getJobExecutor())
            else -> throw IllegalArgumentException("找不到服务${IClassficationService::class}")
        }
        // Tells the destroy callback whether the result already arrived and released the flag.
        var delivered = false
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // No result is delivered once the activity is gone, so the flag is released here.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Locks the same object as the synchronized methods; a bare this here would be
                    // the anonymous observer.
                    synchronized(this@FrequencyLimitingRequester) {
                        if (!delivered) requesting = false
                    }
                }
            }
        })
        service
                .classify(evidence, type)
                .observe(activity) {
                    when (it) {
                        is Result.Success -> {
                            // Only a success updates the throttle time, using the time at which
                            // the result arrived.
                            lastRequestTimes[type] = TimeUtils.getTime()
                            "Success: $type, add to records".d()
                        }
                        is Result.ServerError -> {
                            "Failed: $type, error: ${it.errorNumber}, ${it.errorMessage}".d()
                        }
                        else -> {
                            "Failed: $type, reason unknown".d()
                        }
                    }
                    delivered = true
                    requesting = false
                    "Request finished: $type".i()
                    // The pending type is read into a local and cleared before restarting, so the
                    // restarted request does not find itself still pending; the restart reuses
                    // this activity and may still be throttled.
                    val pendingType = this.pendingType
                    if (pendingType != null) {
                        "Has pending task: $pendingType, try start".i()
                        this.pendingType = null
                        startRequest(pendingType, activity)
                    }
                }
    }

}

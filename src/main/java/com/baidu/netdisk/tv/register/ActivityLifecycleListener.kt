/*
 * Turns framework activity callbacks into statistics events and fast-open timing. Start begins a
 * timing session and a window-focus part, and gaining focus ends that part. Pause ends the session
 * and reports it only when the sampling flag in app config is true. Create reports two events,
 * resume hands the activity to the dialog helper, and app exit reports when a non-default skin is
 * in use.
 */
package com.baidu.netdisk.tv.register

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.dialog.DialogHelper
import com.baidu.netdisk.framework.FrameworkLifecycle
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.fastopen.FastOpenReporter
import com.baidu.netdisk.statistics.OldStatisticsReporter
import com.baidu.netdisk.statistics.StatsReporter
import com.torsavio.monitor.fastopen.FastOpenStatistics
import com.torsavio.netdisk.monitor.util.device.DeviceUtils
import com.bralatec.themeskin.SkinConfig

class ActivityLifecycleListener(private val application: Application) : FrameworkLifecycle {

    override fun onActivityCreate(activity: Activity) {
        // Both events are sent on every activity creation, so they count activities created, not
        // app launches.
        OldStatisticsReporter.reportOld("app_all_active")
        OldStatisticsReporter.reportOld("app_active")
    }

    override fun onActivityStart(activity: Activity) {
        Logger2.d("FastOpen", "onActivityCreateStart")
        // Every call builds a new FastOpenStatistics from the simple class name, so start, the
        // parts and end all pass the same name.
        FastOpenStatistics(activity.javaClass.simpleName).start()
        FastOpenStatistics(activity.javaClass.simpleName).startPart("part_onwindowfocus")
    }

    override fun onActivityStop(activity: Activity) {}

    override fun onActivityResume(activity: Activity) {
        // Called on every resume; the callback ignores both of its arguments and closes the whole
        // application.
        DialogHelper.showDialog(activity) { di, _ ->
            OldBaseActivity.closeApplication()
        }
    }

    override fun onAppExit() {
        // Reported only at app exit, and only when the current skin is not the default one.
        if (!SkinConfig.isDefaultSkin(application.applicationContext)) {
            StatsReporter.report("skin_start_by_dark")
        }
    }

    override fun onActivityPause(activity: Activity) {
        Logger2.d("FastOpen", "onActivityPause")
        // 只有采样进行性能打点记录
        if (!AppConfig.getInstance().getBoolean("key_can_fastopen_sampling", false)) {
            return
        }
        // Reached only when sampling is on; end's callback gets the name, time and entry, which
        // are reported with the device info.
        val fastOpenStatistics = FastOpenStatistics(activity.javaClass.simpleName)
        fastOpenStatistics.end { name, time, fastOpenEntry ->
            FastOpenReporter().report(name,
                time, fastOpenEntry, DeviceUtils.getDeviceInfo(application.applicationContext))
        }
    }

    override fun onActivityVisibilityChanged(activity: Activity, hasFocus: Boolean) {
        Logger2.d("FastOpen", "onWindowFocusChanged")
        if (hasFocus) {
            // Only gaining focus ends the part; losing focus is logged and ignored.
            FastOpenStatistics(activity.javaClass.simpleName).endPart("part_onwindowfocus")
        }
    }

    override fun onFragmentAttached(activity: Activity, fragment: Fragment) {}

    override fun onFragmentDetached(activity: Activity, fragment: Fragment) {}
}

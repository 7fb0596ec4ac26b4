/*
 * A base screen for TV activities that runs full screen without a title and installs a shared
 * fragment factory before the parent restores state. Any Throwable from the lifecycle callbacks it
 * overrides goes to GaeaExceptionCatcher.handler instead of propagating. onCreate first repairs
 * the class loaders of the restored state, then sets the factory and window flags, and only then
 * calls the parent. On every resume it refreshes the cached screen size when it differs from the
 * real width, and asks DialogUtils to show a pending dialog whose click callback calls
 * closeApplication.
 */
package com.baidu.netdisk.tv.uiframework.activity

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.dialog.DialogUtils
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.utils.DisplayUtils

open class TvBaseActivity : OldBaseActivity() {

    /**
     * Installed on supportFragmentManager in onCreate; instantiators passed to
     * addFragmentInstantiator are forwarded to it.
     */
    val fragmentFactory = FragmentFactory(this)

    protected fun addFragmentInstantiator(instantiator:(String, FragmentActivity) -> Fragment) {
        fragmentFactory.addFragmentInstantiator(instantiator);
    }
    /**
     * The parent's layout and view hooks become no-ops, so subclasses build their own views.
     */
    override fun getLayoutId(): Int = 0
    override fun setContentView() = Unit
    override fun initView() = Unit


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            fixFragmentState(savedInstanceState)
            // The factory has to be set before super.onCreate, where the fragment manager
            // recreates saved fragments.
            supportFragmentManager.setFragmentFactory(fragmentFactory)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            super.onCreate(savedInstanceState)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostCreate(bundle: Bundle?) {
        try {
            super.onPostCreate(bundle)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            if (ScreenUtils.getScreenWidth() != DisplayUtils.Companion.getRealScreenWidth(this)) {
                ScreenUtils.refreshScreenSize(this)
            }
            DialogUtils.showDialogIfNeeded(this) { dialog: DialogInterface?, which: Int -> closeApplication() }
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    private fun fixFragmentState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }
        // Values read from the restored bundle are then unparceled with the app's class loader, so
        // custom Parcelable types in saved state can be resolved.
        savedInstanceState.classLoader = context.javaClass.classLoader
        // 在 Android 9/10 上为 SavedStateRegistry 中的子 Bundle 设置 ClassLoader
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                ?.let { bundle ->
                    bundle.keySet()?.forEach { key ->
                        (bundle[key] as? Bundle?)?.classLoader = context.javaClass.classLoader
                    }
                }
        }
    }

    open fun isDoNotDisturbActivity(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun closeAllActivitys() {
            // Entries that are null or already finishing are skipped, so finish is called once per
            // live activity.
            sActivities.asSequence().filter { it != null && !it.isFinishing }.forEach {
                it.finish()
            }
        }
    }
}

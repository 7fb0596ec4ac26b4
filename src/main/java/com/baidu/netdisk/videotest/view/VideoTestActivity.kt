/*
 * Hosts the video test screen by inflating its layout and adding a VideoTestFragment to the
 * fragment container, which runs the test. Each lifecycle override wraps its work in a try/catch
 * that hands any Throwable to GaeaExceptionCatcher, so the error does not propagate out of the
 * callback.
 */
package com.baidu.netdisk.videotest.view

import android.os.Bundle
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.video.R

class VideoTestActivity : TvBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_video_test)
            // commitAllowingStateLoss lets the add go through even if the state was already saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VideoTestFragment())
                .commitAllowingStateLoss()
        } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try { super.onPostCreate(savedInstanceState) } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }

    override fun onPostResume() {
        try { super.onPostResume() } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }
}

/*
 * A card view that loads its pictures through the Glide RequestManager handed to bindMedia.
 * setPlaybackEnabled swaps between the still and the animated picture, and releaseMedia clears the
 * request and drops the manager. Calls follow the order bind, toggles, release; after release,
 * toggles do nothing until the next bind.
 */
package com.baidu.netdisk.home.member

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.netdisk.home.R
import com.bumptech.glide.RequestManager

/**
 * One privilege card of the VIP tab: a still picture and a title; while playback is enabled, the
 * card's animated picture plays in the still's place.
 */
class MemberFeatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val title: TextView
    private val image: ImageView
    private var requestManager: RequestManager? = null
    private var staticUrl: String = ""
    private var gifUrl: String? = null
    /**
     * Records which picture was last requested, so a repeated toggle with the same value skips
     * reloading.
     */
    private var playing = false

    init {
        inflate(context, R.layout.home_member_feature, this)
        title = findViewById(R.id.home_member_feature_title)
        image = findViewById(R.id.home_member_feature_image)
        isFocusable = true
        setBackgroundResource(R.drawable.home_member_feature_bg)
    }

    fun bindMedia(requestManager: RequestManager, staticUrl: String, gifUrl: String?) {
        this.requestManager = requestManager
        this.staticUrl = staticUrl
        this.gifUrl = gifUrl
        // A new bind always starts from the still picture, even if an animation was showing
        // before.
        playing = false
        requestManager.load(staticUrl).into(image)
    }

    fun setPlaybackEnabled(enabled: Boolean) {
        val manager = requestManager ?: return
        // A card without an animated url never leaves its still picture.
        val gif = gifUrl ?: return
        if (enabled == playing) return
        playing = enabled
        if (enabled) manager.asGif().load(gif).into(image) else manager.load(staticUrl).into(image)
    }

    fun releaseMedia() {
        // Cancels any pending load into the image and frees what Glide held for it.
        requestManager?.clear(image)
        requestManager = null
        playing = false
    }
}

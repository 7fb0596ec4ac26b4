/*
 * A lazily created singleton over GlideManager. Each load resolves a context and a RequestManager
 * scope and builds a model, for a cloud file a GlideUrl via ThumbnailLoader. It then ends in
 * into(), which routes the result to a view, a listener or both. Url loads pass through
 * ServerAddress; placeholder, gif and file loads use their source unchanged. Many public names are
 * aliases of load, displayImage or preload.
 */
package com.baidu.netdisk.base.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bralatec.glide.GlideManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * The app's image loading over Glide: cloud file thumbnails by server path, images by url or
 * local file, and thumbnail preloading.
 */
class ImageLoader private constructor() {

    private var appContext: Context? = null

    /**
     * The thumbnail url cache of the file lists, when one is installed.
     */
    var thumbUrlCacheable: com.baidu.netdisk.db.cursor.IThumbUrlCacheable? = null

    fun init(context: Context) {
        // Storing the application context keeps the singleton from holding an Activity; the passed
        // context is kept only when applicationContext is null.
        appContext = context.applicationContext ?: context
    }

    /**
     * Order of preference: the view's own context, then the init context, then AppContextHolder,
     * so loads work even before init.
     */
    private fun context(view: ImageView?): Context =
        view?.context ?: appContext ?: com.baidu.netdisk.AppContextHolder.getAppContext()

    /**
     * A fragment scopes the request only while it is added; a detached or null fragment falls back
     * to the view, then to the app context.
     */
    private fun manager(fragment: Fragment?, view: ImageView?): RequestManager = when {
        fragment != null && fragment.isAdded -> GlideManager.with(fragment)
        view != null -> GlideManager.with(view)
        else -> GlideManager.with(context(null))
    }

    /**
     * A null header map adds no headers. Glide's disk cache key for a GlideUrl is the url string
     * alone, so headers do not split the cached data.
     */
    private fun thumbnailModel(item: PreloadItem, size: ThumbnailSizeType, header: Map<String, String>?, view: ImageView?): GlideUrl {
        val url = ThumbnailLoader(context(view)).getThumbnailUrl(item, size)
        val headers = LazyHeaders.Builder()
        header?.forEach { (key, value) -> headers.addHeader(key, value) }
        return GlideUrl(url, headers.build())
    }

    /**
     * Loads a cloud file's thumbnail into [imageView], or into [loadingListener] alone when there
     * is no view. [burstImage] keeps the result in the memory cache.
     */
    @JvmOverloads
    fun load(
        fragment: Fragment?,
        item: PreloadItem,
        index: Int,
        categoryType: Int,
        logId: Int,
        burstImage: Boolean,
        thumbnailSize: ThumbnailSizeType,
        imageView: ImageView? = null,
        loadingListener: GlideLoadingListener<in Drawable>? = null,
        header: Map<String, String>? = null
    ) {
        // With burstImage false, the memory cache is neither read nor written for this load, while
        // Glide's disk cache still applies.
        val request = manager(fragment, imageView)
            .load(thumbnailModel(item, thumbnailSize, header, imageView))
            .skipMemoryCache(!burstImage)
        into(request, imageView, loadingListener)
    }

    /**
     * loadThumbnail and displayThumbnail below are aliases of load that never pass headers.
     */
    @JvmOverloads
    fun loadThumbnail(
        fragment: Fragment?, item: PreloadItem, index: Int, categoryType: Int, logId: Int, burstImage: Boolean,
        thumbnailSize: ThumbnailSizeType, imageView: ImageView? = null, loadingListener: GlideLoadingListener<in Drawable>? = null
    ) = load(fragment, item, index, categoryType, logId, burstImage, thumbnailSize, imageView, loadingListener)

    @JvmOverloads
    fun displayThumbnail(
        fragment: Fragment?, item: PreloadItem, index: Int, categoryType: Int, logId: Int, burstImage: Boolean,
        thumbnailSize: ThumbnailSizeType, imageView: ImageView? = null, loadingListener: GlideLoadingListener<in Drawable>? = null
    ) = load(fragment, item, index, categoryType, logId, burstImage, thumbnailSize, imageView, loadingListener)

    /**
     * No view sends the result only to a GlideLoadingTarget; a view without a listener is a plain
     * into; both together attach a RequestListener. With neither, the request is built but never
     * started.
     */
    @Suppress("UNCHECKED_CAST")
    private fun into(request: RequestBuilder<Drawable>, imageView: ImageView?, listener: GlideLoadingListener<in Drawable>?) {
        if (imageView == null) {
            if (listener != null) {
                // The cast narrows the listener's contravariant type to what GlideLoadingTarget
                // takes; the listener still accepts any Drawable.
                request.into(GlideLoadingTarget(listener as GlideLoadingListener<Drawable>))
            }
            return
        }
        if (listener == null) {
            request.into(imageView)
            return
        }
        // onLoadStarted fires synchronously with whatever the view shows now; on this route
        // onLoadCleared is never invoked.
        listener.onLoadStarted(imageView, imageView.drawable)
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                listener.onLoadFailed(imageView, null)
                // Returning false lets Glide carry on with its own failure handling for the view;
                // the listener gets a null drawable.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener.onResourceReady(imageView, resource)
                // false again lets Glide set the resource into the view after the listener has
                // seen it.
                return false
            }
        }).into(imageView)
    }

    /**
     * Loads an image url into [imageView], reporting to [loadingListener].
     */
    fun load(url: String?, imageView: ImageView, loadingListener: GlideLoadingListener<in Drawable>?) {
        // ServerAddress.apply swaps in the configured server's scheme, host and port; a null url
        // passes through unchanged.
        into(GlideManager.with(imageView).load(com.baidu.netdisk.base.network.ServerAddress.apply(url)), imageView, loadingListener)
    }

    fun display(url: String?, imageView: ImageView) = load(url, imageView, null)

    fun display(url: String?, imageView: ImageView, loadingListener: GlideLoadingListener<in Drawable>?) =
        load(url, imageView, loadingListener)

    fun displayImage(url: String?, imageView: ImageView?) {
        imageView ?: return
        load(url, imageView, null)
    }

    /**
     * Shows [placeholder] until the url is loaded, and when the url fails or is empty;
     * [centerCrop] crops the image to fill the view.
     */
    fun displayImage(url: String?, placeholder: Int, imageView: ImageView?, centerCrop: Boolean) {
        imageView ?: return
        // Unlike load(url, ...), this path does not pass the url through ServerAddress; the
        // placeholder also serves as the error drawable.
        var request = GlideManager.with(imageView).load(url).placeholder(placeholder).error(placeholder)
        if (centerCrop) {
            request = request.centerCrop()
        }
        request.into(imageView)
    }

    fun displayWithPlaceholder(url: String?, placeholder: Int, imageView: ImageView?, centerCrop: Boolean) =
        displayImage(url, placeholder, imageView, centerCrop)

    fun loadWithPlaceholder(url: String?, placeholder: Int, imageView: ImageView?, centerCrop: Boolean) =
        displayImage(url, placeholder, imageView, centerCrop)

    fun loadImage(url: String?, placeholder: Int, imageView: ImageView?, centerCrop: Boolean) =
        displayImage(url, placeholder, imageView, centerCrop)

    fun loadImage(url: String?, imageView: ImageView?) = displayImage(url, imageView)

    /**
     * Plays the gif at [gifUrl] (looping) when [playGif], else shows its first frame from
     * [staticUrl]; [placeholder] until loaded.
     */
    fun loadGif(gifUrl: String?, staticUrl: String?, placeholder: Int, imageView: ImageView?, playGif: Boolean) {
        imageView ?: return
        val manager = GlideManager.with(imageView)
        if (playGif) {
            // asGif makes Glide decode only a GifDrawable, so non-gif data fails to load;
            // dontAnimate in the other branch turns off the transition.
            manager.asGif().load(gifUrl).placeholder(placeholder).into(imageView)
        } else {
            manager.load(staticUrl).dontAnimate().placeholder(placeholder).into(imageView)
        }
    }

    fun displayFile(file: File, imageView: ImageView) {
        GlideManager.with(imageView).load(file).into(imageView)
    }

    /**
     * Fetches the thumbnails into the disk cache, so showing them later needs no network.
     */
    fun preload(fragment: Fragment?, items: List<PreloadItem>, thumbnailSize: ThumbnailSizeType) {
        // With no view, the fragment scope is used when the fragment is added, otherwise the app
        // context.
        val manager = manager(fragment, null)
        for (item in items) {
            // The models match those of load without headers, so the fetched data shares its disk
            // cache key; each load is sized to the enum's width and height.
            manager.load(thumbnailModel(item, thumbnailSize, null, null))
                .preload(thumbnailSize.width, thumbnailSize.height)
        }
    }

    fun preloadImages(fragment: Fragment?, items: List<PreloadItem>, thumbnailSize: ThumbnailSizeType) =
        preload(fragment, items, thumbnailSize)

    fun preloadThumbnails(fragment: Fragment?, items: List<PreloadItem>, thumbnailSize: ThumbnailSizeType) =
        preload(fragment, items, thumbnailSize)

    fun display(fragment: Fragment?, items: List<PreloadItem>, thumbnailSize: ThumbnailSizeType) =
        preload(fragment, items, thumbnailSize)

    /**
     * Preloads the images of the rows [request] selects.
     */
    fun loadImage(fragment: Fragment?, thumbnailSize: ThumbnailSizeType, request: ImageQueryRequest) {
        val context = context(null)
        val cursor = context.contentResolver.query(
            request.uri, request.projection, request.selection, request.selectionArgs, request.sortOrder
        ) ?: return
        val items = ArrayList<PreloadItem>()
        val urls = ArrayList<String>()
        cursor.use {
            while (it.moveToNext()) {
                // Only column 0 is read and null values are skipped; for example, rows "/a", null,
                // "/b" with isUrl false give two PreloadItems, each with a null md5.
                val value = it.getString(0) ?: continue
                if (request.isUrl) urls.add(value) else items.add(PreloadItem(value, null))
            }
        }
        // use has already closed the cursor here; paths go through preload, and plain urls load as
        // strings without ServerAddress rewriting.
        preload(fragment, items, thumbnailSize)
        val manager = manager(fragment, null)
        urls.forEach { manager.load(it).preload(thumbnailSize.width, thumbnailSize.height) }
    }

    fun clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread and asserts it.
        Glide.get(context(null)).clearMemory()
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still create only one
         * instance.
         */
        private val loader by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = loader
    }
}

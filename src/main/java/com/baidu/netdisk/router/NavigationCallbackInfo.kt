package com.baidu.netdisk.router

import android.app.Activity

import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * Holds the activity, request code and optional callback used for a navigation that reports a
 * result.
 */
class NavigationCallbackInfo {

    var activity: Activity
        private set
    var requestCode: Int = 0
        private set
    var callback: NavigationCallback? = null
        private set

    /**
     * 构造一个参数
     *
     * @param builder the callback info
     */
    internal constructor(builder: Builder) {
        this.activity = builder.activity
        this.requestCode = builder.requestCode
        this.callback = builder.callback
    }

    /**
     * Builder for [NavigationCallbackInfo]
     */
    class Builder {
        /**
         * Must be set through activity() before build(); otherwise reading it in the constructor
         * throws UninitializedPropertyAccessException.
         */
        lateinit var activity: Activity

        internal var requestCode: Int = 0
        internal var callback: NavigationCallback? = null

        /**
         * 构造一个参数
         *
         * @param originalCallbackInfo the callback info
         */
        internal constructor(originalCallbackInfo: NavigationCallbackInfo) {
            // Copies all three fields so a changed copy can be built without altering the
            // original.
            originalCallbackInfo.apply {
                this@Builder.activity= activity
                this@Builder.requestCode = requestCode
                this@Builder.callback = callback
            }
        }

        /**
         * Starts with request code 0 and no callback.
         */
        constructor()

        /**
         * Set the activity which launch target activity
         *
         * @param activity use for onActivityResult
         * @return this
         */
        fun activity(activity: Activity): Builder {
            this.activity = activity
            return this
        }

        /**
         * Set for startActivityForResult
         *
         * @param requestCode unique request code
         * @return this
         */
        fun requestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * Set navigation callback
         *
         * @param callback for router
         */
        fun callback(callback: NavigationCallback?): Builder {
            this.callback = callback
            return this
        }

        /**
         * Build the full info
         *
         * @return the built info
         */
        fun build(): NavigationCallbackInfo {
            return NavigationCallbackInfo(this)
        }
    }

    /**
     * Two infos are equal only when activity, request code and callback are all equal; hashCode
     * uses the same three fields so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationCallbackInfo) return false

        if (activity != other.activity) return false
        if (requestCode != other.requestCode) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + requestCode
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CallBackInfo(activity=$activity, requestCode=$requestCode, callback=$callback)"
    }

}

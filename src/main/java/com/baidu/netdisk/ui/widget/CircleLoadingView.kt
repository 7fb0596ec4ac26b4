/*
 * An ImageView whose constructor sets the image_loading drawable as its background, not as its
 * image source.
 */
package com.baidu.netdisk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.baidu.netdisk.component.base.R

class CircleLoadingView(context: Context, attributes: AttributeSet) :
    ImageView(context, attributes) {
    init {
        setBackgroundResource(R.drawable.image_loading)
    }
}

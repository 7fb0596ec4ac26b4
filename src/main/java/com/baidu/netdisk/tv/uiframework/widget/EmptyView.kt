package com.baidu.netdisk.tv.uiframework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.tv.uiframework.R

/**
 * The state shown in place of a list: loading (an animation and a hint), no data or an error
 * (an icon and a message), with an upload button (left) and a refresh button (right).
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val lottieView: LottieAnimationView
    private val iconView: ImageView
    private val textView: TextView
    private val uploadButton: Button
    private val refreshButton: Button

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tv_empty_view, this, true)
        lottieView = findViewById<LottieAnimationView>(R.id.empty_loading_animation)!!
        iconView = findViewById<ImageView>(R.id.empty_image)!!
        textView = findViewById<TextView>(R.id.empty_text)!!
        uploadButton = findViewById<Button>(R.id.button_left)!!
        refreshButton = findViewById<Button>(R.id.button_right)!!
    }

    fun getmLottieAnimationView(): LottieAnimationView = lottieView

    fun setLoading(textRes: Int) {
        lottieView.visibility = View.VISIBLE
        iconView.visibility = View.GONE
        textView.setText(textRes)
        uploadButton.visibility = View.GONE
        refreshButton.visibility = View.GONE
    }

    fun setLoadNoData(text: String, iconRes: Int) {
        showMessage(text, iconRes)
    }

    fun setLoadNoDataWithUploadButton(text: String, iconRes: Int, buttonTextRes: Int) {
        showMessage(text, iconRes)
        uploadButton.setText(buttonTextRes)
        uploadButton.visibility = View.VISIBLE
    }

    fun setLoadError(textRes: Int) {
        showMessage(context.getString(textRes), R.drawable.tv_empty_error)
    }

    private fun showMessage(text: String, iconRes: Int) {
        lottieView.cancelAnimation()
        lottieView.visibility = View.GONE
        if (iconRes != 0) {
            iconView.setImageResource(iconRes)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
        textView.text = text
        uploadButton.visibility = View.GONE
        refreshButton.visibility = View.GONE
    }

    fun setUploadText(textRes: Int) {
        uploadButton.setText(textRes)
    }

    fun getUploadVisibility(): Int = uploadButton.visibility

    fun setUploadVisibility(visibility: Int) {
        uploadButton.visibility = visibility
    }

    fun getRefreshVisibility(): Int = refreshButton.visibility

    fun setRefreshVisibility(visibility: Int) {
        refreshButton.visibility = visibility
    }

    fun setUploadListener(listener: OnClickListener?) {
        uploadButton.setOnClickListener(listener)
    }

    fun setRefreshListener(listener: OnClickListener?) {
        refreshButton.setOnClickListener(listener)
    }
}

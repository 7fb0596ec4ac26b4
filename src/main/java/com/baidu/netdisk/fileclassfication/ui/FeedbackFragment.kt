/*
 * A dialog of category buttons for reporting what kind of content the current list holds.
 * setFeedbackSource and setViewModel supply the current category and the list's view model; both
 * are read when the view is set up and when a button is clicked. After inflation, initView gathers
 * the buttons, disables the one for the current category, moves focus, and adds focus animations.
 * A click walks the rows loaded in the view model's cursor, builds entries of row index, album
 * name and fid, and sends them with the button text as a statistics event. It then shows a
 * thank-you toast and dismisses.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.SizeUtils
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.bralatec.themeskin.loader.SkinManager
import org.json.JSONObject

@Tag("FeedbackFragment")
class FeedbackFragment: DialogFragment() {
    /**
     * Kept so the helper methods can look up buttons after onCreateView.
     */
    private var root: View? = null
    /**
     * Stays null when setViewModel gets any other type; a click then reports an empty list. The
     * CloudFile type argument is not checked at runtime.
     */
    private var currentViewModel: CursorListViewModel<CloudFile>? = null

    private val buttonList = ArrayList<UIButton>()
    /**
     * Matched against the category literals in initFocus and sent as current_label_name.
     */
    private var currentRootDir:String?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the title and makes the window background transparent, so only the inflated
        // layout is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = inflater.inflate(R.layout.feedback_dialog, container, false)
        this.root = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setFeedbackSource(source: String) {
        currentRootDir = source
    }

    fun setViewModel(viewModel: Any) {
        currentViewModel = viewModel as? CursorListViewModel<CloudFile>
    }

    private fun initView() {
        initButtonList()
        initFocus()
        initListener()
    }

    /**
     * 设置按钮获得焦点
     */
    private fun initFocus() {
        // The button for the current category is disabled and unfocusable so it cannot be chosen.
        // Null or any other value leaves every button enabled.
        when (currentRootDir) {
            /**
             * 根目录分类设置焦点，当前分类下的按钮设置禁止获焦
             */
            "电影" -> {
                root?.findViewById<UIButton>(R.id.feedback_movie)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            "电视剧" -> {
                root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            "综艺" -> {
                root?.findViewById<UIButton>(R.id.feedback_variety)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            "课程" -> {
                root?.findViewById<UIButton>(R.id.feedback_curriculum)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            "动漫" -> {
                root?.findViewById<UIButton>(R.id.feedback_comic)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
            "纪录片" -> {
                root?.findViewById<UIButton>(R.id.feedback_documentary)?.apply {
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
        }

        // Posted 10 ms later on the current thread's looper so the request runs after this setup
        // pass. It targets the first button in list order that is still enabled: tvPlay, or movie
        // when tvPlay is the one disabled.
        Handler().postDelayed({
            if (currentRootDir == "电视剧") {
                root?.findViewById<UIButton>(R.id.feedback_movie)?.requestFocus()
            } else {
                root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.requestFocus()
            }

        }, 10)

        for (button in buttonList) {
            // On focus a button scales to 1.06 and gets rounded corners with a shadow; losing
            // focus resets scale to 1, radius to 0 and the shadow to transparent, each animation
            // taking 200 ms.
            button.setOnFocusChangeListener { view, hasFocus ->
                if (view == null) return@setOnFocusChangeListener
                if (hasFocus) {
                    button.animate().scaleX(1.06f).scaleY(1.06f).setDuration(200).start()
                    // The container id comes from the UI framework's resources; if it is absent,
                    // only the button's helper is changed.
                    val buttonLayout = root?.findViewById<ViewGroup>(com.baidu.netdisk.tv.uiframework.R.id.button_layout)
                    setButtonBg(button, buttonLayout)
                } else {
                    val buttonLayout = root?.findViewById<ViewGroup>(com.baidu.netdisk.tv.uiframework.R.id.button_layout)
                    setButtonNoBg(button, buttonLayout)

                    button.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }
            }
        }
    }
    private fun setButtonBg(button: UIButton, buttonLayout: ViewGroup?) {
        button.helper.apply {
            // 12 dp converted to pixels for the current screen density.
            cornerRadius = SizeUtils.dp2px(12f).toFloat()
            shadowColor = SkinManager.getInstance().getColor(R.color.common_dialog_button_shadow_focused)
        }

        buttonLayout?.apply {
            // Redraws the container so the changed shadow and corners appear.
            invalidate()
        }
    }
    private fun setButtonNoBg(button: UIButton, buttonLayout: ViewGroup?) {
        button.helper.apply {
            cornerRadius = 0f
            shadowColor = Color.TRANSPARENT
        }

        buttonLayout?.apply {
            invalidate()
        }
    }

    private fun initListener() {
        for (button in buttonList) {
            button.setOnClickListener {
                // Each entry is a list of the row index as a string, the album display name when
                // known, and the fid.
                var imgList = ArrayList<Any>()
                //获得当前已加载的文件列表
                val fidCursor = currentViewModel?.currentCursorLiveData?.getValue()?.second?.getWrappedCursor()
                var cursorIndex = -1
                // Rewinds first so every loaded row is visited, wherever the cursor was left.
                fidCursor?.moveToPosition(-1)
                while (fidCursor?.moveToNext() == true) {
                    // Counts every row, including skipped ones, so the index is the row position.
                    // For example, fids "5", "" and "9" give entries for indexes 0 and 2.
                    ++cursorIndex
                    val fidIndex = fidCursor.getColumnIndex("fid")
                    if (fidIndex >= 0) {
                        val fid = fidCursor.getString(fidIndex)
                        if (!TextUtils.isEmpty(fid)) {
                            val imgs = ArrayList<Any>()
                            imgs.add(cursorIndex.toString())
                            //获取分类下的具体分类
                            ((currentViewModel?.stateLiveData?.value as? CursorList.CursorListState<*>)?.currentDir as? ClassficationAlbum)?.displayName?.let {
                                imgs.add(it)
                            }
                            // toLong throws NumberFormatException on a non-numeric fid; for
                            // numeric ones it normalizes the text, so "007" becomes "7".
                            imgs.add(fid.toLong().toString())
                            imgList.add(imgs)
                        }
                    }
                }

                // uniqid joins the account uid and the current time; click_lab_name is the clicked
                // button's text.
                UBCStatistics.onEvent("4735", "home", "", "",
                    "", "", JSONObject()
                        .put("uniqid", "${AccountUtils.getInstance().getUid()}_${TimeUtils.getTime()}")
                        .put("current_label_name",currentRootDir)
                        .put("current_display_info",imgList)
                        .put("click_lab_name",button.text)
                )
                ToastHelper.showCenterToast(context,"感谢您的反馈，我们会持续优化")
                // Each click ends the dialog, so feedback is sent at most once per showing.
                dismiss()
            }
        }
    }

    private fun initButtonList() {
        // List order decides focus fallback and listener setup; ids not found in the layout are
        // skipped. feedback_all_none gets the listeners but is never disabled by initFocus.
        root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_movie)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_variety)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_curriculum)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_comic)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_documentary)?.let {
            buttonList.add(it)
        }
        root?.findViewById<UIButton>(R.id.feedback_all_none)?.let {
            buttonList.add(it)
        }
    }

}

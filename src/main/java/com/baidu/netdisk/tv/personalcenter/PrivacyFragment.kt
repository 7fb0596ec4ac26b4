/*
 * Shows two agreement tabs on a TV screen and renders the selected agreement's HTML in a scrolling
 * pane. Focus drives the flow: each tab's focus listener restyles both tabs, records itself as the
 * left-navigation target for the scroll pane, and calls loadProtocol with a URL from the fragment
 * arguments, whose keys differ in member mode. loadProtocol serves text from an in-memory cache or
 * fetches it through a protocol service. A sequence counter makes sure only the newest request is
 * rendered or shown as an error, and the empty view's refresh retries the last requested URL.
 */
package com.baidu.netdisk.tv.personalcenter

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.tv.uiframework.widget.EmptyView
import com.torsavio.kotlin.service.Result
import kotlin.reflect.KClass

class PrivacyFragment : Fragment() {

    /**
     * Arrow beside a tab, made visible when that tab loses focus, marking it as the tab whose text
     * is displayed.
     */
    private var privacyProtocalArrow: ImageView? = null
    private var userProtocalArrow: ImageView? = null

    private var protocolText: TextView? = null
    private var emptyView: EmptyView? = null
    /**
     * Read once from the "is_show_member" argument, with missing arguments meaning false; it
     * switches both tab labels and the argument keys that supply URLs.
     */
    private var isShowMember: Boolean = false

    private var userProtocalItem: TextView? = null
    private var privacyProtocalItem: TextView? = null

    /**
     * Last requested URL, used by the early-return check in loadProtocol and by the refresh
     * listener.
     */
    private var currentUrl: String? = null
    /**
     * Starts on the user tab because that tab requests focus first in onViewCreated.
     */
    private var lastFocusedTabId: Int = R.id.user_protocal
    /**
     * Incremented on every load that passes the early-return check; a fetch callback renders only
     * if the value it captured still matches, so stale responses are ignored.
     */
    private var loadSeq: Int = 0

    /**
     * Maps URL to HTML; only non-empty successful results are stored, and entries last as long as
     * this fragment instance.
     */
    private val protocolCache = HashMap<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userProtocalArrow = view.findViewById(R.id.user_protocal_right_drawable)
        privacyProtocalArrow = view.findViewById(R.id.privacy_protocal_right_drawable)
        emptyView = view.findViewById(R.id.empty_view)
        protocolText = view.findViewById(R.id.protocol_text)

        isShowMember = arguments?.getBoolean("is_show_member") ?: false
        if(isShowMember){
            val userProtocal = view.findViewById<TextView>(R.id.user_protocal)
            userProtocal.setText(R.string.member_server_privacy)
            val privacyProtocal = view.findViewById<TextView>(R.id.privacy_protocal)
            privacyProtocal.setText(R.string.member_auto_privacy)
        }
        activity?.findViewById<CommonInfoBar>(R.id.title_bar)?.visibility = View.VISIBLE

        emptyView?.setRefreshListener { _ ->
            val url = currentUrl ?: return@setRefreshListener
            loadProtocol(url)
        }

        // 将ScrollView的nextFocusLeft重定向到当前激活的tab项
        val protocolScroll = view.findViewById<ScrollView>(R.id.protocol_scroll)
        protocolScroll?.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Pressing left from the scroll pane returns to whichever tab was focused last,
                // not to a fixed tab.
                protocolScroll.nextFocusLeftId = lastFocusedTabId
            }
        }

        val privacyItem = view.findViewById<TextView>(R.id.privacy_protocal)
        // Both arrows are hidden first; losing focus leaves this tab ACTIVIE with its arrow, and
        // gaining focus highlights it, resets the other tab to COMMON and loads this tab's
        // document.
        privacyItem.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            userProtocalArrow?.visibility = View.GONE
            privacyProtocalArrow?.visibility = View.GONE
            if (!hasFocus) {
                privacyProtocalArrow?.visibility =View.VISIBLE
                switchProtocalState(privacyItem, ProtocalState.ACTIVIE)
            } else {
                switchProtocalState(privacyItem, ProtocalState.FOCUS)
                userProtocalItem?.let { switchProtocalState(it, ProtocalState.COMMON) }
                lastFocusedTabId = R.id.privacy_protocal
                // In member mode this tab, labelled as the auto-renew agreement, shows the
                // member_auto_url text instead of the privacy protocol.
                if (isShowMember){
                    arguments?.getString("member_auto_url")?.let { loadProtocol(it) }
                }else{
                    arguments?.getString("privacy_protocal_url")?.let { loadProtocol(it) }
                }
            }
        }
        // A click only moves focus, so all loading goes through the focus listener.
        privacyItem.setOnClickListener{view ->
            view.requestFocus()
        }
        privacyProtocalItem = privacyItem

        val userItem = view.findViewById<TextView>(R.id.user_protocal)
        userItem.requestFocus()
        userItem.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            userProtocalArrow?.visibility = View.GONE
            privacyProtocalArrow?.visibility = View.GONE
            if (!hasFocus) {
                switchProtocalState(userItem, ProtocalState.ACTIVIE)
                userProtocalArrow?.visibility =View.VISIBLE
            } else {
                switchProtocalState(userItem, ProtocalState.FOCUS)
                privacyProtocalItem?.let { switchProtocalState(it, ProtocalState.COMMON) }
                lastFocusedTabId = R.id.user_protocal
                if (isShowMember){
                    // In member mode this tab, labelled as the member service agreement, loads
                    // member_url instead of the user protocol.
                    arguments?.getString("member_url")?.let { loadProtocol(it) }
                }else{
                    arguments?.getString("user_protocal_url")?.let { loadProtocol(it) }
                }
            }
        }
        userItem.setOnClickListener{view ->
            view.requestFocus()
        }
        // Kept so the privacy tab's listener can reset this tab to COMMON.
        userProtocalItem = userItem
    }

    private fun loadProtocol(url: String) {
        // Skips only when the same URL is already displayed; showLoadError clears the text, so a
        // retry of the same URL still fetches.
        if (url == currentUrl && protocolText?.text?.isNotEmpty() == true) return
        currentUrl = url
        val cached = protocolCache[url]
        // A cached hit renders synchronously and bumps loadSeq, so an in-flight request for
        // another URL is dropped when it completes.
        if (cached != null) {
            // For example, if URL A is in flight with seq 1 and cached URL B is then shown,
            // loadSeq becomes 2 and A's callback returns without rendering.
            loadSeq++
            renderProtocol(cached)
            return
        }
        val seq = ++loadSeq
        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        val bduss = accountUtils.bduss
        // Uses empty credentials unless both uid and bduss are present.
        val evidence = if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty()) {
            Evidence(accountUtils.uid, accountUtils.bduss)
        } else {
            Evidence("", "")
        }
        // Without a context nothing is fetched, although currentUrl and loadSeq have already been
        // updated.
        context?.let { ctx ->
            // 按接口类型选择对应的服务实现
            val serviceClass: KClass<*> = IProtocolService::class
            val service: IProtocolService = when (serviceClass) {
                IPersonalService::class ->
                    PersonalServiceProxy(ctx.applicationContext, ServiceLocator.getJobExecutor()) as IProtocolService
                IProtocolService::class ->
                    ProtocolServiceProxy(ctx.applicationContext, ServiceLocator.getJobExecutor())
                else -> throw IllegalArgumentException("找不到服务${IProtocolService::class}")
            }
            val call = service.fetchProtocol(evidence, url)
            call?.observe(viewLifecycleOwner) { result ->
                if (seq != loadSeq) return@observe
                if (result is Result.Success) {
                    val content = result.data as? String
                    // A null, non-String or empty payload counts as a failure and is not cached.
                    if (content.isNullOrEmpty()) {
                        showLoadError()
                    } else {
                        protocolCache[url] = content
                        renderProtocol(content)
                    }
                } else {
                    showLoadError()
                }
            }
        }
    }

    private fun renderProtocol(htmlText: String) {
        // The result can arrive after the fragment is removed or while the activity is finishing,
        // so rendering is skipped then.
        if (!isAdded) return
        if (activity?.isFinishing == true) return
        emptyView?.visibility = View.GONE
        protocolText?.text = Html.fromHtml(htmlText)
    }

    private fun showLoadError() {
        if (!isAdded) return
        if (activity?.isFinishing == true) return
        // Shows the error with a refresh button and clears the text, which makes the next
        // loadProtocol for this URL fetch again.
        emptyView?.setLoadError(R.string.wap_load_error)
        emptyView?.setRefreshVisibility(View.VISIBLE)
        emptyView?.visibility = View.VISIBLE
        protocolText?.text = ""
    }

    /**
     * FOCUS uses the highlight background with white text, ACTIVIE uses no background with the
     * accent colour, and COMMON uses no background with white text.
     */
    private fun switchProtocalState(textView: TextView, viewstate: ProtocalState){
        when (viewstate) {
            ProtocalState.FOCUS -> {
                textView.background = resources.getDrawable(R.drawable.privacy_item_focus_bg)
                textView.setTextColor(resources.getColor(R.color.white))
            }

            ProtocalState.ACTIVIE -> {
                textView.background = null
                textView.setTextColor(resources.getColor(R.color.color_06A7FF))
            }

            ProtocalState.COMMON -> {
                textView.setTextColor(resources.getColor(R.color.white))
                textView.background = null
            }

            else -> {}
        }
    }
}

/*
 * Shows the membership privilege pages with a remote background and arrow hints that change with
 * the page. onViewCreated fills itemsInfo with the fixed items and starts an asynchronous count
 * lookup. It then gives that same list to the adapter and wires up the indicator, the button and
 * the arrow listener. When a positive count arrives, the last item is rebuilt in place in
 * itemsInfo. Any pager child still showing the old title text is patched directly. A display event
 * is logged once setup finishes, and a click event when the button is pressed.
 */
package com.baidu.netdisk.tv.personalcenter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.widget.viewpager.UIViewPager
import com.baidu.netdisk.ui.view.widget.viewpager.indicator.UILineIndicator
import com.torsavio.kotlin.service.Result
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget

class PrivilegeFragmnet : Fragment() {

    /**
     * Its order is the page order. ArrowPageListener reads its size to detect the last page.
     */
    val itemsInfo: MutableList<PrivilegeItem> = mutableListOf()

    /**
     * Fills the count placeholder in the last title. Only a positive value from the service
     * replaces it; otherwise this default stays.
     */
    private var vipPrivilegeCount: Int = 31 // 硬编码默认值

    /**
     * 加载会员权益个数
     */
    private fun loadVipPrivilegeCount() {
        // If the service is missing or has another type, the lookup is skipped and the default
        // count is kept.
        val service = ServiceRegistry.getServices()["business_guide"]
            as? IBusinessGuideService ?: return
        // A null result stream means nothing is observed.
        service.getVipPrivilegeCount()?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    // Null data becomes 0, which leaves the default untouched, as any non-positive
                    // value does. For example, data 40 sets the count to 40 and rewrites the
                    // title.
                    val count = result.data ?: 0
                    if (count > 0) {
                        vipPrivilegeCount = count
                        refresh31MoreItem()
                    }
                }
                else -> {
                    // 接口失败时保持硬编码默认值，不更新
                }
            }
        }
    }

    /**
     * 刷新最后一个"31项更多"权益项的文字（从接口获取到数量后更新）
     */
    private fun refresh31MoreItem() {
        // Without an attached context no string can be formatted, so the refresh is dropped.
        val context = context ?: return
        val res = context.resources
        // 找到包含 pay_privilege_31more 图标的 PrivilegeItem
        val index = itemsInfo.indexOfFirst {
            // The item is found by its image URL, the same literal that initData uses, because its
            // title text is what changes.
            it.cdnUrl == "https://assets.cdn.example/amis/2026-7/1782908854924/pay_privilege_31more.png"
        }
        // No match, for example when initData returned early without a context, means there is
        // nothing to update.
        if (index < 0) return

        // The old title is kept so the matching on-screen TextView can be found below.
        val oldTitle = itemsInfo[index].title
        val newTitle = res.getString(R.string.pay_privilege_31more, vipPrivilegeCount)
        // The item is replaced with a new instance because PrivilegeItem fields are read-only.
        itemsInfo[index] = PrivilegeItem(
            "https://assets.cdn.example/amis/2026-7/1782908854924/pay_privilege_31more.png",
            newTitle
        )

        // 直接更新 ViewPager 中显示该权益项的标题 TextView
        view?.findViewById<UIViewPager>(R.id.privilege_viewpager)?.let { viewPager ->
            val oldText = Html.fromHtml(oldTitle).toString()
            // Only the pages the pager currently holds as children are checked.
            val childCount = viewPager.childCount
            for (i in 0 until childCount) {
                val child = viewPager.getChildAt(i)
                val titleView = child?.findViewById<TextView>(R.id.member_show)
                // The views hold no item reference, so pages are matched by rendered plain text.
                // Both sides pass through fromHtml, which keeps markup out of the comparison.
                if (titleView?.text?.toString() == oldText) {
                    titleView?.text = android.text.Html.fromHtml(newTitle)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privilege, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before the adapter is built so the pager starts with every item. The
        // count lookup comes after it so that the refresh can find the last item.
        initData()
        loadVipPrivilegeCount()
        loadBackground(view)
        // A missing pager or indicator stops setup here, so no adapter, listeners or display event
        // are set up.
        val viewPager = view.findViewById<UIViewPager>(R.id.privilege_viewpager) ?: return
        val page = view.findViewById<UILineIndicator>(R.id.privilege_indicator) ?: return
        val adapter = PrivilegeAdapter(itemsInfo)
        page.setViewPager(viewPager)
        viewPager.setUIAdapter(adapter)
        page.visibility = View.VISIBLE
        page.postInvalidate()
        // Logs a click event, then leaves through the activity's back handling.
        view.findViewById<LinearLayout>(R.id.privilege_button).setOnClickListener {
            UBCStatistics.onEvent("3762", "home", "clk",
                "privilegeinfo", "", "")
            activity?.onBackPressed()
        }
        val showLeft = view.findViewById<ImageView>(R.id.privilege_show_left)
        val showRight = view.findViewById<ImageView>(R.id.privilege_show_right)

        viewPager.addOnPageChangeListener(ArrowPageListener(showLeft, showRight, this))
        UBCStatistics.onEvent("3762", "home", "display",
            "privilegeinfo", "", "")
    }

    private fun loadBackground(view: View) {
        val root = view.findViewById<ConstraintLayout>(R.id.privilege_root) ?: return
        // Because the request is bound to this fragment, Glide ties it to the fragment's
        // lifecycle.
        Glide.with(this)
            .load("https://assets.cdn.example/amis/2026-7/1782908855090/pay_privilege_bg.png")
            .into(BackgroundTarget(root))
    }

    /**
     * Picks arrow images by position: the first page gets the left_20 image, the last page gets
     * the right_20 image, and every other page gets the regular pair. For example, with 4 items,
     * position 3 counts as last.
     */
    private class ArrowPageListener(
        val showLeft: ImageView,
        val showRight: ImageView,
        val fragment: PrivilegeFragmnet
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // A single-item list takes this first branch, so its one page is treated as first, not
            // last.
            if (position == 0) {
                showLeft.setImageResource(R.drawable.pay_privilege_left_20)
                showRight.setImageResource(R.drawable.pay_privilege_show_right)
            } else if (position == fragment.itemsInfo.size - 1) {
                showLeft.setImageResource(R.drawable.pay_privilege_left)
                showRight.setImageResource(R.drawable.pay_privilege_right_20)
            } else {
                showLeft.setImageResource(R.drawable.pay_privilege_left)
                showRight.setImageResource(R.drawable.pay_privilege_show_right)
            }
        }
    }

    /**
     * Items are appended in page order. Without a context nothing is added, and the adapter gets
     * an empty list.
     */
    private fun initData() {
        val res = context?.resources ?: return

        var title = res.getString(R.string.pay_privilege_speedload)
        itemsInfo.add(
            PrivilegeItem(
                "https://assets.cdn.example/amis/2026-7/1782908855928/pay_privilege_speedload.png",
                title
            )
        )

        title = res.getString(R.string.pay_privilege_highdefinition)
        itemsInfo.add(
            PrivilegeItem(
                "https://assets.cdn.example/amis/2026-7/1782908855269/pay_privilege_highdefinition.png",
                title
            )
        )

        title = res.getString(R.string.pay_privilege_speed)
        itemsInfo.add(
            PrivilegeItem(
                "https://assets.cdn.example/amis/2026-7/1782908855710/pay_privilege_speed.png",
                title
            )
        )

        // Formatted with the count as it stands at this moment. refresh31MoreItem rewrites it if
        // the service later returns a positive number.
        title = res.getString(R.string.pay_privilege_31more, vipPrivilegeCount)
        itemsInfo.add(
            PrivilegeItem(
                "https://assets.cdn.example/amis/2026-7/1782908854924/pay_privilege_31more.png",
                title
            )
        )
    }

    /**
     * Sets the loaded drawable as the root background. A failed or cleared load leaves the
     * existing background unchanged.
     */
    private class BackgroundTarget(private val layout: ConstraintLayout) : SimpleTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            layout.background = resource
        }
    }
}

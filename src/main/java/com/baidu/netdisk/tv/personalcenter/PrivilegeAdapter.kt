/*
 * Supplies view pager pages from PrivilegeItem entries. createView inflates one page layout per
 * position. bindView then fills that page's image from the item's URL and its caption from the
 * item's title, which is parsed as HTML.
 */
package com.baidu.netdisk.tv.personalcenter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.ui.view.widget.viewpager.UIAdapter

class PrivilegeAdapter(items: List<PrivilegeItem>) : UIAdapter<PrivilegeItem>(items) {
    override fun createView(container: ViewGroup, item: PrivilegeItem?, position: Int): View {
        val context = container.context
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.pay_privilege_show,container,false)
    }

    override fun bindView(itemView: View, item: PrivilegeItem?, position: Int, selected: Boolean) {
        // 加载cdnurl
        val img = itemView.findViewById<ImageView>(R.id.privilege_image)
        // A null item still reaches the loader, with a null URL.
        img?.let {
            ImageLoader.getInstance().load(item?.cdnUrl,img,null)
        }

        //加载文案
        val text = itemView.findViewById<TextView>(R.id.member_show)
        // The title holds markup, so fromHtml renders its tags instead of showing them as literal
        // text.
        text?.text = Html.fromHtml(item?.title)
    }

}

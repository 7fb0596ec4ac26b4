/*
 * Binds the pay page's membership products into a RecyclerView. Row order comes from a fixed list
 * of product keys in VipProductConfig, and each key is matched by name against the fetched
 * business list. Each row shows the product title and the current price. When the original price
 * is higher, it also shows the saving and the original price struck through. Clicking a row or
 * moving focus onto it passes the product to the owning PayFragment through setPayBusinessInfo and
 * getPayInfo, and focus changes also switch the row's highlight styling and scale it. Card size
 * and text sizes are set once per holder from the screen size and UiScale.
 */
package com.baidu.netdisk.tv.business.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.business.PayFragment
import com.baidu.netdisk.tv.business.VipProductConfig
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.personalcenter.databinding.ItemPayCommodityBinding
import com.baidu.netdisk.tv.uiframework.UiScale
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PayMemberAdapter")
class PayMemberAdapter(val context: PayFragment, dataBusinessList: List<GetBusinessListInfo>?) :
    RecyclerView.Adapter<PayMemberAdapter.PayMemberViewHolder>() {
    /**
     * Its size sets getItemCount, but onBindViewHolder only searches it by product name, so the
     * order of this list does not decide the order of the rows.
     */
    var businessList: List<GetBusinessListInfo>? = null

    init {
        this.businessList = dataBusinessList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayMemberViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pay_commodity, parent, false)
        return PayMemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayMemberViewHolder, position: Int) {
        // Either guard returns without touching the row's views.
        val itemPayCommodityBinding = holder.binding ?: return
        val data = businessList ?: return
        val nameInfo: String
        // The key list depends on the distribution channel and the fragment's auto-renew flag. For
        // the one listed channel, or when isAutonew is true, the non-auto-renew keys are used;
        // otherwise all VIP keys are used. Position indexes that key list, so it needs at least
        // getItemCount() entries or the lookup throws.
        if ((ArchitectureConstants.channel == "1025162c")
            || context.isAutonew
        ) {
            nameInfo = VipProductConfig.nonAutoRenewProductKeys[position]
        } else if (!context.isAutonew) {
            nameInfo = VipProductConfig.allVipProductKeys[position]
        } else {
            return
        }
        // The first product whose name equals the key is used, and if none matches the row is not
        // bound.
        val businessInfo = data.firstOrNull { nameInfo == it.productName } ?: return

        d("nameInfo:" + nameInfo + " isAutonew:" + context.isAutonew + " businessInfo:" + businessInfo)
        itemPayCommodityBinding.payBusinessTime.setText(
            VipProductConfig.getProductTitle(
                AppContextHolder.getApplicationContext(),
                businessInfo.productName
            )
        )
        // Prices arrive as digit strings and the last two characters are dropped before display,
        // so nowPrice "2500" shows as the yen sign followed by "25". A string shorter than two
        // characters makes substring throw.
        itemPayCommodityBinding.payMoney.setText(
            Html.fromHtml("&yen").toString() + businessInfo.nowPrice.substring(
                0,
                businessInfo.nowPrice.length - 2
            )
        )
        // The same trimming is applied, then converted to whole numbers for the comparison below;
        // toInt throws if what remains is not a plain integer.
        val originMoney = businessInfo.originalPrice.substring(
            0,
            businessInfo.originalPrice.length - 2
        ).toInt()
        val payMoney = businessInfo.nowPrice.substring(0, businessInfo.nowPrice.length - 2).toInt()
        // For example, an original of "3000" and a current price of "2500" give 30 and 25, so the
        // saving line shows 5 and 30 is shown struck through. An equal or lower original price
        // hides both views.
        if ((originMoney - payMoney) > 0) {
            itemPayCommodityBinding.paySvipPrivilege.setVisibility(View.VISIBLE)
            itemPayCommodityBinding.saveMoney.setText(
                String.format(
                    context.resources.getString(R.string.pay_svip_privilege_save),
                    Html.fromHtml("&yen"),
                    originMoney - payMoney
                )
            )
            itemPayCommodityBinding.originMoney.setVisibility(View.VISIBLE)
            itemPayCommodityBinding.originMoney.setText(
                String.format(
                    context.resources.getString(R.string.pay_svip_pay_money),
                    Html.fromHtml("&yen"),
                    businessInfo.originalPrice.substring(
                        0,
                        businessInfo.originalPrice.length - 2
                    )
                )
            )
            itemPayCommodityBinding.originMoney.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            itemPayCommodityBinding.paySvipPrivilege.setVisibility(View.GONE)
            itemPayCommodityBinding.originMoney.setVisibility(View.GONE)
        }

        // Click and focus gain both reach the same fragment calls, so a row that gains focus has
        // already selected its product before any click.
        holder.itemView.setOnClickListener { v: View? ->
            context.setPayBusinessInfo(businessInfo)
            context.getPayInfo(
                businessInfo.productName,
                businessInfo.productId,
                businessInfo.firstCharge
            )
        }
        // These listeners capture this bind's businessInfo and binding, and binding a recycled
        // holder again replaces them.
        holder.itemView.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            updateItemSelection(itemPayCommodityBinding, hasFocus, businessInfo)
            if (hasFocus) {
                // The card grows from 1.0 to 1.05 on focus and shrinks back on blur, a 5 percent
                // enlargement.
                animateScale(v, 1.0f, 1.05f)
            } else {
                animateScale(v, 1.05f, 1.0f)
            }
        }
    }


    /**
     * This is an inner class so that it can call the adapter's resizeViews. Sizing runs once per
     * created holder, not on each bind.
     */
    inner class PayMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemPayCommodityBinding? = ItemPayCommodityBinding.bind(itemView)

        init {
            // For example, a 1920 by 1080 screen gives each card 1267 by 194 pixels, centred in
            // its parent.
            val layoutParams = FrameLayout.LayoutParams(
                ((ScreenUtils.getScreenWidth() * 0.66).toInt()),
                ((ScreenUtils.getScreenHeight() * 0.18).toInt())
            )
            layoutParams.gravity = Gravity.CENTER
            itemView.setLayoutParams(layoutParams)
            resizeViews(binding)
        }
    }

    /**
     * Sizes are in pixels, taken from UiScale.scaleDesignWidth applied to design values, so text
     * and the three privilege icons follow the screen width. Icons are capped at 60 by 45 design
     * units.
     */
    private fun resizeViews(binding: ItemPayCommodityBinding?) {
        if (binding == null) return
        binding.payBusinessTime.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(45).toFloat()
        )
        binding.payBusinessTimeShow.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.privilegeOneIcon.setMaxWidth(UiScale.scaleDesignWidth(60))
        binding.privilegeOneIcon.setMaxHeight(UiScale.scaleDesignWidth(45))
        binding.privilegeTwoIcon.setMaxWidth(UiScale.scaleDesignWidth(60))
        binding.privilegeTwoIcon.setMaxHeight(UiScale.scaleDesignWidth(45))
        binding.privilegeThreeIcon.setMaxWidth(UiScale.scaleDesignWidth(60))
        binding.privilegeThreeIcon.setMaxHeight(UiScale.scaleDesignWidth(45))
        binding.privilegeOneTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.privilegeTwoTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.privilegeThreeTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.privilegeLastTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.saveMoney.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(24).toFloat()
        )
        binding.payMoney.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(51).toFloat()
        )
        binding.originMoney.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(25).toFloat()
        )
    }

    /**
     * On gaining focus this repeats the click's fragment calls, shows the privilege panel and
     * switches to the selected backgrounds and gold price colour. On losing focus it restores the
     * plain backgrounds and colours and hides the panel and subtitle.
     */
    private fun updateItemSelection(
        binding: ItemPayCommodityBinding?,
        isSelected: Boolean,
        businessInfo: GetBusinessListInfo
    ) {
        if (binding == null) return
        if (isSelected) {
            context.setPayBusinessInfo(businessInfo)
            context.getPayInfo(
                businessInfo.productName,
                businessInfo.productId,
                businessInfo.firstCharge
            )
            // The subtitle is filled and shown on focus only for product names containing "auto".
            if (businessInfo.productName.contains("auto")) {
                binding.payBusinessTimeShow.setVisibility(View.VISIBLE)
                binding.payBusinessTimeShow.setText(
                    VipProductConfig.getProductSubtitle(
                        AppContextHolder.getApplicationContext(),
                        businessInfo.productName
                    )
                )
            }
            binding.payBusinessPrivilege.setVisibility(View.VISIBLE)
            binding.privilegeShowRight.setVisibility(View.VISIBLE)
            binding.businessLeft.setBackgroundResource(R.drawable.bg_business_left_select)
            binding.svipPrivilege.setBackgroundResource(R.drawable.bg_business_select)
            binding.payMoney.setTextColor(context.resources.getColor(R.color.svip_skin_guide_gold_text_color))
            binding.originMoney.setTextColor(context.resources.getColor(R.color.pay_save_money_color))
        } else {
            binding.businessLeft.setBackgroundResource(R.drawable.bg_pay_bottom)
            binding.payBusinessPrivilege.setVisibility(View.GONE)
            binding.privilegeShowRight.setVisibility(View.GONE)
            binding.payBusinessTimeShow.setVisibility(View.GONE)
            binding.svipPrivilege.setBackgroundResource(R.drawable.bg_pay_20_bottom)
            binding.payMoney.setTextColor(context.resources.getColor(R.color.svip_color))
            binding.originMoney.setTextColor(context.resources.getColor(R.color.svip_color_40))
        }
    }

    /**
     * Each call builds a new AnimatorSet that begins at startScale, whatever scale the view
     * currently has. X and Y run together over 700 ms and slow toward the end.
     */
    private fun animateScale(view: View, startScale: Float, endScale: Float) {
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(700)

        val scaleXAnimator =
            ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale)
        val scaleYAnimator =
            ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale)

        animatorSet.setInterpolator(DecelerateInterpolator())
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)

        animatorSet.start()
    }

    override fun getItemCount(): Int {
        // The count is zero while the list is null, so no rows are bound until a list is supplied.
        return businessList?.size ?: 0
    }
}

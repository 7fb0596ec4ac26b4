/*
 * Holds static configuration for VIP purchase products: key lists, month counts, an icon map,
 * default titles and default auto-renew period texts. The two lookup functions read a persisted
 * TvVipProduct config through ObjectPersistence under the AmisKey.TV_VIP_PRODUCT key and search
 * its items for the given product key. If that search yields nothing, they fall back to the local
 * default maps. Nothing is cached, so each call builds a new ObjectPersistence and reads the
 * config again.
 */
package com.baidu.netdisk.tv.business

import android.content.Context

import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.tv.personalcenter.R
import com.torsavio.amis.config2.TvVipProduct
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence

/**
 * The seven keys in allVipProductKeys split into four non-auto-renew and three auto-renew keys.
 * productMonthsMap has no entry for the monthly keys or the upgrade key, so lookups for those
 * return null.
 */
object VipProductConfig {

// 所有VIP产品key
val allVipProductKeys = listOf(
    "vip2_vipv2_upgrade_svip",
    "vip2_1y_auto",
    "vip2_3m_auto",
    "vip2_1m_auto",
    "vip2_1y",
    "vip2_3m",
    "vip2_1m")

// 非自动续费产品
val nonAutoRenewProductKeys = listOf("vip2_vipv2_upgrade_svip", "vip2_1y", "vip2_3m", "vip2_1m")

// 自动续费产品
val autoRenewProductKeys = listOf("vip2_1y_auto", "vip2_3m_auto", "vip2_1m_auto")

// 商品Key与月数映射
val productMonthsMap = mapOf(
    "vip2_1y_auto" to 12,
    "vip2_3m_auto" to 3,
    "vip2_1y" to 12,
    "vip2_3m" to 3)

// 商品name与ICON映射
private val productIconUrls = mapOf(
    "喜马拉雅月卡" to "https://static.cdn.example/icons/icon_01.png",
    "喜马拉雅季卡" to "https://static.cdn.example/icons/icon_02.png",
    "喜马拉雅年卡" to "https://static.cdn.example/icons/icon_01.png",

    "优酷会员月卡" to "https://static.cdn.example/icons/icon_03.png",
    "优酷会员季卡" to "https://static.cdn.example/icons/icon_03.png",

    "文库会员7天卡" to "https://static.cdn.example/icons/icon_04.png",
    "文库会员月卡" to "https://static.cdn.example/icons/icon_04.png",
    "文库会员季卡" to "https://static.cdn.example/icons/icon_04.png",
    "文库会员年卡" to "https://static.cdn.example/icons/icon_04.png",

    "修图体验套餐" to "https://static.cdn.example/icons/icon_05.png",

    "QuickFox VIP月卡" to "https://static.cdn.example/icons/icon_06.png",
    "QuickFox VIP季卡" to "https://static.cdn.example/icons/icon_06.png",
    "QuickFox VIP 半年卡" to "https://static.cdn.example/icons/icon_06.png",

    "svip月自动续费送爱奇艺" to "https://static.cdn.example/icons/icon_07.png",
    "svip季自动续费送爱奇艺" to "https://static.cdn.example/icons/icon_07.png",
    "svip年自动续费送爱奇艺" to "https://static.cdn.example/icons/icon_07.png",

    "爱奇艺黄金会员月卡" to "https://static.cdn.example/icons/icon_08.png",
    "爱奇艺黄金会员年卡" to "https://static.cdn.example/icons/icon_08.png",

    "快看漫画会员月卡" to "https://static.cdn.example/icons/icon_09.png",
    "快看漫画会员季卡" to "https://static.cdn.example/icons/icon_09.png",
    "快看漫画会员年卡" to "https://static.cdn.example/icons/icon_09.png",

    "美团券包" to "https://static.cdn.example/icons/icon_10.png",
    "keep会员月卡" to "https://static.cdn.example/icons/icon_11.png",

    "芒果TV月卡" to "https://static.cdn.example/icons/icon_12.png",
    "芒果TV季卡" to "https://static.cdn.example/icons/icon_02.png",
    "芒果TV年卡" to "https://static.cdn.example/icons/icon_13.png",

    "简单扫描月卡" to "https://static.cdn.example/icons/icon_14.png",

    "简单听记月卡" to "https://static.cdn.example/icons/icon_15.png",

    "QQ音乐绿钻豪华月卡" to "https://static.cdn.example/icons/icon_16.png",

    "QQ超级会员月卡" to "https://static.cdn.example/icons/icon_17.png",

    "超能画布月卡" to "https://static.cdn.example/icons/icon_18.png",

    "bilibili会员月卡" to "https://static.cdn.example/icons/icon_19.png",
    "bilibili会员年卡" to "https://static.cdn.example/icons/icon_20.png",

    "酷我音乐会员月卡" to "https://static.cdn.example/icons/icon_21.png",

    "容量套餐2TB" to "https://static.cdn.example/icons/icon_22.png",

    "一刻相册7天随心卡" to "https://static.cdn.example/icons/icon_23.png",
    "一刻相册随心月卡" to "https://static.cdn.example/icons/icon_23.png",
    "一刻相册月会员" to "https://static.cdn.example/icons/icon_23.png",

    "新东方在线精选好课" to "https://static.cdn.example/icons/icon_24.png",

    "网易云会员月卡" to "https://static.cdn.example/icons/icon_25.png",
    "网易云会员季卡" to "https://static.cdn.example/icons/icon_25.png",
    "网易云会员年卡" to "https://static.cdn.example/icons/icon_25.png",

    "印象笔记高级账户会员月卡" to "https://static.cdn.example/icons/icon_26.png"
)

// 商品默认标题
private val productTitles = mapOf(
    "vip2_1m" to "1个月",
    "vip2_3m" to "3个月",
    "vip2_1y" to "1年",
    "vip2_1m_auto" to "连续包月",
    "vip2_3m_auto" to "连续包季",
    "vip2_1y_auto" to "连续包年",
    "vip2_vipv2_upgrade_svip" to "差价升级SVIP")

// 自动续费商品默认时长文案
private val autoRenewPeriodTexts = mapOf(
    "vip2_1m_auto" to "1个月",
    "vip2_3m_auto" to "3个月",
    "vip2_1y_auto" to "1年")

/**
 * Resolves a product key to its display title, preferring the persisted config over productTitles.
 * For example, "vip2_1m_auto" with no stored config gives "连续包月". A key that is in neither source,
 * such as "vip2_2m", gives null.
 */
fun getProductTitle(context: Context, productName: String): String? {
    // Because context is non-null, this let only scopes the read. The following ?. skips the item
    // search when no config object comes back.
    val title = context.let {
        ObjectPersistence(context)
          .get(AmisKey.TV_VIP_PRODUCT.value, TvVipProduct::class.java)
          .d("vip product amis key")
    }?.let{
        // Takes the first item whose amisProduct equals the key, and later duplicates are ignored.
        // The elvis covers the whole chain, so a missing item list, no match or a null
        // amisProductTitle each fall back to the default.
        it.amisTvVipProductItems
          ?.firstOrNull { productName == it.amisProduct }?.amisProductTitle
    } ?: productTitles[productName]
    // Logs the resolved value, which may be null.
    Logger2.d("VipProduct", "amis verify Vip product [$productName]'s title is $title")
    return title
}

/**
 * Resolves a product key to its subtitle and never returns null, because a formatted default
 * always exists.
 */
fun getProductSubtitle(context: Context, productName: String): String {
    // The default is built on every call, even when the stored config supplies the subtitle. For
    // keys outside the three auto-renew ones, the period argument passed to the resource is null.
    val defaultSubtitle = String.format(context.resources.getString(
        R.string.pay_business_time_show,
        autoRenewPeriodTexts[productName]))
    // Same config read as in getProductTitle, but this one takes amisProductSubtitle.
    val title = context.let {
        ObjectPersistence(context)
            .get(AmisKey.TV_VIP_PRODUCT.value, TvVipProduct::class.java)
            .d("vip product amis key")
    }?.let{
        // A missing list, no matching item or a null subtitle each fall back to defaultSubtitle.
        it.amisTvVipProductItems
            ?.firstOrNull { productName == it.amisProduct }?.amisProductSubtitle
    } ?: defaultSubtitle
    Logger2.d("VipProduct", "Vip product [$productName]'s subtitle is $title")
    return title
}
}

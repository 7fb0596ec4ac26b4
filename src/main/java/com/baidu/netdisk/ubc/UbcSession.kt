/*
 * Holds the current tab pair that file-click reports read. tabContext is volatile and always
 * replaced as a whole, so a reader sees either the old pair or the new one, never a mix.
 */
package com.baidu.netdisk.ubc

import com.baidu.netdisk.kernel.KernelLog

object UbcSession {
    @Volatile
    var tabContext: TabContext = TabContext()
        private set

    /**
     * The last chosen second tab survives a switch to another first tab and is restored when
     * RECENT is chosen again.
     */
    private var secondTabValue: String = ""

    /**
     * @param displayName 未匹配到 TvUbcFirstTab 的分类名称，直接作为一级 Tab 的值。
     */
    private fun setFirstTabDisplayName(displayName: String) {
        tabContext = TabContext(displayName)
    }

    /** 切换一级 Tab，仅"最近"保留已选的二级 Tab。 */
    fun setFirstTab(firstTab: TvUbcFirstTab?) {
        // For example, setSecondTab(FAVOUR) then setFirstTab(ALL) gives ("all", ""). A following
        // setFirstTab(RECENT) gives ("recent", "favour").
        tabContext = TabContext(
            firstTab = firstTab?.value ?: "",
            secondTab = if (firstTab == TvUbcFirstTab.RECENT) secondTabValue else ""
        )
    }

    /** 切换二级 Tab，一级 Tab 为"最近"时同步更新 secondTab */
    fun setSecondTab(secondTab: TvUbcSecondTab?) {
        val value = secondTab?.value ?: ""
        this.secondTabValue = value
        if (tabContext.firstTab == TvUbcFirstTab.RECENT.value) {
            tabContext = tabContext.copy(secondTab = value)
        }
    }

    /**
     * 按显示名匹配：将分类名称映射到 TvUbcFirstTab，未匹配时以名称本身作为一级 Tab
     */
    fun setFirstTabByName(name: String) {
        // Matches the trimmed name against either the Chinese display name or the enum value.
        // RECENT, ALL and MEMBER are never matched here and fall through as display names.
        val firstTab = when (name.trim()) {
            "课程", TvUbcFirstTab.COURSE.value -> TvUbcFirstTab.COURSE
            "电视剧", TvUbcFirstTab.TV_SERIES.value -> TvUbcFirstTab.TV_SERIES
            "电影", TvUbcFirstTab.FILM.value -> TvUbcFirstTab.FILM
            "动漫", TvUbcFirstTab.CARTOON.value -> TvUbcFirstTab.CARTOON
            "综艺", TvUbcFirstTab.VARIETY_SHOW.value -> TvUbcFirstTab.VARIETY_SHOW
            else -> null
        }
        if (firstTab != null) {
            setFirstTab(firstTab)
            return
        }
        val realName = name.trim()
        KernelLog.w("TvFileTabContext", "Unknown dynamic first tab: $name")
        // A blank name logs the warning but leaves the current tabs unchanged.
        if (realName.isNotEmpty()) {
            setFirstTabDisplayName(realName)
        }
    }
}

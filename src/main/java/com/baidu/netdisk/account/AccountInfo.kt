/*
 * Keeps the logged-in account's identity, growth level and privilege cards in memory, with the
 * level and growth level saved to AppConfig. The setters ignore calls while logged out or when the
 * value is unchanged, write AppConfig first, then replace the volatile field under the object
 * lock. initLocal reloads both values from AppConfig on first use of the object and again from
 * onLogin, while onLogout clears memory only. getPrivilegeValue tries a product card when the
 * account is not SVIP, then the identity, then builds a default config from the current level.
 */
package com.baidu.netdisk.account

import com.baidu.netdisk.account.model.Identity
import com.baidu.netdisk.account.model.NotVip
import com.baidu.netdisk.account.model.SVip
import com.baidu.netdisk.account.model.Unknown
import com.baidu.netdisk.account.model.Vip
import com.baidu.netdisk.account.privilegecard.PrivilegeCard
import com.baidu.netdisk.account.service.AccountServiceLauncher
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.concurrent.ConcurrentHashMap

@Tag("Business_Account")
object AccountInfo {
    @Volatile
    private var growthLevel: GrowthLevel? = null
    @Volatile
    private var identity: Identity? = null
    private val products = ConcurrentHashMap<String, PrivilegeCard>()

    init {
        initLocal()
    }

    @JvmStatic
    @Synchronized
    fun setGrowthLevel(level: Int) {
        // The comparison uses getGrowthLevel(), which falls back to the default 1, so restoring
        // level 1 with nothing cached stores nothing and leaves growthLevel null.
        if (!AccountUtils.getInstance().isLogin || level == getGrowthLevel()) return

        AppConfig.getInstance().run {
            putInt("account_identity_level", level)
        }

        growthLevel = GrowthLevel(level)
    }

    @JvmStatic
    @Synchronized
    fun setLevel(newLevel: Int) {
        // getLevel() returns Unknown().level while identity is null, so restoring a level equal to
        // that keeps identity null.
        if (!AccountUtils.getInstance().isLogin || getLevel() == newLevel)
            return

        AppConfig.getInstance().run {
            putInt("account_level", newLevel)
            // Any nonzero level clears the stored vip-overdue confirmation flag; level 0 leaves it
            // as it was.
            if (!isLevelZero(newLevel)) {
                putBoolean("backup_has_confirm_vip_overdue", false)
            }
        }

        identity = Identity.createIdentity(newLevel)
        refreshIdentityPrivileges()

    }

    @JvmStatic
    @Synchronized
    fun addProduct(productCard: PrivilegeCard) {
        // Privileges are loaded before the card becomes visible in the map; a card with an
        // existing name replaces the old one.
        productCard.initPrivileges()
        products[productCard.name] = productCard
    }

    @Synchronized
    private fun refreshIdentityPrivileges() {
        identity?.initPrivileges()
    }

    @JvmStatic
    fun setGrowthValue(value: Long) {
        AppConfig.getInstance().run {
            putLong(
                "account_identity_growth_value",
                value
            )
        }
    }

    @JvmStatic
    fun onLogin() {
        d("onLogin")
        AccountServiceLauncher.requestVipStatus(BaseApplication.appContext, null)
        initLocal()
    }

    /**
     * Load all cached data from local
     */
    fun initLocal() {
        d("initLocal ${getLocalLevel()}")
        // Both setters return early while logged out, so before login this changes nothing.
        setLevel(getLocalLevel())
        setGrowthLevel(getLocalGrowthLevel())
    }

    @JvmStatic
    @Synchronized
    fun onLogout() {
        d("onLogout")
        // AppConfig keeps the saved levels, and initLocal reads them back on the next login.
        growthLevel = null
        identity = null
        products.clear()
    }

    private fun getLocalLevel() = when {
        !AccountUtils.getInstance().isLogin -> Unknown().level
        else -> AppConfig.getInstance().run { getInt("account_level", Unknown().level) }
    }

    private fun getLocalGrowthLevel(): Int {
        val defaultLevel = GrowthLevel.default
        return when {
            !AccountUtils.getInstance().isLogin -> defaultLevel
            else -> AppConfig.getInstance().run { getInt("account_identity_level", defaultLevel) }
        }
    }

    /** 当前登录账号的 uid, 未登录为空串 */
    @JvmStatic
    val currentUid: String
        get() = AccountUtils.getInstance().uid ?: ""

    @JvmStatic
    fun getGrowthLevel() = growthLevel?.value ?: GrowthLevel.default

    @JvmStatic
    fun getLevel() = identity?.level ?: Unknown().level

    @JvmStatic
    fun isVip() = identity is Vip

    @JvmStatic
    fun isSVip() = identity is SVip

    @JvmStatic
    fun isNotVip() = identity is NotVip

    @JvmStatic
    fun isLevelZero(newLevel: Int) = (newLevel == 0)

    @JvmStatic
    fun isMember() = isVip() or isSVip()

    /** Whether the personal center counts pages of operation places for a list that has none (accounts without membership). */
    @JvmStatic
    fun isPageCountEnabled() = !isMember()

    /**
     * A null from both card and identity always leads to the default config; a wrong T surfaces as
     * a ClassCastException where the caller uses the result.
     */
    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> getPrivilegeValue(privilegeName: String): T {

        var value: Any? = null

        // 非超级会员时，先从已添加的产品中取特权值
        if (!isSVip() && products.isNotEmpty()) {
            val card = products.values.find {
                privilegeName in PrivilegeConfigFactory.getConfigNames()
            }
            value = card?.getPrivilegeValue(privilegeName)
        }

        // If no product provides the privilege value, use the value of identity
        // such as vip, svip, etc.
        if (value == null) {
            value = identity?.getPrivilegeValue(privilegeName)
        }

        // If neither the identity nor the product provides the privilege value,
        // the default privilege is used.
        return (value ?: PrivilegeConfigFactory.createConfig(this, privilegeName, getLevel())) as T
    }

}

/*
 * Template for building one privilege type from server config: create picks the block for the
 * account level, then the subclass's choosePrivilege takes its field from that block or builds
 * defaults.
 */
package com.baidu.netdisk.account.model

/**
 * 父类在create中通过调用choosePrivilege达到返回T类型的目的
 */
abstract class AbstractPrivilegeCreator<T> : ICreatePrivilegeFromConfig<T> {
    /**
     * 解析云控参数,子类通过方法创建特权类中的对象
     */
    override fun create(config: ConfigPrivileges?, accountLevel: Int): T {
        return choosePrivilege(createPrivileges(config, accountLevel), accountLevel)
    }

    /**
     * 从支持的三类中创建配置类
     */
    private fun createPrivileges(config: ConfigPrivileges?, accountLevel: Int): ConfigAccountPrivileges? {
        if (config == null) {
            return null
        }
        // Level 1 selects the VIP block, 2 the SVIP block, and every other value the non-VIP
        // block.
        return when (accountLevel) {
            1 -> config.mVipPrivilege
            2 -> config.mSVipPrivilege
            else -> config.mNotVipPrivilege
        }
    }


    /**
     * 抽象函数，子类通过方法创建特权类中的对象
     */
    protected abstract fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): T
}

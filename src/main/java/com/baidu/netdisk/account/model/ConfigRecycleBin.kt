package com.baidu.netdisk.account.model

import com.baidu.netdisk.utils.NoProguard

// 取key对应的值，不存在时取最小值，均无时返回默认值
fun <K> Map<K,Int>.getOrSmallest(key: K, defaultValue: Int): Int {
    // For an empty map the default is returned; for a missing key the smallest value wins, for
    // example {1:7, 2:3} with key 5 gives 3.
    return get(key) ?: values.minOrNull() ?: defaultValue
}

/**
 * Recycle bin privilege of an account level; the server block is taken as given, with no
 * per-level defaults of its own.
 */
class ConfigRecycleBin : NoProguard {

    private class Factory : AbstractPrivilegeCreator<ConfigRecycleBin>() {
        public override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigRecycleBin {
            return privileges?.recycleBin ?: ConfigRecycleBin()
        }
    }

    companion object {

        internal fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigRecycleBin {
            return Factory().create(configPrivileges, accountLevel)
        }
    }
}

/*
 * Stores two numbers in AppConfig under keys built from staticKey: the last recorded diff response
 * time and a call counter. getCounter reads the counter, writes it back plus one and returns the
 * old value, so the first call returns 0. clear removes both keys, and the companion exposes the
 * key names.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.config.AppConfig
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 差量接口 - 统计次数 和 耗时
 */
@Tag("QuickDiffer")
class DiffCounter (staticKey: String) {

    //缓存耗时的 key
    private val costTimeKey = "key_diff_$staticKey" + "_cost_time"

    //缓存统计次数的 key
    private val countKey = "key_diff_$staticKey" + "_count"

    //差量接口 回包的 耗时
    fun getCostTime():Long{
        return AppConfig.getInstance().getLong(costTimeKey,0)
    }

    //记录本次差量接口 的请求耗时
    fun setCostTime(costTime:Long){
        AppConfig.getInstance().putLong(costTimeKey,costTime)
    }

    //返回当前计数，并将计数加一
    fun getCounter():Int{
        var count = AppConfig.getInstance().getInt(countKey,0)

        AppConfig.getInstance().putInt(countKey,count + 1)
        return count
    }

    fun clear(){
        d("清空${costTimeKey} ${countKey} 统计数据")
        AppConfig.getInstance().remove(costTimeKey)
        AppConfig.getInstance().remove(countKey)
    }

    companion object {
        /**
         * Lets callers read an instance's key names while the fields stay private.
         */
        fun countKey(counter: DiffCounter): String = counter.countKey

        fun timeKey(counter: DiffCounter): String = counter.costTimeKey
    }
}

/*
 * Image view that picks a drawable from an identity value, level and expiry flag. Two parallel
 * string arrays are paired into a key-to-resource-name map on first use. showIcon builds the key,
 * looks up the name and resolves it to a drawable id.
 */
package com.baidu.netdisk.businessplatform.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.baidu.netdisk.businessplatform.R

class IdentityImageView : AppCompatImageView {

    /**
     * Keys and names are paired by position, so both arrays must list their entries in the same
     * order. With toMap, a repeated key keeps its last name.
     */
    private val iconResMap: Map<String, String> by lazy {
        // key 对应 drawable 资源名
        context.resources.getStringArray(R.array.business_identity_key).mapIndexed { index, key ->
            key to context.resources.getStringArray(R.array.business_identity_res_value)[index]
        }.toMap()
    }

    constructor(context: Context, attr : AttributeSet ) : super(context,attr)
    constructor(context: Context,attr:AttributeSet,defStyleAttr:Int):super(context,attr,defStyleAttr)


    fun showIcon(identityValue: Int, identityLevel: Int, expired: Boolean = false) {
        // The parts are joined as digits. For example, value 1, level 2 and expired true give the
        // key "121".
        val key = "$identityValue$identityLevel${if (expired) 1 else 0}"

        val resName = iconResMap[key]
        // An unknown key leaves the current image unchanged.
        if (resName.isNullOrEmpty()) {
            return
        }

        // 根据表格来找到对应资源的id
        val resId = this.context.resources.getIdentifier(resName, "drawable", context.packageName)
        setImageResource(resId)
    }
}

/*
 * Holds the privilege guide configuration that Gson fills from JSON through the serialized names,
 * plus request timing, a log task id, request parameters and a scene type set on the client. It
 * lets the whole object travel as an Android Parcelable. writeToParcel flattens the fields in a
 * fixed order, and the CREATOR companion reads them back in that same order, so the two must
 * always change together. Each nullable list or nested object is preceded by an int flag, 0 for
 * null and 1 for present. Lists and maps then carry their size before their items, and nested
 * configs write and read themselves inside the same parcel stream.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The trailing vars carry no SerializedName, so Gson matches them by property name, and they can
 * be reassigned after parsing.
 */
data class PrivilegeConfig(
    /**
     * 文案
     */
    @SerializedName("main_text")
    val mainText: String? = null,

    /**
     * 二级文案
     */
    @SerializedName("sub_text")
    val subText: String? = null,

    /**
     * 文案颜色
     */
    @SerializedName("main_color")
    val mainColor: String? = null,

    /**
     * 二级文案颜色
     */
    @SerializedName("sub_color")
    val subColor: String? = null,

    /**
     * 文案样式列表
     */
    @SerializedName("main_text_and_color")
    val mainTextAndColor: List<Map<String, String>>? = null,

    /**
     * 二级文案样式列表
     */
    @SerializedName("sub_text_and_color")
    val subTextAndColor: List<Map<String, String>>? = null,

    /**
     * 二级文案小图标
     */
    @SerializedName("subtext_icon")
    val subtextIcon: String? = null,

    /**
     * 背景icon
     */
    @SerializedName("bg_icon")
    val bgIconConfig: BgIconConfig? = null,

    /**
     * 商品列表
     */
    @SerializedName("product_list")
    val productList: List<PrivilegeProductConfig>? = null,

    /**
     * 权益列表
     */
    @SerializedName("privilege_list")
    val privilegeList: List<PrivilegeListConfig>? = null,

    /**
     * 引导类型
     */
    @SerializedName("guide_type")
    val guideType: String?= null,

    /**
     * tab类型
     */
    @SerializedName("tab_type")
    val tabType: String?= null,

    /**
     * banner配置
     */
    @SerializedName("banner_config")
    val bannerConfig: PrivilegeGuideBannerConfig?= null,

    /**
     * 单商品兴趣引导配置
     */
    @SerializedName("single_interest_prod")
    val singleInterestConfig: SingleInterestProdConfig?= null,

    /**
     * 请求开始、结束时间
     */
    var startRequestTme: Long,
    var endRequestTime: Long,

    /**
     * 用户行为日志打点所需的taskId
     */
    var ubcTaskId: String = "",

    /**
     * 请求接口参数
     */
    var requestParams: String? = null,

    /**
     * 场景类型
     */
    var sceneType: String? = null

    ): Parcelable {
    /**
     * Returns 0, declaring no special objects such as file descriptors in the flattened form.
     */
    override fun describeContents(): Int = 0

    /**
     * Every write here must match a read in createFromParcel at the same position; adding,
     * dropping or reordering one write shifts every later value and corrupts the rest of the
     * object.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mainText)
        dest.writeString(subText)
        dest.writeString(mainColor)
        dest.writeString(subColor)
        // The flag keeps null apart from empty: null writes only 0, while an empty list writes 1
        // and then size 0.
        if (mainTextAndColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Example: a list holding one map {k1=v1, k2=v2} is written as 1, 1, 2, "k1", "v1",
            // "k2", "v2", that is the flag, the list size, the map size, then key and value pairs.
            dest.writeInt(mainTextAndColor.size)
            mainTextAndColor.forEach {
                val map = it
                dest.writeInt(map.size)
                map.forEach { (key, value) ->
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }
        }
        if (subTextAndColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subTextAndColor.size)
            subTextAndColor.forEach {
                val map = it
                dest.writeInt(map.size)
                map.forEach { (key, value) ->
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }
        }
        dest.writeString(subtextIcon)
        // After the flag, the nested object's own writeToParcel appends its fields straight into
        // this parcel, so its reader must consume exactly what it wrote.
        if (bgIconConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bgIconConfig.writeToParcel(dest, flags)
        }
        // Each item serializes itself with no per-item null flag, which the non-null element type
        // allows.
        if (productList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(productList.size)
            productList.forEach {
                val item = it
                item.writeToParcel(dest, flags)
            }
        }
        if (privilegeList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(privilegeList.size)
            privilegeList.forEach {
                val item = it
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(guideType)
        dest.writeString(tabType)
        if (bannerConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bannerConfig.writeToParcel(dest, flags)
        }
        if (singleInterestConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            singleInterestConfig.writeToParcel(dest, flags)
        }
        // Both timestamps are non-null longs, so they are written raw with no presence flag.
        dest.writeLong(startRequestTme)
        dest.writeLong(endRequestTime)
        // ubcTaskId is non-null and defaults to "", so a real string is always written here, which
        // the !! on read depends on.
        dest.writeString(ubcTaskId)
        dest.writeString(requestParams)
        dest.writeString(sceneType)
    }

    /**
     * Named CREATOR so that Android finds it as the Parcelable.Creator when unmarshalling this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<PrivilegeConfig> {

        /**
         * The suppression covers the final casts, where maps built with nullable keys and values
         * are passed on as String-to-String maps; generics are erased, so the cast checks no
         * entry.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PrivilegeConfig {
            val mainText = parcel.readString()
            val subText = parcel.readString()
            val mainColor = parcel.readString()
            val subColor = parcel.readString()
            // A flag of 0 yields null; any other value leads to reading the size and then each
            // map, mirroring the writer.
            val mainTextAndColor = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Map<String?, String?>>(size)
                repeat(size) {
                    val mapSize = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written, so a restored
                    // map iterates like the original; a repeated key would overwrite the earlier
                    // value.
                    val map = LinkedHashMap<String?, String?>(mapSize)
                    repeat(mapSize) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        map[key] = value
                    }
                    list.add(map)
                }
                list
            }
            val subTextAndColor = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Map<String?, String?>>(size)
                repeat(size) {
                    val mapSize = parcel.readInt()
                    val map = LinkedHashMap<String?, String?>(mapSize)
                    repeat(mapSize) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        map[key] = value
                    }
                    list.add(map)
                }
                list
            }
            val subTextIcon = parcel.readString()
            val bgIcon = if (parcel.readInt() == 0) {
                null
            } else {
                // Read through the parcelize creator for BgIconConfig, which must consume exactly
                // the fields that bgIconConfig.writeToParcel produced.
                kotlinx.parcelize.parcelableCreator<BgIconConfig>().createFromParcel(parcel)
            }
            var productList: ArrayList<PrivilegeProductConfig>? = null
            // Same flag as above, tested the other way round: the list stays null when the flag is
            // 0.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                productList = ArrayList(size)
                repeat(size) {
                    productList.add(PrivilegeProductConfig.CREATOR.createFromParcel(parcel))
                }
            }
            var privilegeList: ArrayList<PrivilegeListConfig>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                privilegeList = ArrayList(size)
                repeat(size) {
                    privilegeList.add(PrivilegeListConfig.CREATOR.createFromParcel(parcel))
                }
            }
            val guideType = parcel.readString()
            val tabType = parcel.readString()
            val bannerConfig = if (parcel.readInt() == 0) {
                null
            } else {
                PrivilegeGuideBannerConfig.CREATOR.createFromParcel(parcel)
            }
            val singleInterestProd = if (parcel.readInt() == 0) {
                null
            } else {
                SingleInterestProdConfig.CREATOR.createFromParcel(parcel)
            }
            val startRequestTme = parcel.readLong()
            val endRequestTime = parcel.readLong()
            // Throws if this position holds a null string, which the writer never produces for
            // this field.
            val ubcTaskId = parcel.readString()!!
            val requestParams = parcel.readString()
            val sceneType = parcel.readString()
            // Arguments are positional, so they must follow the constructor's parameter order;
            // here that order also matches the parcel order.
            return PrivilegeConfig(mainText, subText, mainColor, subColor,
                mainTextAndColor as List<Map<String, String>>?,
                subTextAndColor as List<Map<String, String>>?, subTextIcon, bgIcon, productList, privilegeList, guideType,
                tabType, bannerConfig, singleInterestProd, startRequestTme, endRequestTime, ubcTaskId,
                requestParams, sceneType)
        }

        /**
         * Returns an array of nulls that the platform fills when it unmarshals arrays of
         * PrivilegeConfig.
         */
        override fun newArray(size: Int): Array<PrivilegeConfig?> {
            return arrayOfNulls(size)
        }
    }
}

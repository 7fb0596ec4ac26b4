/*
 * Describes one privilege product offer, built from JSON by Gson and passed between Android
 * components as a Parcelable. The annotation strings, not the property names, choose the JSON
 * keys, so recommendText and recommendColor read recommond_text and recommond_color, and action
 * reads action_id. valid() tells whether the product can be offered, and writeToParcel and the
 * Parcel constructor must agree on the order of all ten fields.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PrivilegeProductConfig(
        @SerializedName("recommond_text") val recommendText: String? = null,
        @SerializedName("recommond_color") val recommendColor: String? = null,
        @SerializedName("product_text") val productText: String? = null,
        @SerializedName("product_color") val productColor: String? = null,
        @SerializedName("price") val price: String? = null,
        @SerializedName("action_id") val action: String? = null,
        @SerializedName("action_url") val actionUrl: String? = null,
        @SerializedName("button_color") val buttonColor: List<String>? = null,
        @SerializedName("discount_text") val discountText: String? = null,
        @SerializedName("action_prompt") val actionPrompt: String? = null
) : Parcelable {
    /**
     * Reads the ten fields in the order writeToParcel writes them. buttonColor, the eighth field,
     * is a string list, so it is read with createStringArrayList, which returns null for a list
     * that was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString()) {

    }

    /**
     * A product can be offered when it has a text to show and an action to take on click.
     */
    fun valid(): Boolean = !productText.isNullOrEmpty() && !action.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recommendText)
        parcel.writeString(recommendColor)
        parcel.writeString(productText)
        parcel.writeString(productColor)
        parcel.writeString(price)
        parcel.writeString(action)
        parcel.writeString(actionUrl)
        // Written with writeStringList so it matches the createStringArrayList read in the
        // constructor.
        parcel.writeStringList(buttonColor)
        parcel.writeString(discountText)
        parcel.writeString(actionPrompt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeProductConfig> {
        override fun createFromParcel(parcel: Parcel): PrivilegeProductConfig {
            return PrivilegeProductConfig(parcel)
        }

        override fun newArray(size: Int): Array<PrivilegeProductConfig?> {
            return arrayOfNulls(size)
        }
    }
}

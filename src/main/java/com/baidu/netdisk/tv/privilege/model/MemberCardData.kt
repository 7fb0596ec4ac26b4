/*
 * Models a membership card payload filled by Gson and carried between Android components as a
 * Parcelable, with a check that the payload has enough content to show. writeToParcel and CREATOR
 * must handle fields in the same order. The nested lists go through the private list helpers
 * below, which write a presence flag, a size and per-item flags. The button has its own presence
 * int. isLegal builds on the isLegal checks of the nested items.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberCardData(
    @SerializedName("svip_icon")
    val svipIcon: String? = null,
    @SerializedName("background_img")
    val backgroundImg: String? = null,
    @SerializedName("cashier_text")
    val cashierText: String? = null,
    @SerializedName("card_text")
    val cardText: String? = null,
    @SerializedName("core_privileges_cashier")
    val corePrivilegesCashier: List<MemberCorePrivilege?>? = null,
    @SerializedName("core_privileges_card")
    val corePrivilegesCard: List<MemberCorePrivilege?>? = null,
    @SerializedName("button")
    val button: MemberButton? = null,
    @SerializedName("privilege_gif_list")
    val privilegeGifList: List<MemberPrivilegeGif?>? = null,
) : Parcelable {

    // A card is usable only with card text, a valid button,
    // at least six valid privileges and at least four valid GIFs.
    val isLegal: Boolean
        get() {
            if (cardText.isNullOrBlank()) return false
            // A null button makes this comparison false, so a missing button fails the same way as
            // one with blank text.
            val buttonLegal = button?.isLegal == true
            if (!buttonLegal) return false
            // Counts only non-null entries whose own check passes, and a null list counts as zero;
            // for example, seven entries with two null and none blank give 5, which is below the
            // minimum of 6.
            val legalPrivileges = corePrivilegesCard
                ?.count { it?.isLegal == true }
                ?: 0
            if (legalPrivileges < 6) return false
            // The GIF list is checked the same way; corePrivilegesCashier, cashierText, svipIcon
            // and backgroundImg play no part in legality.
            val legalPrivilegeGifs = privilegeGifList
                ?.count { it?.isLegal == true }
                ?: 0
            return legalPrivilegeGifs >= 4
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(svipIcon)
        parcel.writeString(backgroundImg)
        parcel.writeString(cashierText)
        parcel.writeString(cardText)
        parcel.writeNullableList(corePrivilegesCashier, flags)
        parcel.writeNullableList(corePrivilegesCard, flags)
        // The presence int tells the reader whether button fields follow; createFromParcel maps 0
        // to null.
        if (button == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            button.writeToParcel(parcel, flags)
        }
        parcel.writeNullableList(privilegeGifList, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberCardData> = object : Parcelable.Creator<MemberCardData> {
            // Reads must follow the exact write order, because any mismatch shifts every later
            // field.
            override fun createFromParcel(parcel: Parcel): MemberCardData {
                return MemberCardData(
                    svipIcon = parcel.readString(),
                    backgroundImg = parcel.readString(),
                    cashierText = parcel.readString(),
                    cardText = parcel.readString(),
                    corePrivilegesCashier = parcel.readNullableList { MemberCorePrivilege.CREATOR.createFromParcel(it) },
                    corePrivilegesCard = parcel.readNullableList { MemberCorePrivilege.CREATOR.createFromParcel(it) },
                    button = if (parcel.readInt() == 0) null else MemberButton.CREATOR.createFromParcel(parcel),
                    privilegeGifList = parcel.readNullableList { MemberPrivilegeGif.CREATOR.createFromParcel(it) },
                )
            }

            override fun newArray(size: Int): Array<MemberCardData?> = arrayOfNulls(size)
        }
    }
}

// Reads a list written as: presence flag, size, then a presence flag before each item.
private fun <T> Parcel.readNullableList(factory: (Parcel) -> T): List<T?>? {
    // A 0 means the writer had a null list, so no size or items follow.
    if (readInt() == 0) return null
    val size = readInt()
    // The size read from the parcel is used directly as the initial capacity.
    val result = ArrayList<T?>(size)
    repeat(size) {
        result += if (readInt() == 0) null else factory(this)
    }
    return result
}

/**
 * Mirrors readNullableList: it writes 0 for a null list; otherwise it writes 1 and the size, then
 * 0 for each null item, or 1 followed by that item's own fields.
 */
private fun <T : Parcelable> Parcel.writeNullableList(list: List<T?>?, flags: Int) {
    if (list == null) {
        writeInt(0)
        return
    }
    writeInt(1)
    writeInt(list.size)
    list.forEach { item ->
        if (item == null) {
            writeInt(0)
        } else {
            writeInt(1)
            item.writeToParcel(this, flags)
        }
    }
}

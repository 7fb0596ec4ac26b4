/*
 * Wraps one non-null IdentityRightInfos under the JSON key identity_right_infos and parcels it by
 * handing the work entirely to that object.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
class VipPrivilege(
    @SerializedName("identity_right_infos")
    val identityRightInfos: IdentityRightInfos
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written because the field is non-null. The parcel holds only
        // IdentityRightInfos's own layout, which createFromParcel reads back through its CREATOR.
        identityRightInfos.writeToParcel(parcel, flags)
    }

    companion object CREATOR: Parcelable.Creator<VipPrivilege> {

       override fun createFromParcel(parcel: Parcel): VipPrivilege {
            return VipPrivilege(IdentityRightInfos.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<VipPrivilege?> {
            return arrayOfNulls(size)
        }
    }
}

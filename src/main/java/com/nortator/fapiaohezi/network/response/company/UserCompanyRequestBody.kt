/*
 * Wraps an optional company id as a Parcelable, so it can be written to and rebuilt from an
 * Android Parcel.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class UserCompanyRequestBody(
    val company_id: Long? = null
): Parcelable {

    companion object CREATOR : Parcelable.Creator<UserCompanyRequestBody> {
        override fun createFromParcel(parcel: Parcel): UserCompanyRequestBody {
            return UserCompanyRequestBody(
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserCompanyRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val i = company_id
        // A 0 flag marks null with no Long after it; 1 comes before the value, and
        // createFromParcel reads them in this same order.
        if (i == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

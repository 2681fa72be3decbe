/*
 * Wraps an optional system company list and parcels it behind a presence flag, so the list's own
 * encoding is written only when the list is non-null.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class SystemCompanyResponse(
    val company_lists: SystemCompanyListResponse? =null
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        company_lists?.let {
            out.writeInt(1)
            it.writeToParcel(out,flags)
        } ?: out.writeInt(0)
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemCompanyResponse>{
            override fun createFromParcel(parcel: Parcel): SystemCompanyResponse {
                return SystemCompanyResponse(
                    if (0 == parcel.readInt()) null else SystemCompanyListResponse.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<SystemCompanyResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

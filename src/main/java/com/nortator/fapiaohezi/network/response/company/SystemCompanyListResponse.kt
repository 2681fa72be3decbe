/*
 * Wraps an optional list of system company entries and parcels it as a presence flag, a size and
 * then each entry in order, or only a 0 flag when the list is null.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class SystemCompanyListResponse(
    val data: ArrayList<SystemCompanyBean>? = null
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        data?.let {
            out.writeInt(1)
            // Writing the size lets the creator size its list and stop after the right number of
            // entries.
            out.writeInt(data.size)
            data.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)

    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemCompanyListResponse> {
            override fun createFromParcel(parcel: Parcel): SystemCompanyListResponse {
                return SystemCompanyListResponse(
                    if (0 == parcel.readInt()) null else parcel.readInt().let { count ->
                        ArrayList<SystemCompanyBean>(
                            count
                        ).also { array ->
                            (0 until count).forEach {
                                array.add(SystemCompanyBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SystemCompanyListResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Parcels an optional list of company records behind a presence flag: either 1 followed by the
 * size and each record, or just 0 for null. The creator reads the flag first and only then the
 * size, so a null list and an empty one stay distinct.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyTitleResponse(
    val company_title_list: ArrayList<CompanyBean>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        company_title_list?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for (item in it) {
                item.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompanyTitleResponse> {
            override fun createFromParcel(parcel: Parcel): CompanyTitleResponse {
                return CompanyTitleResponse(
                    if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                        ArrayList<CompanyBean>(count)
                            .apply {
                                for (i in 0 until count) {
                                    add(CompanyBean.CREATOR.createFromParcel(parcel))
                                }
                            }
                    })
            }

            override fun newArray(size: Int): Array<CompanyTitleResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

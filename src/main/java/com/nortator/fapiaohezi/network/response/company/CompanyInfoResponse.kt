/*
 * Carries one company record across a Parcel by delegating both directions to the record's own
 * parceling code, so the wire layout is exactly that record's, with no header of its own.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfoResponse(
    val company_info: CompanyBean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        company_info.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompanyInfoResponse> {
            override fun createFromParcel(parcel: Parcel) =
                CompanyInfoResponse(CompanyBean.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<CompanyInfoResponse>(size)
        }

    }


}

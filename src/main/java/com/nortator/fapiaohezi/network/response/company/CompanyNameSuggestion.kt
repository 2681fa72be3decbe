/*
 * Holds a token and a company name, and flattens them into a Parcel as two strings that the
 * creator reads back in the same order.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyNameSuggestion(
    val token: String?,
    val company_name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeString(company_name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompanyNameSuggestion> {
            // Reads in write order, token first; nulls written by writeString come back as null.
            override fun createFromParcel(parcel: Parcel) = CompanyNameSuggestion(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<CompanyNameSuggestion?> {
                return arrayOfNulls(size)
            }
        }
    }

}

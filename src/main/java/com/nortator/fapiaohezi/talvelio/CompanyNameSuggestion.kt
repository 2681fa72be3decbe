/*
 * Moves a nullable token and company name through an Android Parcel, writing both strings and
 * reading them back in that order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable

data class CompanyNameSuggestion(val token: String?, val company_name: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(company_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyNameSuggestion> {
        override fun createFromParcel(parcel: Parcel): CompanyNameSuggestion {
            // Reads must follow the order of writeToParcel, token then name, or the two fields
            // swap.
            val t = parcel.readString()
            val name = parcel.readString()
            return CompanyNameSuggestion(t, name)
        }

        override fun newArray(size: Int): Array<CompanyNameSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Passes a list of string IDs between Android components as a Parcelable, writing it as a string
 * list and reading it back through CREATOR.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfoRequestBody(
        val ordered_ids : List<String>

): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is the only value written, so createFromParcel must read exactly one string
        // list.
        parcel.writeStringList(ordered_ids)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CompanyInfoRequestBodyCreator: Parcelable.Creator<CompanyInfoRequestBody> {
        override fun createFromParcel(parcel: Parcel): CompanyInfoRequestBody {
            return CompanyInfoRequestBody(
                    parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<CompanyInfoRequestBody?> {
                return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyInfoRequestBody> = CompanyInfoRequestBodyCreator()
    }
}

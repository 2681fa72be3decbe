/*
 * Parcels a list of name suggestions as a count followed by each suggestion's fields, and rebuilds
 * the list by reading that count and then decoding that many suggestions in sequence.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyNameSuggestionResponse(
    val suggestions: ArrayList<CompanyNameSuggestion>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count must come before the items so the creator knows how many to read; an empty
        // list writes just 0.
        out.writeInt(suggestions.size)
        suggestions.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompanyNameSuggestionResponse> {
            override fun createFromParcel(parcel: Parcel): CompanyNameSuggestionResponse {
                val count = parcel.readInt()
                // The list is presized to the count, and a count of 0 yields an empty list.
                val list = ArrayList<CompanyNameSuggestion>(count).also { list ->
                    (0 until count).forEach {
                        list.add(CompanyNameSuggestion.CREATOR.createFromParcel(parcel))
                    }
                }
                return CompanyNameSuggestionResponse(
                    list
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<CompanyNameSuggestionResponse>(size)
        }

    }

}

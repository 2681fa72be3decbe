/*
 * Parcels a list of suggestions as a count followed by each suggestion's own fields, and rebuilds
 * the list by reading that count and then decoding that many suggestions in order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class CompanyNameSuggestionResponse(val suggestions: ArrayList<CompanyNameSuggestion>) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count written first tells createFromParcel how many entries to decode; an empty list
        // writes just 0.
        parcel.writeInt(suggestions.size)
        suggestions.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyNameSuggestionResponse> {
        override fun createFromParcel(parcel: Parcel): CompanyNameSuggestionResponse {
            val size = parcel.readInt()
            return CompanyNameSuggestionResponse(ArrayList<CompanyNameSuggestion>(size).apply {
                repeat(size) {
                    add(CompanyNameSuggestion.CREATOR.createFromParcel(parcel))
                }
            })
        }

        override fun newArray(size: Int): Array<CompanyNameSuggestionResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcels an ordered list of string ids using the platform's string-list methods, so element order
 * is kept from writeToParcel to CREATOR.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class OrderTagsRequestBody(val ordered_ids: List<String>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderTagsRequestBody> = object : Parcelable.Creator<OrderTagsRequestBody> {
            override fun createFromParcel(parcel: Parcel): OrderTagsRequestBody {
                // createStringArrayList returns null when a null list was written, and the !!
                // turns that case into an exception.
                return OrderTagsRequestBody(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<OrderTagsRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(ordered_ids)
    }
}

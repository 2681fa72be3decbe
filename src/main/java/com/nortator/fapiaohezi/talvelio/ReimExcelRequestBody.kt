/*
 * Parcels a list of ids as a count followed by each long, and rebuilds it through ParcelCreator,
 * reached via the static CREATOR field, in the same order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable

data class ReimExcelRequestBody(
    val reim_ids: ArrayList<Long>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeInt(reim_ids.size)
            reim_ids.forEach { writeLong(it) }
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimExcelRequestBody> {
        override fun createFromParcel(parcel: Parcel): ReimExcelRequestBody {
            with(parcel) {
                val reim_idsSize = readInt()
                // The ids are first read into a temporary List, then copied into an ArrayList
                // because the constructor takes ArrayList. A count of 0 yields an empty ArrayList.
                val reim_ids = ArrayList(List(reim_idsSize) { readLong() })
                return ReimExcelRequestBody(
                    reim_ids,
                )
            }
        }

        override fun newArray(size: Int): Array<ReimExcelRequestBody?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelCreator()
    }
}

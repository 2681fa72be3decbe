/*
 * Carries a list of ids through a Parcel. writeToParcel writes the id count and then each id, and
 * ParcelCreator, exposed as the static CREATOR field, reads them back in that same order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable

data class ReimCancelRequestBody(
    val ids: List<Long>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeInt(ids.size)
            ids.forEach { writeLong(it) }
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimCancelRequestBody> {
        override fun createFromParcel(parcel: Parcel): ReimCancelRequestBody {
            with(parcel) {
                val idsSize = readInt()
                // The count read first decides how many longs follow. For example, 2 followed by 5
                // and 9 rebuilds [5, 9], and a count of 0 gives an empty list.
                val ids = List(idsSize) { readLong() }
                return ReimCancelRequestBody(
                    ids,
                )
            }
        }

        override fun newArray(size: Int): Array<ReimCancelRequestBody?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelCreator()
    }
}

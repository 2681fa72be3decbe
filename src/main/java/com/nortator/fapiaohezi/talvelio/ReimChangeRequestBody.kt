/*
 * Carries a list of ids and a status integer through a Parcel. writeToParcel writes the id count,
 * each id, then status, and ParcelCreator, reached through the static CREATOR field, reads them in
 * exactly that order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable

data class ReimChangeRequestBody(
    val ids: List<Long>,
    val status: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeInt(ids.size)
            ids.forEach { writeLong(it) }
            writeInt(status)
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimChangeRequestBody> {
        override fun createFromParcel(parcel: Parcel): ReimChangeRequestBody {
            with(parcel) {
                val idsSize = readInt()
                val ids = List(idsSize) { readLong() }
                // The readInt() below runs only after the id loop, so it picks up status, which
                // writeToParcel puts after the ids. Reading it any earlier would misread the rest
                // of the stream.
                return ReimChangeRequestBody(
                    ids,
                    readInt(),
                )
            }
        }

        override fun newArray(size: Int): Array<ReimChangeRequestBody?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelCreator()
    }
}

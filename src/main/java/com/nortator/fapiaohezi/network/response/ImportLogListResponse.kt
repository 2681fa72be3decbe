/*
 * Holds one page of import logs together with the server's paging details, and can be passed
 * through a Parcel. The list is written first: an int marker, then, if the list is present, its
 * size and each ImportLogBean in that bean's own layout. The paging ints and URL strings follow in
 * a fixed order, and CREATOR reads them back in exactly that order. current_page defaults to 0
 * only when the class is built in Kotlin without it; parcelling always writes and reads it
 * explicitly.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ImportLogListResponse(
    val data: ArrayList<ImportLogBean>?,
    val current_page: Int = 0,
    val first_page_url: String?,
    val from: Int,
    val last_page: Int,
    val last_page_url: String?,
    val next_page_url: String?,
    val path: String?,
    val per_page: Int,
    val prev_page_url: String?,
    val to: Int,
    val total: Int,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 and then 0, so the difference
        // between null and empty survives a round trip.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(data.size)
            data.indices.forEach {
                data[it].writeToParcel(dest, flags)
            }
        }
        // From here on, the fields must stay in the same order as the reads after the list in
        // createFromParcel.
        dest.writeInt(current_page)
        dest.writeString(first_page_url)
        dest.writeInt(from)
        dest.writeInt(last_page)
        dest.writeString(last_page_url)
        dest.writeString(next_page_url)
        dest.writeString(path)
        dest.writeInt(per_page)
        dest.writeString(prev_page_url)
        dest.writeInt(to)
        dest.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImportLogListResponse> {
            override fun createFromParcel(source: Parcel): ImportLogListResponse {
                // Reads the list marker written by writeToParcel; a 0 gives null and skips the
                // size entirely.
                val data = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    // The list is created with capacity equal to the stored size, then filled one
                    // bean at a time, in the order they were written.
                    ArrayList<ImportLogBean>(size).apply {
                        for (i in 0 until size) {
                            add(ImportLogBean.CREATOR.createFromParcel(source))
                        }
                    }
                }
                val current_page = source.readInt()
                val first_page_url = source.readString()
                val from = source.readInt()
                val last_page = source.readInt()
                val last_page_url = source.readString()
                val next_page_url = source.readString()
                val path = source.readString()
                val per_page = source.readInt()
                val prev_page_url = source.readString()
                val to = source.readInt()
                val total = source.readInt()
                return ImportLogListResponse(
                    data,
                    current_page,
                    first_page_url,
                    from,
                    last_page,
                    last_page_url,
                    next_page_url,
                    path,
                    per_page,
                    prev_page_url,
                    to,
                    total
                )
            }

            override fun newArray(size: Int): Array<ImportLogListResponse?> {
                return arrayOfNulls(size)
            }

        }
    }
}

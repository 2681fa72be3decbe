/*
 * Wraps an optional list of tag beans as a response and moves it through a Parcel. The layout is a
 * presence flag, then the count, then each bean written by its own writeToParcel. createFromParcel
 * reads that layout in the same order and rebuilds each bean with the creator that
 * parcelableCreator finds for ReimbursementTagBean.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ReimbursementTagResponse(val tags: List<ReimbursementTagBean>?) : Parcelable {
    class ReimbursementTagResponseCreator : Parcelable.Creator<ReimbursementTagResponse> {
        override fun createFromParcel(parcel: Parcel): ReimbursementTagResponse {
            // A flag of 0 yields null, not an empty list. For a list of 2 beans the stream holds
            // 1, then 2, then both beans.
            val tags = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<ReimbursementTagBean>(count).apply {
                    repeat(count) {
                        add(parcelableCreator<ReimbursementTagBean>().createFromParcel(parcel))
                    }
                }
            } else null
            return ReimbursementTagResponse(tags)
        }

        override fun newArray(size: Int): Array<ReimbursementTagResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tags.size)
            tags.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementTagResponse> = ReimbursementTagResponseCreator()
    }
}

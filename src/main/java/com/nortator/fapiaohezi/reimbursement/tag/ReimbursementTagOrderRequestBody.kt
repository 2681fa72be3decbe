/*
 * Carries an optional list of tag orders and copies it into a Parcel and back by hand.
 * writeToParcel emits a presence flag, then the count, then each element through its own
 * writeToParcel. The creator reads those fields in the same order, so a change on one side must be
 * mirrored on the other.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ReimbursementTagOrderRequestBody(
    val tags: List<ReimbursementTagOrder>?
) : Parcelable {
    class ReimbursementTagOrderRequestBodyCreator : Parcelable.Creator<ReimbursementTagOrderRequestBody> {
        override fun createFromParcel(parcel: Parcel): ReimbursementTagOrderRequestBody {
            // A flag of 0 restores null rather than an empty list, so null and empty stay distinct
            // after a round trip.
            val tags = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<ReimbursementTagOrder>(count).apply {
                    repeat(count) {
                        add(parcelableCreator<ReimbursementTagOrder>().createFromParcel(parcel))
                    }
                }
            } else null
            return ReimbursementTagOrderRequestBody(tags)
        }

        override fun newArray(size: Int): Array<ReimbursementTagOrderRequestBody?> {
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
        val CREATOR: Parcelable.Creator<ReimbursementTagOrderRequestBody> =
            ReimbursementTagOrderRequestBodyCreator()
    }
}

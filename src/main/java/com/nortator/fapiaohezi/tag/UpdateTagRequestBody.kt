/*
 * Carries a list of tag ids as a Parcelable: the parcel holds the list size, then each id as a
 * long, and reading rebuilds a new ArrayList in that same order.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class UpdateTagRequestBody(val tag_ids: MutableList<Long>) : Parcelable {
    companion object CREATOR: Parcelable.Creator<UpdateTagRequestBody> {
        override fun createFromParcel(parcel: Parcel): UpdateTagRequestBody {
            // The size has to be read before the ids, as writeToParcel writes it first, and it
            // sets how many longs the loop reads.
            val size = parcel.readInt()
            return UpdateTagRequestBody(ArrayList<Long>(size).apply {
                for (index in 0 until size) {
                    this.add(parcel.readLong())
                }
            })
        }

        override fun newArray(size: Int): Array<UpdateTagRequestBody?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.tag_ids.size)
        this.tag_ids.forEach {
            dest.writeLong(it)
        }
    }
}

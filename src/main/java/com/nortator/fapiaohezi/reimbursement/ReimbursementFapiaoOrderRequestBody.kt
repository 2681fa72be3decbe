/*
 * Holds a request body's list of fapiao order entries and lets it pass through a Parcel. The list
 * is written as a count followed by each entry's own fields, in list order. It is read back by
 * calling FapiaoOrderBean.CREATOR that many times, so each entry must read exactly what it wrote.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementFapiaoOrderRequestBody(
    val fapiao_set: List<FapiaoOrderBean>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fapiao_set.size)
        fapiao_set.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementFapiaoOrderRequestBody> {
        override fun createFromParcel(source: Parcel): ReimbursementFapiaoOrderRequestBody {
            // The count presizes the ArrayList. An empty list writes only 0 and reads back as an
            // empty list.
            val length = source.readInt()
            val list = ArrayList<FapiaoOrderBean>(length)
            repeat(length) {
                list.add(FapiaoOrderBean.CREATOR.createFromParcel(source))
            }
            return ReimbursementFapiaoOrderRequestBody(list)
        }

        override fun newArray(size: Int) = arrayOfNulls<ReimbursementFapiaoOrderRequestBody>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementFapiaoOrderRequestBody> = ParcelCreator()
    }
}

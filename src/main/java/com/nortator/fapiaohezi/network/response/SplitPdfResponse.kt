/*
 * Holds an optional list of ReceiptBean lists and parcels it as nested length-prefixed blocks.
 * writeToParcel emits a presence flag, the outer count, and then, for each inner list, its count
 * and its beans. The Parcel constructor walks the same layout, so any change to one side must be
 * mirrored in the other.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class SplitPdfResponse(
    val split_pdfs: ArrayList<ArrayList<ReceiptBean>>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                // For example, with inner lists of 1 and 3 receipts, the stream after the flag is
                // 2, then 1 and one bean, then 3 and three beans.
                val count = parcel.readInt()
                // The count only sets the initial capacity; the elements are added one by one
                // below.
                val list = ArrayList<ArrayList<ReceiptBean>>(count)
                repeat(count) {
                    val subCount = parcel.readInt()
                    val subList = ArrayList<ReceiptBean>(subCount)
                    repeat(subCount) {
                        val bean = ReceiptBean.CREATOR.createFromParcel(parcel)
                        subList.add(bean)
                    }
                    list.add(subList)
                }
                list
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        split_pdfs?.let {
           parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
               parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SplitPdfResponse> {
        override fun createFromParcel(parcel: Parcel): SplitPdfResponse {
            return SplitPdfResponse(parcel)
        }

        override fun newArray(size: Int): Array<SplitPdfResponse?> {
            return arrayOfNulls(size)
        }
    }
}

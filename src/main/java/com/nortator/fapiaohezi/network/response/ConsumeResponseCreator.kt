/*
 * Rebuilds a ConsumeResponse from a Parcel by decoding the four lists in the order writeToParcel
 * wrote them. Each argument block reads a flag and, if it is nonzero, a size followed by that many
 * FapiaoBean records decoded through FapiaoBean.CREATOR. Kotlin evaluates constructor arguments
 * left to right, so the blocks consume the parcel in sequence.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class ConsumeResponseCreator : Parcelable.Creator<ConsumeResponse> {
    override fun createFromParcel(parcel: Parcel): ConsumeResponse {
        return ConsumeResponse(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // For example, a flag of 1 followed by 3 reads three beans, while 1 followed
                    // by 0 gives an empty list; the size also presizes the list.
                    val size = parcel.readInt()
                    val list = ArrayList<FapiaoBean>(size)
                    repeat(size) {
                        // Each bean moves the parcel position forward, so the next block's flag is
                        // only found if FapiaoBean reads exactly what it wrote.
                        val bean = FapiaoBean.CREATOR.createFromParcel(parcel)
                        list.add(bean)
                    }
                    list
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<FapiaoBean>(size)
                    repeat(size) {
                        val bean = FapiaoBean.CREATOR.createFromParcel(parcel)
                        list.add(bean)
                    }
                    list
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<FapiaoBean>(size)
                    repeat(size) {
                        val bean = FapiaoBean.CREATOR.createFromParcel(parcel)
                        list.add(bean)
                    }
                    list
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<FapiaoBean>(size)
                    repeat(size) {
                        val bean = FapiaoBean.CREATOR.createFromParcel(parcel)
                        list.add(bean)
                    }
                    list
                }
        )
    }

    /**
     * Parcel uses this when it reads arrays of ConsumeResponse; every slot starts as null.
     */
    override fun newArray(size: Int): Array<ConsumeResponse?> {
        return arrayOfNulls(size)
    }

}

/*
 * Wraps a list of FapiaoTagBean so it can travel through an Android Parcel. writeToParcel writes
 * the element count and then each element's own parcel form, and CREATOR reads the same sequence
 * back in the same order. There is no null marker for the list, so both sides must stay in
 * lockstep.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class BatchTagsRequestBody(val fapiao_tags: List<FapiaoTagBean>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchTagsRequestBody> = object : Parcelable.Creator<BatchTagsRequestBody> {
            override fun createFromParcel(parcel: Parcel): BatchTagsRequestBody {
                // The leading count sizes the list. An empty list writes 0 and reads back as an
                // empty list.
                val fapiao_tags_Size = parcel.readInt()
                val fapiao_tags = ArrayList<FapiaoTagBean>(fapiao_tags_Size)
                for (i in 0 until fapiao_tags_Size) {
                    fapiao_tags.add(FapiaoTagBean.CREATOR.createFromParcel(parcel))
                }

                return BatchTagsRequestBody(fapiao_tags)
            }

            override fun newArray(size: Int): Array<BatchTagsRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val fapiao_tags_Size = fapiao_tags.size
        out.writeInt(fapiao_tags_Size)

        for(i in 0 until fapiao_tags_Size) {
            val item = fapiao_tags[i]
            item.writeToParcel(out, flags)
        }
    }
}

/*
 * Parcels an optional mutable list of TagBean. An int flag marks whether the list exists, and it
 * is followed by the size and then each tag as written by TagBean itself. CREATOR rebuilds the
 * list in the same order, so a null list and an empty list stay distinct.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class TagListResponse(

    var tags: ArrayList<TagBean>? = null) : Parcelable {companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagListResponse> = object : Parcelable.Creator<TagListResponse> {
            override fun createFromParcel(parcel: Parcel): TagListResponse {
                return TagListResponse(parcel.readInt().let { hasData ->
                    if (hasData == 0) {
                        null
                    } else {
                        val tags_Size = parcel.readInt()
                        val tags = ArrayList<TagBean>(tags_Size)
                        for (i in 0 until tags_Size) {
                            tags.add(TagBean.CREATOR.createFromParcel(parcel))
                        }

                        tags
                    }
                })
            }

            override fun newArray(size: Int): Array<TagListResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (tags == null) out.writeInt(0) else {
            out.writeInt(1)
            // The !! is needed because tags is a var, so Kotlin cannot smart-cast it after the
            // null check.
            val tags_Size = tags!!.size
            out.writeInt(tags_Size)

            for(i in 0 until tags_Size) {
                val item = tags!![i]
                item.writeToParcel(out, flags)
            }
        }
    }
}

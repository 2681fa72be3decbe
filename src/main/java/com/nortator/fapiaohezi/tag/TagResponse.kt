/*
 * Parcels an optional TagBean behind an int flag, 0 for absent and 1 followed by the tag's fields,
 * in the same layout as CreateTagResponse.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class TagResponse(val tag: TagBean? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagResponse> = object : Parcelable.Creator<TagResponse> {
            override fun createFromParcel(parcel: Parcel): TagResponse {
                return TagResponse(parcel.readInt().let { hasData -> if (hasData == 0) null else TagBean.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<TagResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Without the flag, CREATOR could not tell a missing tag from the start of a TagBean's id
        // long.
        if (tag == null) out.writeInt(0) else {
            out.writeInt(1)
            tag.writeToParcel(out, flags)
        }
    }
}

/*
 * Parcels an optional TagBean behind an int flag: 0 means no tag, and 1 means the tag's own fields
 * follow.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class CreateTagResponse(val tag: TagBean? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateTagResponse> = object : Parcelable.Creator<CreateTagResponse> {
            override fun createFromParcel(parcel: Parcel): CreateTagResponse {
                // Any nonzero flag leads to reading a TagBean, so reading must start exactly at
                // the flag that writeToParcel wrote.
                return CreateTagResponse(parcel.readInt().let { hasData -> if (hasData == 0) null else TagBean.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<CreateTagResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (tag == null) out.writeInt(0) else {
            out.writeInt(1)
            tag.writeToParcel(out, flags)
        }
    }

}

/*
 * Represents an attachment type with a numeric id, code, name and optional category. It parcels
 * these in a fixed order that Creator reads back by position.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class AttachmentTypeBean(
    val id: Long = 0,
    val code: String? = null,
    val name: String? = null,
    val category: AttachmentCategoryBean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is a non-null Long with a default of 0, so it is written without a presence flag,
        // unlike the nullable fields.
        out.writeLong(id)
        out.writeString(code)
        out.writeString(name)
        // The category is preceded by a 0/1 flag and written inline, so the reader calls
        // AttachmentCategoryBean.CREATOR itself.
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentTypeBean> = Creator()
    }

    class Creator : Parcelable.Creator<AttachmentTypeBean> {
        override fun createFromParcel(parcel: Parcel) =
            AttachmentTypeBean(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else AttachmentCategoryBean.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<AttachmentTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one attachment record and copies it across Android Parcels by hand. writeToParcel writes
 * the fields in declaration order, and CREATOR.createFromParcel reads them back in that same
 * order, so the two must change together. The two nullable Long ids are each written as a presence
 * flag (0 for null, 1 otherwise) followed by the value. The eight strings go through writeString,
 * which carries null on its own.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class FapiaoAttachmentBean(
    val id: Long?,//附件id
    val file_id: Long?,
    val user_id: String?,
    val filetype: String?,
    val url: String?,
    val pic_url: String?,
    val formatted_url: String?,
    val formatted_thumb_pic_url: String?,
    val formatted_middle_pic_url: String?,
    val formatted_big_pic_url: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag Int comes first because writeLong cannot carry null. For id = 42 the parcel
        // holds 1 then 42; for a null id it holds only 0.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (file_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(file_id)
        }
        parcel.writeString(user_id)
        parcel.writeString(filetype)
        parcel.writeString(url)
        parcel.writeString(pic_url)
        parcel.writeString(formatted_url)
        parcel.writeString(formatted_thumb_pic_url)
        parcel.writeString(formatted_middle_pic_url)
        parcel.writeString(formatted_big_pic_url)
    }

    companion object CREATOR : Parcelable.Creator<FapiaoAttachmentBean> {
        override fun createFromParcel(parcel: Parcel): FapiaoAttachmentBean {
            // Constructor arguments are evaluated left to right, so each readInt/readLong pair
            // lines up with the flag-and-value pairs written above.
            return FapiaoAttachmentBean(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FapiaoAttachmentBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes an email attachment and its links to fapiao records, and writes its ten fields to a
 * Parcel in declaration order for EmailAttachmentBeanCreator to read back by position. Strings go
 * through writeString, which can carry null. is_fapiao and the two ids are written directly, and
 * the nullable source gets a 0/1 flag before its value.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailAttachmentBean(
        val id: String?,
        val filename: String? = null,
        val url: String? = null,
        val type: String? = null,
        val formatted_url: String? = null,
        val created_at: String?,
        val is_fapiao: Int,
        val fapiao_id: Long,
        val duplicated_fapiao_id: Long,
        val source: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(filename)
        parcel.writeString(url)
        parcel.writeString(type)
        parcel.writeString(formatted_url)
        parcel.writeString(created_at)
        parcel.writeInt(is_fapiao)
        parcel.writeLong(fapiao_id)
        parcel.writeLong(duplicated_fapiao_id)
        // Without this flag a null source could not be told apart from a stored value.
        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(source)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAttachmentBean> = EmailAttachmentBeanCreator()
    }
}

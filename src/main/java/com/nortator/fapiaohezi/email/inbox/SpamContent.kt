/*
 * Holds one stored content record of a spam email, with its body and attachments, and moves it
 * through a Parcel. The nullable Long ids and the attachment list each go behind an int presence
 * flag, while the strings are written directly. The constructor reads every value in write order.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.AttachmentBean

data class SpamContent(
    val id: Long?,
    val spam_email_id: Long?,
    val content_type: String?,
    val body: String?,
    val attachments: List<AttachmentBean>?,
    val created_at: String?
) : Parcelable {
    /**
     * Each id is read as a flag and then, only when the flag is non-zero, as a long. For an id of
     * 5 the parcel holds 1 then 5, and for null it holds just 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        createList(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcelWriteLong(parcel, id)
        parcelWriteLong(parcel, spam_email_id)
        parcel.writeString(content_type)
        parcel.writeString(body)
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachments.size)
            for (attachment in attachments) {
                attachment.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpamContent> {
            override fun createFromParcel(parcel: Parcel): SpamContent {
                return SpamContent(parcel)
            }

            override fun newArray(size: Int): Array<SpamContent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Writes 0 for null, or 1 followed by the value, which is the pairing the constructor's
         * takeIf reads expect. A plain writeLong could not carry null.
         */
        private fun parcelWriteLong(parcel: Parcel, value: Long?) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(value)
            }
        }

        /**
         * Returns null when the flag is 0. Otherwise it reads the count and builds that many
         * attachments through AttachmentBean's CREATOR, consuming the parcel in sequence.
         */
        private fun createList(parcel: Parcel): ArrayList<AttachmentBean>? {
            if (parcel.readInt() == 0) return null
            val size = parcel.readInt()
            val result = ArrayList<AttachmentBean>(size)
            repeat(size) {
                result.add(AttachmentBean.CREATOR.createFromParcel(parcel))
            }
            return result
        }
    }
}

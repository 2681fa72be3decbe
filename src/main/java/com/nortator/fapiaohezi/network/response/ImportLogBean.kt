/*
 * Holds one import log record, with its counts, status, attachments and optional linked email, so
 * it can be passed between Android components through a Parcel. writeToParcel writes every field
 * in a fixed order and CREATOR reads them back in that same order, so the two must be changed
 * together. Arrays are written as a length followed by their items. The nullable email_id and
 * email are each preceded by an int marker, 0 for null and 1 for present. Attachments and the
 * email use their own writeToParcel and CREATOR, so their layouts become part of this one.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ImportLogBean(
    val id: Long,
    val type_id: Int,
    val title: String?,
    val content: String?,
    val success_count: Int,
    val duplicate_count: Int,
    val unknown_count: Int,
    val status: Int,
    val created_at: String?,
    val updated_at: String?,
    val attachment_ids: Array<Int>,
    val attachments: Array<EmailAttachmentBean>,
    val email_id: Long?,
    val email: EmailDetailBean?,
    val failed_message: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImportLogBean> {
            override fun createFromParcel(source: Parcel): ImportLogBean {
                val id = source.readLong()
                val type_id = source.readInt()
                val title = source.readString()
                val content = source.readString()
                val success_count = source.readInt()
                val duplicate_count = source.readInt()
                val unknown_count = source.readInt()
                val status = source.readInt()
                val created_at = source.readString()
                val updated_at = source.readString()
                // The length is read first, then that many ints; for example [4, 9] is stored as
                // 2, 4, 9.
                val attachment_ids = Array(source.readInt()) { source.readInt() }
                val attachments =
                    Array(source.readInt()) { EmailAttachmentBean.CREATOR.createFromParcel(source) }
                // A marker of 0 means null with nothing after it; otherwise the long follows. This
                // mirrors the email_id branch in writeToParcel.
                val email_id = if (source.readInt() == 0) null else source.readLong()
                // This uses the same 0/1 marker scheme as email_id, but a present value is a whole
                // nested EmailDetailBean rather than a single long.
                val email = if (source.readInt() == 0) {
                    null
                } else {
                    EmailDetailBean.CREATOR.createFromParcel(source)
                }
                val failed_message = source.readString()
                return ImportLogBean(
                    id,
                    type_id,
                    title,
                    content,
                    success_count,
                    duplicate_count,
                    unknown_count,
                    status,
                    created_at,
                    updated_at,
                    attachment_ids,
                    attachments,
                    email_id,
                    email,
                    failed_message
                )
            }

            override fun newArray(size: Int): Array<ImportLogBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Returns 0, declaring that this object holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read in createFromParcel at the same position. Adding,
     * removing or reordering a field on one side only would shift every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type_id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeInt(success_count)
        dest.writeInt(duplicate_count)
        dest.writeInt(unknown_count)
        dest.writeInt(status)
        dest.writeString(created_at)
        dest.writeString(updated_at)
        dest.writeInt(attachment_ids.size)
        attachment_ids.indices.forEach {
            dest.writeInt(attachment_ids[it])
        }
        dest.writeInt(attachments.size)
        attachments.indices.forEach {
            // The flags are passed on so nested attachments are written with the same options as
            // this object.
            attachments[it].writeToParcel(dest, flags)
        }
        if (email_id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(email_id)
        }
        if (email == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            email.writeToParcel(dest, flags)
        }
        dest.writeString(failed_message)
    }
}

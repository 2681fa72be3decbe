/*
 * Carries an email's detail record across Android Parcel boundaries by writing every field in a
 * fixed order and reading it back in that same order. Arrays are written as a length followed by
 * their elements, and nested contacts and attachments use their own writeToParcel and CREATOR.
 * Reading must mirror writing exactly, because a reordered or skipped field shifts every value
 * after it.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailDetailBean(
    val id: Long,
    val subject: String,
    val date: String,
    val fapiao_count: Int,
    val duplicated_fapiao_ids: Array<Int>,
    val attachment_count: Int,
    val status: Int,
    val report_status: Int,
    val created_at: String,
    val content: String?,
    val sender: String?,
    val senders: Array<EmailContact>,
    val recipients: Array<EmailContact>,
    val attachments: Array<EmailAttachmentBean>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each array is written as its size followed by its elements, so the reader knows how many
     * items to consume.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(subject)
        out.writeString(date)
        out.writeInt(fapiao_count)
        // The size prefix tells the reader how many ints follow, e.g. ids [3, 7] are written as 2,
        // 3, 7.
        out.writeInt(duplicated_fapiao_ids.size)
        duplicated_fapiao_ids.forEach {
            out.writeInt(it)
        }
        out.writeInt(attachment_count)
        out.writeInt(status)
        out.writeInt(report_status)
        out.writeString(created_at)
        // Nullable strings need no extra flag, because writeString accepts null and readString
        // returns it.
        out.writeString(content)
        out.writeString(sender)
        out.writeInt(senders.size)
        senders.forEach {
            // Elements are written inline with no null marker, so each entry must be non-null.
            it.writeToParcel(out, flags)
        }
        out.writeInt(recipients.size)
        recipients.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(attachments.size)
        attachments.forEach {
            it.writeToParcel(out, flags)
        }
    }

    class EmailDetailBeanCreator: Parcelable.Creator<EmailDetailBean> {
        override fun createFromParcel(parcel: Parcel): EmailDetailBean {
            val id = parcel.readLong()
            val subject = parcel.readString()
            val date = parcel.readString()
            val fapiao_count = parcel.readInt()
            val duplicated_fapiao_ids_count = parcel.readInt()
            // The Array constructor runs its lambda once per index in order, so each int is read
            // sequentially from the parcel.
            val duplicated_fapiao_ids = Array<Int>(duplicated_fapiao_ids_count) {parcel.readInt()}
            val attachment_count = parcel.readInt()
            val status = parcel.readInt()
            val report_status = parcel.readInt()
            val created_at = parcel.readString()
            val content = parcel.readString()
            val sender = parcel.readString()
            val senders_count = parcel.readInt()
            val senders = Array<EmailContact>(senders_count) {
                EmailContact.CREATOR.createFromParcel(parcel)
            }
            val recipients_count = parcel.readInt()
            val recipients = Array<EmailContact>(recipients_count) {
                EmailContact.CREATOR.createFromParcel(parcel)
            }
            val attachments_count = parcel.readInt()
            val attachments = Array<EmailAttachmentBean>(attachments_count) {
                EmailAttachmentBean.CREATOR.createFromParcel(parcel)
            }
            // The !! on subject, date and created_at throws NullPointerException if the parcel
            // held null for any of them.
            return EmailDetailBean(id, subject!!, date!!, fapiao_count, duplicated_fapiao_ids, attachment_count, status, report_status, created_at!!, content, sender, senders, recipients, attachments)
        }

        override fun newArray(size: Int): Array<EmailDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailDetailBean> = EmailDetailBeanCreator()
    }
}

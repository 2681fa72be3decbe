/*
 * Carries one inbox email record, including its nested sender, recipient, import log and
 * attachment records, through an Android Parcel. writeToParcel flattens the fields in constructor
 * order, and EmailBeanCreator.createFromParcel reads them back in exactly that order. A Parcel
 * keeps no field names, so only position ties each value to its parameter. Nullable numbers and
 * nested objects get a 0/1 presence flag, lists add an element count after the flag, and strings
 * rely on the Parcel's own null handling. Any field that is added or moved must change both
 * methods together.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean

/**
 * Every field is nullable, so a record with missing values still round-trips; both parceling
 * methods follow this parameter order.
 */
data class EmailBean(val id: Long?, val user_id: Long?, val subject: String?, val sender: String?,
                     val senders: List<SenderBean>?,
                     val recipients: List<SenderBean>?,
                     val file_path: String?, val date: String?,
                     val fapiao_count: Long?, val attachment_count: Long?, val attachment_size: Long?,
                     val duplicated_fapiao_ids: List<String>?,
                     val report_status: Int?, val status: Int?, val is_hidden: Int?,
                     val blocked_status: Int?, val blocked_code: Int?, val blocked_reason: String?,
                     val is_retry: Int?, val read_status: Int?,
                     val import_log: ImportLogBean?,
                     val content: String?, val eml_path: String?,
                     val attachments: List<EmailAttachmentBean>?,
                     val created_at: String?) : Parcelable {

    /**
     * A null number writes only a 0 flag, and a present one writes a 1 flag and then the value, so
     * the reader knows whether to read a value slot; for example, id = 42 writes 1 then 42, while
     * a null id writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if(id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        if(user_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(user_id)
        }
        out.writeString(subject)
        out.writeString(sender)
        // A list is written as flag, size, then each element in turn: two senders give 1, 2 and
        // then two SenderBean records, and an empty list gives 1, 0 and no elements.
        if(senders == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(senders.size)
            for (b in senders) {
                b.writeToParcel(out, flags)
            }
        }
        if(recipients == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(recipients.size)
            for(b in recipients) {
                b.writeToParcel(out, flags)
            }
        }
        out.writeString(file_path)
        out.writeString(date)
        if(fapiao_count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(fapiao_count)
        }
        if(attachment_count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(attachment_count)
        }
        if(attachment_size == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(attachment_size)
        }
        // The string list helper encodes null on its own, so no presence flag comes before it;
        // createStringArrayList undoes this on the read side.
        out.writeStringList(duplicated_fapiao_ids)
        if (report_status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(report_status)
        }
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        if (is_hidden == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(is_hidden)
        }
        if(blocked_status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(blocked_status)
        }
        if(blocked_code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(blocked_code)
        }
        out.writeString(blocked_reason)
        if (is_retry == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(is_retry)
        }
        if (read_status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(read_status)
        }
        // The branches are swapped here compared with the fields above, but the format is the
        // same: 1 and then the nested record, or just 0.
        if(import_log != null) {
            out.writeInt(1)
            import_log.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(content)
        out.writeString(eml_path)
        if(attachments == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(attachments.size)
            for(a in attachments) {
                a.writeToParcel(out, flags)
            }
        }
        out.writeString(created_at)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin evaluates constructor arguments left to right, so each read below takes the slot
     * written at the matching position in writeToParcel. Reordering any argument shifts every
     * later read and builds a corrupted object.
     */
    class EmailBeanCreator : Parcelable.Creator<EmailBean> {
        override fun createFromParcel(parcel: Parcel): EmailBean {
            // For a list, the first readInt is the presence flag and the second, read while the
            // range is built, is the size. The map lambda ignores its index and reads one nested
            // record per step, so a size of 2 calls createFromParcel twice.
            return EmailBean(
                    if(parcel.readInt() == 0) null else parcel.readLong(),
                    if(parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(), parcel.readString(),
                    if(parcel.readInt() == 0) null else (0 until parcel.readInt()).map { SenderBean.CREATOR.createFromParcel(parcel) }.toMutableList(),
                    if(parcel.readInt() == 0) null else (0 until parcel.readInt()).map { SenderBean.CREATOR.createFromParcel(parcel) }.toMutableList(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readLong(),
                    if(parcel.readInt() == 0) null else parcel.readLong(),
                    if(parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ImportLogBean.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else (0 until parcel.readInt()).map { EmailAttachmentBean.CREATOR.createFromParcel(parcel) }.toMutableList(),
                    parcel.readString()
            )
        }

        /**
         * Gives an array of nulls of the requested size, used when a Parcel reads an array of
         * these records.
         */
        override fun newArray(size: Int): Array<EmailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailBean> = EmailBeanCreator()
    }
}

/*
 * Rebuilds an ImportLogBean from a Parcel by reading values in exactly the order
 * ImportLogBean.writeToParcel wrote them. Each nullable number is preceded by a presence int, each
 * list by a flag and a size, and strings are read directly. The collected values are then passed
 * to the constructor in its parameter order.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean

class ImportLogBeanCreator : Parcelable.Creator<ImportLogBean> {

    override fun createFromParcel(parcel: Parcel): ImportLogBean {
        // A flag of 0 yields null; any other value means a long follows and is read next.
        val id: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        val user_id: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        val type_id: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val title: String? = parcel.readString()
        val content: String? = parcel.readString()
        val success_count: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        val duplicate_count: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        val unknown_count: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        val email_id: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        // A nonzero flag means a size follows; with size 0 the result is an empty list rather than
        // null.
        var attachment_ids: MutableList<Long>? = null
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            attachment_ids = mutableListOf()
            repeat(size) {
                attachment_ids.add(parcel.readLong())
            }
        }
        var fapiao_ids: MutableList<Long>? = null
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            fapiao_ids = mutableListOf()
            repeat(size) {
                fapiao_ids.add(parcel.readLong())
            }
        }
        val failed_message: String? = parcel.readString()
        val status: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val read_status: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val duplicate_force: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val display_date: String? = parcel.readString()
        val created_at: String? = parcel.readString()
        var attachments: MutableList<EmailAttachmentBean>? = null
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            attachments = mutableListOf()
            repeat(size) {
                // Each attachment is decoded by EmailAttachmentBean's own creator, which must
                // consume exactly what its writeToParcel wrote, or delay_limit is read from the
                // wrong place.
                attachments.add(EmailAttachmentBean.CREATOR.createFromParcel(parcel))
            }
        }
        val delay_limit: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        // Arguments go in constructor order, and the mutable lists are handed over as the
        // read-only List properties.
        return ImportLogBean(
            id, user_id, type_id, title, content, success_count, duplicate_count, unknown_count, email_id, attachment_ids, fapiao_ids, failed_message, status, read_status,
            duplicate_force, display_date, created_at, attachments, delay_limit
        )
    }

    /**
     * Supplies an array of the requested length filled with nulls, used when a parcel holds an
     * array of these objects.
     */
    override fun newArray(size: Int): Array<ImportLogBean?> {
        return arrayOfNulls(size)
    }

}

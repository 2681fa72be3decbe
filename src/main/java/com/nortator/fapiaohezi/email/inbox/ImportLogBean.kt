/*
 * Holds one import log record with nullable ids, counts, text, status codes and attachment lists,
 * and flattens it into an Android Parcel so it can be passed between components. writeToParcel
 * emits the fields in a fixed order, and ImportLogBeanCreator reads them back in that same order,
 * so the two must change together. Nullable numbers and lists carry a leading 0/1 presence int,
 * while strings rely on Parcel.writeString, which stores null itself.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean

/**
 * Every property is nullable, so a partly filled record still round-trips through a parcel.
 */
data class ImportLogBean(
    val id: Long?,
    val user_id: Long?,
    val type_id: Int?,
    val title: String?,
    val content: String?,
    val success_count: Long?,
    val duplicate_count: Long?,
    val unknown_count: Long?,
    val email_id: Long?,
    val attachment_ids: List<Long>?,
    val fapiao_ids: List<Long>?,
    val failed_message: String?,
    val status: Int?,
    val read_status: Int?,
    val duplicate_force: Int?,
    val display_date: String?,
    val created_at: String?,
    val attachments: List<EmailAttachmentBean>?,
    val delay_limit: Int?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImportLogBean> = ImportLogBeanCreator()
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 5 writes the int 1 followed by the long 5, while a null id writes only
        // the int 0; the creator reads the flag first to learn whether a long follows.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (user_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(user_id)
        }
        if (type_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type_id)
        }
        // Strings need no flag because writeString records null by itself and readString returns
        // it.
        parcel.writeString(title)
        parcel.writeString(content)
        if (success_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(success_count)
        }
        if (duplicate_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duplicate_count)
        }
        if (unknown_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(unknown_count)
        }
        if (email_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(email_id)
        }
        // Lists write the flag, then the size, then each element, so an empty list (1, 0) comes
        // back empty while a null list (0) comes back null.
        if (attachment_ids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachment_ids.size)
            for (item in attachment_ids) {
                parcel.writeLong(item)
            }
        }
        if (fapiao_ids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fapiao_ids.size)
            for (item in fapiao_ids) {
                parcel.writeLong(item)
            }
        }
        parcel.writeString(failed_message)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (read_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(read_status)
        }
        if (duplicate_force == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duplicate_force)
        }
        parcel.writeString(display_date)
        parcel.writeString(created_at)
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachments.size)
            // Each attachment appends its own fields inline, so the reader must consume them
            // through EmailAttachmentBean.CREATOR before it reaches delay_limit.
            for (item in attachments) {
                item.writeToParcel(parcel, flags)
            }
        }
        // delay_limit is written last; adding a field anywhere in this method needs the matching
        // read at the same position in ImportLogBeanCreator, or every later value is read from the
        // wrong offset.
        if (delay_limit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(delay_limit)
        }
    }

}

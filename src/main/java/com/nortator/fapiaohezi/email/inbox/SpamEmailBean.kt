/*
 * Carries one spam email record as a Parcelable so it can be passed through Android Parcels, for
 * example in Intent extras or saved state. writeToParcel flattens every constructor field into the
 * Parcel in a fixed order, and SpamEmailBeanCreator reads them back in that same order to rebuild
 * the object. The two methods must change together, since a Parcel holds no field names. Nullable
 * numbers, lists and nested beans are each preceded by an int flag, while strings rely on Parcel's
 * own null handling. Nested SenderBean, ImportLogBean, SpamContent and AttachmentBean values are
 * delegated to their own writeToParcel and CREATOR.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.AttachmentBean

/**
 * Every field is nullable, so each one may be absent; the serialization below keeps that nullness
 * distinct from zero or empty values.
 */
data class SpamEmailBean(
        val id: Long?,
        val user_id: Long?,
        val subject: String?,
        val sender: String?,
        val senders: List<SenderBean>?,
        val recipients: List<SenderBean>?,
        val file_path: String?,
        val date: String?,
        val fapiao_count: Long?,
        val attachment_count: Long?,
        val duplicated_fapiao_ids: List<String>?,
        val report_status: Int?,
        val status: Int?,
        val is_hidden: Int?,
        val blocked_status: Int?,
        val blocked_code: Int?,
        val blocked_reason: String?,
        val read_status: Int?,
        val import_log: ImportLogBean?,
        val content: SpamContent?,
        val eml_path: String?,
        val attachments: List<AttachmentBean>?,
        val created_at: String?
) : Parcelable {
    /**
     * Writes fields in constructor order; createFromParcel must read the same sequence of types,
     * or every later read will be misaligned and produce wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag scheme: null writes a single int 0, while a value writes int 1 and then
        // the value. So id = 42 puts 1 and 42L, and the reader checks the flag before reading a
        // long.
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
        // Strings need no flag because Parcel.writeString records null itself and readString
        // returns it.
        parcel.writeString(subject)
        parcel.writeString(sender)
        // Lists use a flag, then a count, then each element: two senders write 1, 2 and then both
        // beans. An empty list writes 1, 0 and comes back as an empty list rather than null.
        if (senders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(senders.size)
            for (bean in senders) {
                bean.writeToParcel(parcel, flags)
            }
        }
        if (recipients == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recipients.size)
            for (bean in recipients) {
                bean.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(file_path)
        parcel.writeString(date)
        if (fapiao_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(fapiao_count)
        }
        if (attachment_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(attachment_count)
        }
        // writeStringList stores its own length marker, including for null, so no separate flag is
        // written here.
        parcel.writeStringList(duplicated_fapiao_ids)
        if (report_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(report_status)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (is_hidden == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(is_hidden)
        }
        if (blocked_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(blocked_status)
        }
        if (blocked_code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(blocked_code)
        }
        parcel.writeString(blocked_reason)
        if (read_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(read_status)
        }
        // Nested beans write their own fields after the flag; the reader hands the Parcel to the
        // matching CREATOR at the same position.
        if (import_log == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            import_log.writeToParcel(parcel, flags)
        }
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
        parcel.writeString(eml_path)
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachments.size)
            for (bean in attachments) {
                bean.writeToParcel(parcel, flags)
            }
        }
        // created_at is the last field; anything appended after it must also be read after
        // created_at in createFromParcel.
        parcel.writeString(created_at)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds SpamEmailBean from a Parcel; exposed through CREATOR below.
     */
    class SpamEmailBeanCreator : Parcelable.Creator<SpamEmailBean> {
        override fun createFromParcel(parcel: Parcel): SpamEmailBean {
            // Any non-zero flag is treated as present, so reads mirror writeToParcel's 0/1 flags
            // one field at a time.
            val id: Long?
            if (parcel.readInt() == 0) {
                id = null
            } else {
                id = parcel.readLong()
            }
            val user_id: Long?
            if (parcel.readInt() == 0) {
                user_id = null
            } else {
                user_id = parcel.readLong()
            }
            val subject = parcel.readString()
            val sender = parcel.readString()
            val senders: List<SenderBean>?
            if (parcel.readInt() == 0) {
                senders = null
            } else {
                // The count is read only after a non-zero flag. It drives how many element beans
                // are taken from the Parcel, each via SenderBean.CREATOR, which must consume
                // exactly what SenderBean.writeToParcel wrote.
                val size = parcel.readInt()
                // Capacity is preset from the written count so the list never regrows while
                // filling.
                var temp = ArrayList<SenderBean>(size)
                for (i in 0 until size) {
                    temp.add(SenderBean.CREATOR.createFromParcel(parcel))
                }
                senders = temp
            }
            val recipients: List<SenderBean>?
            if (parcel.readInt() == 0) {
                recipients = null
            } else {
                val size = parcel.readInt()
                var temp = ArrayList<SenderBean>(size)
                for (i in 0 until size) {
                    temp.add(SenderBean.CREATOR.createFromParcel(parcel))
                }
                recipients = temp
            }
            val file_path = parcel.readString()
            val date = parcel.readString()
            val fapiao_count: Long?
            if (parcel.readInt() == 0) {
                fapiao_count = null
            } else {
                fapiao_count = parcel.readLong()
            }
            val attachment_count: Long?
            if (parcel.readInt() == 0) {
                attachment_count = null
            } else {
                attachment_count = parcel.readLong()
            }
            // createStringArrayList pairs with writeStringList and returns null when null was
            // written.
            val duplicated_fapiao_ids = parcel.createStringArrayList()
            val report_status: Int?
            if (parcel.readInt() == 0) {
                report_status = null
            } else {
                report_status = parcel.readInt()
            }
            val status: Int?
            if (parcel.readInt() == 0) {
                status = null
            } else {
                status = parcel.readInt()
            }
            val is_hidden: Int?
            if (parcel.readInt() == 0) {
                is_hidden = null
            } else {
                is_hidden = parcel.readInt()
            }
            val blocked_status: Int?
            if (parcel.readInt() == 0) {
                blocked_status = null
            } else {
                blocked_status = parcel.readInt()
            }
            val blocked_code: Int?
            if (parcel.readInt() == 0) {
                blocked_code = null
            } else {
                blocked_code = parcel.readInt()
            }
            val blocked_reason = parcel.readString()
            val read_status: Int?
            if (parcel.readInt() == 0) {
                read_status = null
            } else {
                read_status = parcel.readInt()
            }
            val import_log: ImportLogBean?
            if (parcel.readInt() == 0) {
                import_log = null
            } else {
                import_log = ImportLogBean.CREATOR.createFromParcel(parcel)
            }
            val content: SpamContent?
            if (parcel.readInt() == 0) {
                content = null
            } else {
                content = SpamContent.CREATOR.createFromParcel(parcel)
            }
            val eml_path = parcel.readString()
            val attachments: List<AttachmentBean>?
            if (parcel.readInt() == 0) {
                attachments = null
            } else {
                val size = parcel.readInt()
                var temp = ArrayList<AttachmentBean>(size)
                for (i in 0 until size) {
                    temp.add(AttachmentBean.CREATOR.createFromParcel(parcel))
                }
                attachments = temp
            }
            val created_at = parcel.readString()
            // Arguments follow the constructor's positional order, which matches the read order
            // above.
            return SpamEmailBean(
                    id,
                    user_id,
                    subject,
                    sender,
                    senders,
                    recipients,
                    file_path,
                    date,
                    fapiao_count,
                    attachment_count,
                    duplicated_fapiao_ids,
                    report_status,
                    status,
                    is_hidden,
                    blocked_status,
                    blocked_code,
                    blocked_reason,
                    read_status,
                    import_log,
                    content,
                    eml_path,
                    attachments,
                    created_at
            )
        }

        /**
         * Gives Parcel a typed array of the requested size, filled with nulls, for reading arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<SpamEmailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpamEmailBean> = SpamEmailBeanCreator()
    }
}

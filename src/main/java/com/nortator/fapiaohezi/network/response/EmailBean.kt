/*
 * Holds one email record from a network response and flattens it into an Android Parcel.
 * writeToParcel writes the fields in a fixed order, with the id array sent as a count followed by
 * its values. CREATOR.createFromParcel reads them back in exactly that order. The two methods must
 * change together, because a Parcel carries no field names. EmailSecondReponse nests these records
 * inside its own parcel, so a layout change here also shifts every value written after them there.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailBean(
        val id: Long,
        val subject: String,
        val sender: String,
        val date: String,
        val fapiao_count: Long,
        val duplicated_fapiao_ids: Array<Int>,
        val attachment_count: Int,
        val status: Int,
        val report_status: Int,
        val created_at: String
) : Parcelable {
    /**
     * The order of these writes is the layout that createFromParcel mirrors, so adding, removing
     * or reordering one write without the matching read misaligns every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(subject)
        dest.writeString(sender)
        dest.writeString(date)
        dest.writeLong(fapiao_count)
        // The size goes first so the reader knows how many ints follow; ids [3, 7] produce 2, 3,
        // 7, and an empty array writes only 0 because 0..-1 is an empty range.
        val length = duplicated_fapiao_ids.size
        dest.writeInt(length)
        for (i in 0..length - 1) {
            dest.writeInt(duplicated_fapiao_ids[i])
        }
        dest.writeInt(attachment_count)
        dest.writeInt(status)
        dest.writeInt(report_status)
        dest.writeString(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailBean> = object :Parcelable.Creator<EmailBean> {
            override fun newArray(size: Int): Array<EmailBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): EmailBean {

                val id =  source.readLong()
                // readString can return null, and the !! below then throws NullPointerException,
                // so a parcel must carry non-null subject, sender, date and created_at.
                val subject = source.readString()
                val sender = source.readString()
                val date = source.readString()
                val fapiao_count = source.readLong()
                val size = source.readInt()
                // The count read just before sizes the array, and the loop fills the
                // zero-initialised slots in written order.
                val duplicated_fapiao_ids = Array(size){0}
                for (i in 0..size - 1) {
                    duplicated_fapiao_ids[i] = source.readInt()
                }
                val attachment_count = source.readInt()
                val status = source.readInt()
                val report_status = source.readInt()
                val created_at = source.readString()

                return EmailBean(
                        id = id,
                        subject = subject!!,
                        sender = sender!!,
                        date = date!!,
                        fapiao_count = fapiao_count,
                        duplicated_fapiao_ids = duplicated_fapiao_ids,
                        attachment_count = attachment_count,
                        status = status,
                        report_status = report_status,
                        created_at = created_at!!
                )
            }
        }
    }
}

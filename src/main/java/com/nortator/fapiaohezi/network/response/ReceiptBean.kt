/*
 * Describes one receipt file, with its id, size, order, several image URLs and an optional
 * attachment type, and makes it Parcelable. Nullable numbers and the nested bean are written as an
 * int presence flag, 0 for absent and 1 for present, followed by the value only when present.
 * CREATOR reads each flag before it decides whether to read a value, so the write order and read
 * order must match field for field.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ReceiptBean(
        val id: Long = 0,
        val file_id: Long? = null,
        val url: String? = null,
        val type: String? = null,
        val size: Long = 0,
        val order: Int? = null,
        val formatted_thumb_pic_url: String? = null,
        var formatted_big_pic_url: String? = null,
        val formatted_middle_pic_url: String? = null,
        val formatted_url: String? = null,
        val attachment_type: AttachmentTypeBean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // A primitive Long or Int cannot hold null in a Parcel, so a flag comes first: file_id = 5
        // writes 1 and then 5, while null writes only 0.
        if (file_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(file_id)
        }
        out.writeString(url)
        out.writeString(type)
        out.writeLong(size)
        if (order == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(order)
        }

        out.writeString(formatted_thumb_pic_url)
        out.writeString(formatted_big_pic_url)
        out.writeString(formatted_middle_pic_url)
        out.writeString(formatted_url)

        if (attachment_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested bean writes its own fields inline into the same parcel, so CREATOR must
            // hand that parcel to AttachmentTypeBean.CREATOR at exactly this position.
            attachment_type.writeToParcel(out, flags)
        }
    }

    companion object {
        /**
         * Both constants are negative and differ from the default id of 0.
         */
        const val ID_XML_RECEIPT = -2L
        const val ID_ADD_RECEIPT = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptBean> = object : Parcelable.Creator<ReceiptBean> {
            // Each conditional reads its flag first and then reads the value only if the flag is
            // not 0, the reverse of the branches in writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                    ReceiptBean(parcel.readLong(),
                            if (parcel.readInt() == 0) null else parcel.readLong(),
                            parcel.readString(), parcel.readString(), parcel.readLong(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readString(),
                            parcel.readString(), parcel.readString(), parcel.readString(),
                            if (parcel.readInt() == 0) null else AttachmentTypeBean.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ReceiptBean?> = arrayOfNulls(size)
        }
    }
}

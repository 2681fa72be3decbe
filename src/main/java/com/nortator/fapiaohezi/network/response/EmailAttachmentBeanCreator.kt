/*
 * Rebuilds an EmailAttachmentBean by reading six strings, an int, two longs and a flagged int in
 * the order EmailAttachmentBean.writeToParcel wrote them. The arguments are positional, so any
 * reordering of fields must be mirrored here.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class EmailAttachmentBeanCreator : Parcelable.Creator<EmailAttachmentBean> {
    override fun createFromParcel(parcel: Parcel): EmailAttachmentBean {
        return EmailAttachmentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) {
                    // A flag of 0 means source was null when it was written.
                    null
                } else {
                    parcel.readInt()
                }
        )
    }

    override fun newArray(size: Int): Array<EmailAttachmentBean?> {
        return arrayOfNulls(size)
    }

}

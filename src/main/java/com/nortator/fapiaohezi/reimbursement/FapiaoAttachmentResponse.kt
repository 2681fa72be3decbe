/*
 * Wraps one optional attachment for Parcel transfer. It writes a 0/1 presence flag and, when the
 * flag is 1, the attachment's own fields inline; createFromParcel reads them back through
 * FapiaoAttachmentBean.CREATOR.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class FapiaoAttachmentResponse(val attachment: FapiaoAttachmentBean?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (attachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The bean is written inline with no marker of its own, so reading depends on the
            // bean's field order matching on both sides.
            attachment.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FapiaoAttachmentResponse> {
        override fun createFromParcel(parcel: Parcel): FapiaoAttachmentResponse {
            return FapiaoAttachmentResponse(
                if (parcel.readInt() == 0) null else FapiaoAttachmentBean.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<FapiaoAttachmentResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one optional attachment under the name file and parcels it with a leading 0/1 flag. When
 * the flag is 1, the attachment's fields follow, written inline.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class FapiaoAttachmentResponseForH5(val file: FapiaoAttachmentBean?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (file == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            file.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FapiaoAttachmentResponseForH5> {
        /**
         * The flag is read first. A 0 yields file = null without touching the following bytes; any
         * other value hands off to FapiaoAttachmentBean.CREATOR at the current parcel position.
         */
        override fun createFromParcel(parcel: Parcel): FapiaoAttachmentResponseForH5 {
            return FapiaoAttachmentResponseForH5(
                if (parcel.readInt() == 0) null else FapiaoAttachmentBean.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<FapiaoAttachmentResponseForH5?> {
            return arrayOfNulls(size)
        }
    }
}

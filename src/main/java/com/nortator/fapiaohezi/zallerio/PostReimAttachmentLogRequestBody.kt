/*
 * Wraps an optional reimbursement id so it can travel in a Parcel, as a presence int followed by
 * the id.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class PostReimAttachmentLogRequestBody(val reim_id: Long?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null is written as a lone 0 and a value as 1 and then the long, so id 5 becomes 1, 5;
        // createFromParcel reads the int first to decide whether a long follows.
        if (reim_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(reim_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostReimAttachmentLogRequestBody> {
        override fun createFromParcel(parcel: Parcel): PostReimAttachmentLogRequestBody {
            return PostReimAttachmentLogRequestBody(if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<PostReimAttachmentLogRequestBody?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds an attachment log entry with three optional string ids and an optional reimbursement, and
 * flattens it into a Parcel field by field. The creator and writeToParcel must agree on the
 * sequence: id, user_id, reim_id, then a presence int and, when that int is 1, the reimbursement's
 * own parcel data.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.ReimbursementBean

data class ReimAttachmentLogBean(
     val id: String? =null,
     val user_id: String? = null,
     val reim_id: String? = null,
     val reimbursement: ReimbursementBean?
):Parcelable{
        companion object CREATOR : Parcelable.Creator<ReimAttachmentLogBean> {
                override fun createFromParcel(parcel: Parcel): ReimAttachmentLogBean {
                        // Arguments are read in declaration order to match writeToParcel; a Parcel
                        // holds no field names, so reordering either side would shift every later
                        // field.
                        return ReimAttachmentLogBean(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else ReimbursementBean.CREATOR.createFromParcel(
                                        parcel
                                )
                        )
                }

                override fun newArray(size: Int): Array<ReimAttachmentLogBean?> {
                        return arrayOfNulls(size)
                }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(user_id)
                parcel.writeString(reim_id)
                if (reimbursement == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        reimbursement?.writeToParcel(parcel, flags)
                }
        }

        override fun describeContents(): Int {
                return 0
        }
}

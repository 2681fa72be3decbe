/*
 * Carries a reimbursement's id, title, two date strings and an optional audit status, and makes
 * them Parcelable so they can be passed between Android components. The strings go through
 * writeString, which handles null on its own. audit_status gets a 0 or 1 presence flag before its
 * value, because a primitive int cannot carry null.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementInfo(
        val id: Long,
        val title: String?,
        val date: String?,
        val reimbursed_at: String?,
        val audit_status: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(date)
        out.writeString(reimbursed_at)
        if (audit_status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(audit_status)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementInfo> = object : Parcelable.Creator<ReimbursementInfo> {
            // Reads in write order, and the last flag decides whether an int follows: a status of
            // 0 is stored as 1 then 0, so it comes back as 0 rather than null.
            override fun createFromParcel(parcel: Parcel) =
                    ReimbursementInfo(
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int): Array<ReimbursementInfo?> = arrayOfNulls(size)
        }
    }
}

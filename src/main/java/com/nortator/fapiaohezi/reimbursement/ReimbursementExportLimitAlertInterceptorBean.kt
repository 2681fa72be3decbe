/*
 * Carries three values across a Parcel: whether an export may go ahead, an optional reimbursement
 * id and a total count. They are written and read in one fixed order: proceed as an int, then a
 * presence flag with the id, then the count.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementExportLimitAlertInterceptorBean(
    val proceed: Boolean = true,
    val reimbursementId: Long? = 0L,
    val totalCount: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are stored as ints, with true as 1 and false as 0. The reader treats any
        // nonzero value as true.
        dest.writeInt(if (proceed) 1 else 0)
        // The id defaults to 0L but may be null. Only null writes the 0 flag, so an id of 0L still
        // writes flag 1 and then the long, and it reads back as 0L.
        if (reimbursementId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(reimbursementId)
        }
        dest.writeInt(totalCount)
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementExportLimitAlertInterceptorBean> {
        override fun createFromParcel(source: Parcel): ReimbursementExportLimitAlertInterceptorBean {
            return ReimbursementExportLimitAlertInterceptorBean(
                proceed = source.readInt() != 0,
                reimbursementId = if (source.readInt() == 0) null else source.readLong(),
                totalCount = source.readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ReimbursementExportLimitAlertInterceptorBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementExportLimitAlertInterceptorBean> = ParcelCreator()
    }
}

/*
 * Carries one audit remark string across Android parcels, writing it as a single string and
 * reading it back in the same position. Reading a null string throws at the non-null assertion
 * instead of building a request.
 */
package com.nortator.fapiaohezi.reimbursement.auditremark

import android.os.Parcel
import android.os.Parcelable

data class AuditRemarkRequest(
    val audit_remark: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuditRemarkRequest> = AuditRemarkRequestCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(audit_remark)
        }
    }

    class AuditRemarkRequestCreator: Parcelable.Creator<AuditRemarkRequest> {
        override fun createFromParcel(source: Parcel): AuditRemarkRequest = AuditRemarkRequest(
            source.readString()!!
        )

        override fun newArray(size: Int): Array<out AuditRemarkRequest?> = arrayOfNulls(size)

    }

}

/*
 * Carries one nullable total count string as a Parcelable, so writing and reading it takes a
 * single string call each way.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class AuditCountResponse(val total_count: String?) : Parcelable {
    companion object CREATOR: Parcelable.Creator<AuditCountResponse> {
        override fun createFromParcel(parcel: Parcel): AuditCountResponse {
            return AuditCountResponse(
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuditCountResponse?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null count is written as null and comes back as null from readString.
        dest.writeString(this.total_count)
    }
}

/*
 * Holds the home-screen counters and parcels them in a fixed order. Non-null Int fields are
 * written as plain ints. The nullable bean and the two nullable Int fields each get a 0/1 presence
 * flag, followed by the value only when it is present. The two strings are written directly.
 * createFromParcel must read the values back in exactly the same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The nullable unverified_title_count has no default, so callers must pass it even when it is
 * null.
 */
data class SystemHomeResponse(val fapiao_count: Int,
                         val reimbursement_count: Int,
                         val latest_reimbursement: ReimbursementBean? = null,
                         val has_recent_failed_email: Int,
                         val unverified_title_count: Int?,
                         val this_year_fapiao_count: String? = null,
                         val user_fapiao_quantity_limit: String? = null,
                         val importing_log_count: Int? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is fapiao_count, reimbursement_count, flag and reimbursement,
     * has_recent_failed_email, flag and unverified count, two strings, then flag and importing
     * count. For example, unverified_title_count = 3 with importing_log_count = null writes 1, 3
     * in the middle and a single 0 at the end.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fapiao_count)
        dest.writeInt(reimbursement_count)

        if (latest_reimbursement == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            latest_reimbursement.writeToParcel(dest, flags)
        }

        dest.writeInt(has_recent_failed_email)

        if (unverified_title_count == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            // The null check above lets the Int? value be written as a plain int.
            dest.writeInt(unverified_title_count)
        }

        dest.writeString(this_year_fapiao_count)
        dest.writeString(user_fapiao_quantity_limit)

        if (importing_log_count == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            dest.writeInt(importing_log_count)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemHomeResponse> {
            // Each nullable value starts as null and is replaced only when its flag is nonzero. A
            // 0 flag therefore consumes nothing further from the parcel.
            override fun createFromParcel(source: Parcel): SystemHomeResponse {
                var fapiaoCount: Int = source.readInt()
                var reimbursementCount: Int = source.readInt()

                var latestReimbursement: ReimbursementBean? = null
                if (source.readInt() != 0)
                    latestReimbursement = ReimbursementBean.CREATOR.createFromParcel(source)

                var hasRecentFailedEmail: Int = source.readInt()

                var unverifiedTitleCount: Int? = null
                if (source.readInt() != 0)
                    unverifiedTitleCount = source.readInt()

                var thisYearFapiaoCount: String? = source.readString()
                var userFapiaoQuantityLimit: String? = source.readString()

                var importingLogCount: Int? = null
                if (source.readInt() != 0)
                    importingLogCount = source.readInt()

                return SystemHomeResponse(fapiaoCount, reimbursementCount, latestReimbursement,
                        hasRecentFailedEmail, unverifiedTitleCount, thisYearFapiaoCount,
                        userFapiaoQuantityLimit, importingLogCount)
            }

            // Parcelable arrays start out filled with nulls for the caller to fill in.
            override fun newArray(size: Int): Array<SystemHomeResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

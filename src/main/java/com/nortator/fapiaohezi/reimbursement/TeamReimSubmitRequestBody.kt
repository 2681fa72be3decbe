/*
 * Carries three optional ids as a Parcelable so the value can be passed between Android
 * components. writeToParcel writes each id as an int presence flag (0 for null, 1 otherwise),
 * followed by the long only when it is present. The nested creator reads the same flags in the
 * same order, so the two methods must change together.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class TeamReimSubmitRequestBody(
    val reim_id: Long?,
    val company_id: Long?,
    val rule_id: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = TeamReimSubmitRequestBodyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: reim_id 5, company_id null and rule_id 7 write 1, 5, 0, 1, 7, and the flags let
        // a null Long survive the round trip.
        if (this.reim_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(reim_id)
        }
        if (this.company_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(company_id)
        }
        if (this.rule_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(rule_id)
        }
    }

    class TeamReimSubmitRequestBodyCreator : Parcelable.Creator<TeamReimSubmitRequestBody> {
        override fun createFromParcel(parcel: Parcel): TeamReimSubmitRequestBody {
            // Named arguments are evaluated in the order written, so these reads follow the write
            // order: reim_id, company_id, rule_id.
            return TeamReimSubmitRequestBody(
                reim_id = if (parcel.readInt() == 0) null else parcel.readLong(),
                company_id = if (parcel.readInt() == 0) null else parcel.readLong(),
                rule_id = if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<TeamReimSubmitRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}

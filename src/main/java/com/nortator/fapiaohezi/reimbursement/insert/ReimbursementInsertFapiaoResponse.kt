/*
 * Parcels a response that holds an optional list of InsertFapiaoInfo entries and an optional
 * ReimbursementBean. Each part is preceded by its own 0/1 presence flag. Nested objects are
 * written inline by calling their writeToParcel directly, so the reader must rebuild them through
 * their CREATORs in the same order.
 */
package com.nortator.fapiaohezi.reimbursement.insert

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.ReimbursementBean

import java.util.ArrayList

data class ReimbursementInsertFapiaoResponse(
    val new_fapiaos: ArrayList<InsertFapiaoInfo>?,
    val reimbursement: ReimbursementBean?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementInsertFapiaoResponse> = ReimbursementInsertFapiaoResponseCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The list gets a presence flag and a size. For example, two entries write 1, 2,
            // followed by each entry's own fields.
            if (new_fapiaos == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(new_fapiaos.size)
                for (p in new_fapiaos) {
                    // Each entry writes inline with no per-entry null flag. This relies on the
                    // declared element type being non-null.
                    p.writeToParcel(out, flags)
                }
            }
            if (reimbursement == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The bean's fields follow its flag directly, so ReimbursementBean.CREATOR must
                // read exactly what its writeToParcel wrote. Otherwise later reads shift.
                reimbursement.writeToParcel(out, flags)
            }
        }
    }

    class ReimbursementInsertFapiaoResponseCreator: Parcelable.Creator<ReimbursementInsertFapiaoResponse> {
        override fun createFromParcel(source: Parcel): ReimbursementInsertFapiaoResponse {
            var list: ArrayList<InsertFapiaoInfo>? = null
            // This reads the list flag before the bean flag, matching the write order. Swapping
            // them would misread every following value.
            if (source.readInt() != 0) {
                val size = source.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    // Each entry is parsed in place from the shared parcel, which advances past
                    // that entry's long, flag, count and ids before the next one starts.
                    list.add(InsertFapiaoInfo.CREATOR.createFromParcel(source))
                }
            }

            var reimbursementInfo: ReimbursementBean? = null
            if (source.readInt() != 0) {
                reimbursementInfo = ReimbursementBean.CREATOR.createFromParcel(source)
            }
            return ReimbursementInsertFapiaoResponse(
                list,
                reimbursementInfo)
        }

        override fun newArray(size: Int): Array<out ReimbursementInsertFapiaoResponse?> = arrayOfNulls(size)
    }

}

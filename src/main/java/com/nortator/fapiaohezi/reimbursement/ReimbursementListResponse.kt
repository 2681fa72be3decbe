/*
 * Wraps a reimbursed result together with an is_all_loaded int for parceling. Unlike
 * ReimbursementGroupResponse, the int goes first here. It is followed by a presence flag and, when
 * that flag is nonzero, the nested ReimbursedResponse fields.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementListResponse(
    val is_all_loaded: Int,
    val reimbursement_lists: ReimbursedResponse?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(is_all_loaded)
        if (reimbursement_lists == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            reimbursement_lists.writeToParcel(dest, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementListResponse> {
        override fun createFromParcel(source: Parcel): ReimbursementListResponse {
            // Arguments are evaluated left to right. The first readInt fills is_all_loaded and the
            // second is the presence flag, which matches the write order.
            return ReimbursementListResponse(
                source.readInt(),
                if (source.readInt() == 0) null
                else ReimbursedResponse.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<ReimbursementListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementListResponse> = ParcelCreator()
    }
}

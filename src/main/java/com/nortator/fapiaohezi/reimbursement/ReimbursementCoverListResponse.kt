/*
 * Wraps an optional cover list so it can be carried inside a Parcel. writeToParcel writes an int
 * flag first: 0 means the list is null, and 1 means the list's own fields follow. ParcelCreator
 * reads that flag before deciding whether to call CoverListResponse.CREATOR, so both sides must
 * keep the same order.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementCoverListResponse(
    val cover_list: CoverListResponse?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (cover_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cover_list.writeToParcel(dest, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementCoverListResponse> {
        override fun createFromParcel(source: Parcel): ReimbursementCoverListResponse {
            return ReimbursementCoverListResponse(
                cover_list = if (source.readInt() == 0) null else CoverListResponse.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ReimbursementCoverListResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementCoverListResponse> = ParcelCreator()
    }
}

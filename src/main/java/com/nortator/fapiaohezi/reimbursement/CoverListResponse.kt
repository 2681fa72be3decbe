/*
 * Wraps a nullable list of CoverBean for parcelling. writeToParcel writes a presence flag, then
 * the count, then each cover inline through its own writeToParcel. The creator reads the same
 * sequence, rebuilding each element with CoverBean.CREATOR.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class CoverListResponse(
    val data: List<CoverBean>?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For two covers the parcel holds 1, 2, then the fields of each cover in turn. An
            // empty list writes 1, 0 and reads back as an empty list, not null.
            out.writeInt(data.size)
            for (bean in data) {
                // Elements have no individual null marker, because the list type does not allow
                // null entries.
                bean.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverListResponse> = CoverListResponseCreator()
    }

    class CoverListResponseCreator : Parcelable.Creator<CoverListResponse> {
        override fun createFromParcel(parcel: Parcel): CoverListResponse {
            return CoverListResponse(
                data = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Preallocates capacity to the written count, since exactly that many covers
                    // follow.
                    val list = ArrayList<CoverBean>(size)
                    for (i in 0 until size) {
                        list.add(CoverBean.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
            )
        }

        override fun newArray(size: Int): Array<CoverListResponse?> {
            return arrayOfNulls(size)
        }
    }
}

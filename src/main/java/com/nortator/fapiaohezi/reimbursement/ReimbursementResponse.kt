/*
 * Wraps one optional ReimbursementBean so it can be put in a Parcel, using an int presence flag
 * ahead of the bean's own fields.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.ReimbursementBean

data class ReimbursementResponse(
    val reimbursement: ReimbursementBean?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (reimbursement == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            reimbursement.writeToParcel(dest, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementResponse> {
        override fun createFromParcel(source: Parcel): ReimbursementResponse {
            // A 0 flag yields null without reading any further data. Any other value hands the
            // rest to ReimbursementBean.CREATOR, which must read exactly what the bean's
            // writeToParcel wrote.
            return ReimbursementResponse(
                reimbursement = if (source.readInt() == 0) null else ReimbursementBean.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ReimbursementResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementResponse> = ParcelCreator()
    }
}

/*
 * Groups in-progress reimbursements with a reimbursed result and an is_all_loaded int so they can
 * travel in a Parcel. The layout is a presence flag, then a count and each ReimbursementBean if
 * present. Next comes a presence flag with the ReimbursedResponse fields, then is_all_loaded.
 * createFromParcel reads this sequence in constructor-argument order, so reordering either side
 * shifts every later read.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.ReimbursementBean

data class ReimbursementGroupResponse(
    val processing_list: ArrayList<ReimbursementBean>?,
    val reimbursed_list: ReimbursedResponse?,
    val is_all_loaded: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only flag 0 and no count, so null and empty lists stay distinct after
        // reading.
        if (processing_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(processing_list.size)
            processing_list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (reimbursed_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            reimbursed_list.writeToParcel(dest, flags)
        }
        dest.writeInt(is_all_loaded)
    }

    class ParcelCreator : Parcelable.Creator<ReimbursementGroupResponse> {
        override fun createFromParcel(source: Parcel): ReimbursementGroupResponse {
            return ReimbursementGroupResponse(
                if (source.readInt() == 0) null
                else {
                    // For example, flag 1 followed by count 2 reads two beans in order. Flag 1
                    // with count 0 yields an empty list.
                    val length = source.readInt()
                    val list = arrayListOf<ReimbursementBean>()
                    repeat(length) {
                        list.add(ReimbursementBean.CREATOR.createFromParcel(source))
                    }
                    list
                },
                if (source.readInt() == 0) null
                else ReimbursedResponse.CREATOR.createFromParcel(source),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReimbursementGroupResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementGroupResponse> = ParcelCreator()
    }
}

/*
 * Rebuilds ReimbursedResponse by reading each field in the order writeToParcel wrote it. Named
 * arguments are evaluated top to bottom, so their order in this call is the read order.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.ReimbursementBean

import java.util.ArrayList

class ReimbursedResponseCreator : Parcelable.Creator<ReimbursedResponse> {
    override fun createFromParcel(source: Parcel): ReimbursedResponse {
        return ReimbursedResponse(current_page = source.readInt(),
            data = if (source.readInt() == 0) null else ArrayList<ReimbursementBean>().also { list ->
                repeat((0 until source.readInt()).count()) {
                    list.add(ReimbursementBean.CREATOR.createFromParcel(source))
                }
            },
            first_page_url = source.readString(),
            from = source.readString(),
            last_page = source.readString(),
            last_page_url = source.readString(),
            next_page_url = source.readString(),
            path = source.readString(),
            per_page = source.readString(),
            prev_page_url = source.readString(),
            to = source.readString(),
            total = source.readLong())
    }

    override fun newArray(size: Int): Array<out ReimbursedResponse?> {
        return arrayOfNulls(size)
    }

}

/*
 * Paged query result for reimbursed items, parceled by hand. writeToParcel emits current_page, an
 * optional ReimbursementBean list, nine nullable strings and the total, and
 * ReimbursedResponseCreator must read them in that exact sequence.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.ReimbursementBean

import java.util.ArrayList

/**
 * 查询已报销明细数据类
 */
data class ReimbursedResponse(val current_page: Int,
                              val data: ArrayList<ReimbursementBean>?,
                              val first_page_url: String?,
                              val from: String?,
                              val last_page: String?,
                              val last_page_url: String?,
                              val next_page_url: String?,
                              val path: String?,
                              val per_page: String?,
                              val prev_page_url: String?,
                              val to: String?,
                              val total: Long):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursedResponse> = ReimbursedResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeInt(current_page)

            // A present list writes 1, then its size, then each element inline, while null writes
            // only 0. This keeps an empty list (1 then 0) distinct from null.
            if (data == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                dest.writeInt(data.size)
                data.forEach {
                    // Inside apply, this is the same Parcel as dest, so the elements land in the
                    // same stream.
                    it.writeToParcel(this,flags)
                }
            }

            // writeString accepts null, so these nullable fields need no presence markers.
            dest.writeString(first_page_url)
            dest.writeString(from)
            dest.writeString(last_page)
            dest.writeString(last_page_url)
            dest.writeString(next_page_url)
            dest.writeString(path)
            dest.writeString(per_page)
            dest.writeString(prev_page_url)
            dest.writeString(to)
            dest.writeLong(total)
        }
    }
}

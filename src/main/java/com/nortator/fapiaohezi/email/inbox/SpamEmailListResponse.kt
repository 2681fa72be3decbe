/*
 * Carries one page of a spam email listing (current page, last page, total and a list of
 * EmailBean) and converts it to and from an Android Parcel. writeToParcel writes each field in a
 * fixed order, each preceded by an int flag: 0 for null, 1 for present.
 * SpamEmailListResponseCreator reads that same sequence back, so the two methods must change
 * together.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class SpamEmailListResponse(
    val current_page: Int?,
    val last_page: Int?,
    val total: Long?,
    val data: List<EmailBean>?
) : Parcelable {
    override fun writeToParcel(out: Parcel, i: Int) {
        if(this.current_page == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.current_page)
        }
        if(this.last_page == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.last_page)
        }
        if(this.total == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.total)
        }
        if(this.data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The list is prefixed with its size so the creator knows how many elements to read;
            // the elements carry no null flag of their own.
            out.writeInt(this.data.size)
            this.data.forEach{ it ->
                it.writeToParcel(out, i)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpamEmailListResponse> = SpamEmailListResponseCreator()
    }

    class SpamEmailListResponseCreator : Parcelable.Creator<SpamEmailListResponse> {
        override fun createFromParcel(parcel: Parcel): SpamEmailListResponse {
            // Reads mirror the write order exactly; for example current_page 2, last_page null,
            // total 5 and an empty list arrive as 1, 2, 0, 1, 5L, 1, 0.
            val tmp_current_page = if(parcel.readInt() == 0) null else parcel.readInt()
            val tmp_last_page = if(parcel.readInt() == 0) null else parcel.readInt()
            val tmp_total = if(parcel.readInt() == 0) null else parcel.readLong()
            val tmp_data = if(parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<EmailBean>(size).apply {
                    for (i in 0 until size) {
                        this.add(EmailBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return SpamEmailListResponse(tmp_current_page, tmp_last_page, tmp_total, tmp_data)
        }

        override fun newArray(size: Int): Array<SpamEmailListResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries an optional list of attachment log beans through a Parcel as a presence flag, a count
 * and the beans in sequence, and rebuilds the list from that same layout.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class ReimAttachmentLogsDataResponse(
        val data:List<ReimAttachmentLogBean>?
):Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (data==null){
                        parcel.writeInt(0)
                }else{
                        parcel.writeInt(1)
                        // The count tells the reader how many beans to pull: two beans are written
                        // as 1, 2, bean, bean, an empty list as 1, 0, and null as 0 alone.
                        parcel.writeInt(data.size)
                        data?.forEach {
                                it.writeToParcel(parcel,flags)
                        }
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ReimAttachmentLogsDataResponse> {
                override fun createFromParcel(parcel: Parcel): ReimAttachmentLogsDataResponse {
                        return ReimAttachmentLogsDataResponse(
                                if (parcel.readInt()==0) null else {
                                        val list= mutableListOf<ReimAttachmentLogBean>()

                                        val size = parcel.readInt()
                                        // Each bean consumes its own fields from the parcel, so
                                        // the loop must run exactly size times to leave the read
                                        // position where the caller expects it.
                                        for (i in 0 until size){
                                                list.add(ReimAttachmentLogBean.createFromParcel(parcel))
                                        }

                                        list

                                })
                }

                override fun newArray(size: Int): Array<ReimAttachmentLogsDataResponse?> {
                        return arrayOfNulls(size)
                }
        }

}

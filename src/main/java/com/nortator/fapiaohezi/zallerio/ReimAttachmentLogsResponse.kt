/*
 * Wraps an optional ReimAttachmentLogsDataResponse for Parcel transfer, adding one more presence
 * flag in front of that response's own flag, count and beans.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class ReimAttachmentLogsResponse (
        val reim_attachment_logs:ReimAttachmentLogsDataResponse?
):Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (reim_attachment_logs==null){
                        parcel.writeInt(0)
                }else{
                        parcel.writeInt(1)
                        // A present value with an empty list is therefore written as 1, 1, 0, and
                        // createFromParcel reads this outer flag before handing the rest to
                        // ReimAttachmentLogsDataResponse.
                        reim_attachment_logs.writeToParcel(parcel,flags)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ReimAttachmentLogsResponse> {
                override fun createFromParcel(parcel: Parcel): ReimAttachmentLogsResponse {
                        return ReimAttachmentLogsResponse(if (parcel.readInt()==0) null else ReimAttachmentLogsDataResponse.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<ReimAttachmentLogsResponse?> {
                        return arrayOfNulls(size)
                }
        }

}

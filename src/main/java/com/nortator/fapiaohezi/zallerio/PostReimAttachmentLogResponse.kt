/*
 * Wraps an optional attachment log bean for Parcel transfer by putting a presence int in front of
 * the bean's own fields.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class PostReimAttachmentLogResponse(
        val reim_attachment_log:ReimAttachmentLogBean?
):Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A 0 alone marks null, and a 1 is followed by the bean's fields; createFromParcel
                // reads them through ReimAttachmentLogBean's creator only after a nonzero flag, so
                // both sides must keep this order.
                if (reim_attachment_log==null){
                        parcel.writeInt(0)
                }else{
                        parcel.writeInt(1)
                        reim_attachment_log?.writeToParcel(parcel,flags)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<PostReimAttachmentLogResponse> {
                override fun createFromParcel(parcel: Parcel): PostReimAttachmentLogResponse {
                        return PostReimAttachmentLogResponse(if (parcel.readInt()==0) null else ReimAttachmentLogBean.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<PostReimAttachmentLogResponse?> {
                        return arrayOfNulls(size)
                }
        }

}

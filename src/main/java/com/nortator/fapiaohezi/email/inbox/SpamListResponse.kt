/*
 * Wraps an optional SpamEmailListResponse for Parcel transfer, writing a 0/1 presence flag
 * followed, when present, by the nested object's own fields.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class SpamListResponse(
    val spam_email_list: SpamEmailListResponse?
) : Parcelable {
    override fun writeToParcel(out: Parcel, i: Int) {
        if(this.spam_email_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object is written inline with no type header, so reading must call
            // SpamEmailListResponse.CREATOR directly at this exact position.
            this.spam_email_list.writeToParcel(out,i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpamListResponse> = SpamListResponseCreator()
    }

    class SpamListResponseCreator : Parcelable.Creator<SpamListResponse> {
        override fun createFromParcel(parcel: Parcel): SpamListResponse {
            // A flag of 0 yields a wrapper whose spam_email_list is null.
            val tmp_spam_email_list = if(parcel.readInt() == 0) null else SpamEmailListResponse.CREATOR.createFromParcel(parcel)
            return SpamListResponse(tmp_spam_email_list)
        }

        override fun newArray(size: Int): Array<SpamListResponse?> {
            return arrayOfNulls(size)
        }
    }
}

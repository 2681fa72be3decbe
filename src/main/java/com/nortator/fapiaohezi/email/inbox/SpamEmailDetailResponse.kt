/*
 * Wraps a single optional SpamEmailBean so a spam-email detail result can be sent through a
 * Parcel, delegating the bean's fields to SpamEmailBean's own parcel code.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

// 垃圾邮件详情响应
data class SpamEmailDetailResponse(
        val spam_email: SpamEmailBean?
) : Parcelable {
    /**
     * Writes int 0 for a missing email, or int 1 followed by the bean's fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (spam_email == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            spam_email.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class SpamEmailDetailResponseCreator : Parcelable.Creator<SpamEmailDetailResponse> {
        /**
         * Reads the flag first; only a non-zero flag lets SpamEmailBean.CREATOR consume the nested
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): SpamEmailDetailResponse {
            val spam_email: SpamEmailBean?
            if (parcel.readInt() == 0) {
                spam_email = null
            } else {
                spam_email = SpamEmailBean.CREATOR.createFromParcel(parcel)
            }
            return SpamEmailDetailResponse(spam_email)
        }

        override fun newArray(size: Int): Array<SpamEmailDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpamEmailDetailResponse> = SpamEmailDetailResponseCreator()
    }
}

/*
 * Holds two tokens, an access key pair and an expiry time as a Parcelable, laid out as four
 * nullable strings followed by one long. The Parcel constructor reads them in exactly the order
 * writeToParcel writes them.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class SmsAuthResponse(
    val biz_token: String?,
    val sts_token: String?,
    val sts_access_key_secret: String?,
    val sts_access_key_id: String?,
    val expire_time: Long
) : Parcelable {
    /**
     * Nulls survive the round trip because a string written as null is read back as null; swapping
     * any two reads would silently mix up values of the same type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(biz_token)
        parcel.writeString(sts_token)
        parcel.writeString(sts_access_key_secret)
        parcel.writeString(sts_access_key_id)
        parcel.writeLong(expire_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmsAuthResponse> {
        override fun createFromParcel(parcel: Parcel): SmsAuthResponse {
            return SmsAuthResponse(parcel)
        }

        override fun newArray(size: Int): Array<SmsAuthResponse?> {
            return arrayOfNulls(size)
        }
    }
}

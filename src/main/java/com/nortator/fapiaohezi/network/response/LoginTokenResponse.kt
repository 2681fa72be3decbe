/*
 * Holds a token pair and an expiry in seconds, and moves them through a Parcel as three fields
 * written and read in a fixed order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class LoginTokenResponse(
        val refresh_token: String?,
        val token: String?,
        val expire_sec: Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginTokenResponse> {
        override fun createFromParcel(parcel: Parcel): LoginTokenResponse {
            return LoginTokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginTokenResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The fields are read as String, String, Long, just as writeToParcel writes them; swapping
     * refresh_token and token here would exchange the two values without error, since both are
     * strings.
     */
    private constructor(parcel: Parcel) : this(
            refresh_token = parcel.readString(),
            token = parcel.readString(),
            expire_sec = parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(refresh_token)
        out.writeString(token)
        out.writeLong(expire_sec)
    }

}

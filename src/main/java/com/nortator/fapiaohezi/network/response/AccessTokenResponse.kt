/*
 * Holds an access token and its expiry, both as nullable strings that default to null, and makes
 * them Parcelable. Values are written and read in the order token then expiry.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class AccessTokenResponse constructor(
    var access_token: String? = null,
    var expires_in: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AccessTokenResponse> {
        override fun createFromParcel(parcel: Parcel): AccessTokenResponse = AccessTokenResponse(parcel)

        override fun newArray(size: Int): Array<AccessTokenResponse?> = arrayOfNulls(size)
    }

    /**
     * Starts from the no-argument primary constructor, so both fields begin as null. It then
     * assigns each field in the order writeToParcel writes it.
     */
    private constructor(parcel: Parcel) : this() {
        access_token = parcel.readString()
        expires_in = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(access_token)
        out.writeString(expires_in)
    }
}

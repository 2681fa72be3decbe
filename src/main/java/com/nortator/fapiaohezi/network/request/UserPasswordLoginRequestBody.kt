/*
 * Holds a mobile number and password for a password login and makes them Parcelable. The private
 * Parcel constructor reads back in the same order that writeToParcel writes, mobile then password.
 */
package com.nortator.fapiaohezi.network.request

import android.os.Parcel
import android.os.Parcelable

data class UserPasswordLoginRequestBody(
    val mobile: String?,
    val password: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UserPasswordLoginRequestBody> {
        override fun createFromParcel(parcel: Parcel): UserPasswordLoginRequestBody =
            UserPasswordLoginRequestBody(parcel)

        override fun newArray(size: Int): Array<UserPasswordLoginRequestBody?> = arrayOfNulls(size)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * Each readString in the Parcel constructor maps to one writeString here in matching order, so
     * the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mobile)
        out.writeString(password)
    }
}

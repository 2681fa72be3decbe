/*
 * Carries a mobile number, a code and a password in one Parcelable body. writeToParcel writes the
 * three strings, and the private constructor reads them back, in the order mobile, code, password.
 */
package com.nortator.fapiaohezi.network.request

import android.os.Parcel
import android.os.Parcelable

data class UserPasswordRequestBody(
    val mobile: String?,
    val code: String?,
    val password: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UserPasswordRequestBody> {
        override fun createFromParcel(parcel: Parcel): UserPasswordRequestBody =
            UserPasswordRequestBody(parcel)

        override fun newArray(size: Int): Array<UserPasswordRequestBody?> = arrayOfNulls(size)
    }

    /**
     * readString gives back null wherever null was written, which the nullable fields accept.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mobile)
        out.writeString(code)
        out.writeString(password)
    }
}

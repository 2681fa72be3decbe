/*
 * Carries an optional user across an Android Parcel: writeToParcel emits a 0/1 presence Int before
 * the user's own fields, and the private parcel constructor checks that Int to decide whether to
 * call UserBean.CREATOR.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class LoginResponse(val user: UserBean? = null) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            return LoginResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This must read in the same order that writeToParcel writes: first the Int flag, then the
     * nested user only when the flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
            user = if (parcel.readInt() == 0) null else UserBean.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            user.writeToParcel(out, flags)
        }
    }

}

/*
 * Wraps a non-null UserBean so it can be passed in a Parcel. No presence flag is written, so
 * writeToParcel emits only the bean's data, and CREATOR reads it back through UserBean.CREATOR in
 * the same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class UserResponse(val user: UserBean) :
    Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        user.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserResponse> =
            object : Parcelable.Creator<UserResponse> {
                override fun createFromParcel(parcel: Parcel): UserResponse {
                    // Because no flag comes before the bean, the parcel must have been written by
                    // the writeToParcel above.
                    return UserResponse(
                        UserBean.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }

                override fun newArray(size: Int): Array<UserResponse?> {
                    return arrayOfNulls(size)
                }

            }
    }
}

/*
 * Wraps an optional UserCustomEmailApplyBean so it can be passed in an Android Parcel.
 * writeToParcel and CREATOR share one layout: an int flag, followed by the bean's own data only
 * when the flag is 1.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class UserCustomEmailApplyResponse(val user_custom_email: UserCustomEmailApplyBean?) :
    Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 marks null, so the reader knows not to call the bean's creator; otherwise 1
        // comes before the bean's data.
        if (user_custom_email == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user_custom_email.writeToParcel(dest, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCustomEmailApplyResponse> =
            object : Parcelable.Creator<UserCustomEmailApplyResponse> {
                override fun createFromParcel(parcel: Parcel): UserCustomEmailApplyResponse {
                    // Reads the flag first; any value other than 0 hands the rest of the parcel to
                    // the bean's creator.
                    return UserCustomEmailApplyResponse(if (parcel.readInt() == 0) null else UserCustomEmailApplyBean.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<UserCustomEmailApplyResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

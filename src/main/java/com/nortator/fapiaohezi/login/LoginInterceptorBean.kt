/*
 * Carries whether login may proceed and which login priority string to use, defaulting to proceed
 * with the ONE_KEY priority, and can be passed through a Parcel.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable
import app.login.LoginPriority

data class LoginInterceptorBean(val loginProceed: Boolean = true, val loginPriority: String = LoginPriority.ONE_KEY.priority): Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginInterceptorBean> {
        override fun createFromParcel(parcel: Parcel): LoginInterceptorBean {
            // Reads fields in the order writeToParcel writes them; the boolean comes back from an
            // int, where any nonzero value means true.
            return LoginInterceptorBean(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoginInterceptorBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(loginProceed) 1 else 0)
        parcel.writeString(loginPriority)
    }

    override fun describeContents(): Int {
        return 0
    }
}

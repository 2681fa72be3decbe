/*
 * Parcelable error made of a numeric type and a message. The default type is -1 and the default
 * message is empty.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

data class Error (val type: Int = -1, val message: String = ""): Parcelable {

    override fun describeContents() = 0

    /**
     * Writes type before message, which is the order ErrorCreator reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(type)
            writeString(message)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
    }
}

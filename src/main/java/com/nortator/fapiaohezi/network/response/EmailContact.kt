/*
 * Holds an email contact's display name, address and group flag, and writes them to a Parcel as
 * two strings and an int.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailContact(
        val display: String?,
        val address: String,
        val is_group: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display)
        parcel.writeString(address)
        // The boolean is stored as 1 or 0 because EmailContactCreator reads it back with readInt.
        parcel.writeInt(if (is_group) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailContact> = EmailContactCreator()
    }
}

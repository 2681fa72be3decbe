/*
 * Holds a sender's address and display text and moves them through a Parcel as two nullable
 * strings. The Parcel constructor reads them in the order writeToParcel writes them, address then
 * display, so reordering only one side would swap the values.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class SenderBean(
    val address: String?,
    val display: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(display)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SenderBean> {
            override fun createFromParcel(parcel: Parcel): SenderBean {
                return SenderBean(parcel)
            }

            override fun newArray(size: Int): Array<SenderBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

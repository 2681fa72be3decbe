/*
 * Reads an EmailContact back in write order. Any nonzero int becomes is_group true, and a null
 * address string makes the !! throw.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class EmailContactCreator : Parcelable.Creator<EmailContact> {
    override fun createFromParcel(parcel: Parcel): EmailContact {
        return EmailContact(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<EmailContact?> {
        return arrayOfNulls(size)
    }

}

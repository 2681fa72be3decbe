/*
 * Carries four nullable notification settings across Android Parcels. Each setting is written as a
 * presence flag followed by its value, so null survives the round trip. writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

data class NoticeSetting(
    var collection_remind: Int?,
    var account_remind: Int?,
    var receipt_remind: Int?,
    var no_disturb_night: Int?,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A set value writes 1 and then the value, while null writes only 0. For example, (5,
        // null, 0, null) writes 1,5,0,1,0,0.
        collection_remind?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        account_remind?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        receipt_remind?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        no_disturb_night?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoticeSetting> {
            override fun createFromParcel(parcel: Parcel) =
                NoticeSetting(
                    collection_remind = if (parcel.readInt() != 0) parcel.readInt() else null,
                    account_remind = if (parcel.readInt() != 0) parcel.readInt() else null,
                    receipt_remind = if (parcel.readInt() != 0) parcel.readInt() else null,
                    no_disturb_night = if (parcel.readInt() != 0) parcel.readInt() else null
                )

            override fun newArray(size: Int) = arrayOfNulls<NoticeSetting>(size)
        }
    }
}

/*
 * Carries an SMS text and an integer type as a Parcelable; writeToParcel and the Parcel
 * constructor handle the string first and the int second, so both sides must keep that order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class SMSFapiaoRequestBody(
    val sms_text: String,
    val type_id: Int
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string read here throws
     * because of the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sms_text)
        parcel.writeInt(type_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SMSFapiaoRequestBody> {
        override fun createFromParcel(parcel: Parcel): SMSFapiaoRequestBody {
            return SMSFapiaoRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<SMSFapiaoRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}

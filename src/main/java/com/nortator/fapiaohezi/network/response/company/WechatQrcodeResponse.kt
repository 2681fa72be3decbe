/*
 * Holds a QR code string that may be null and passes it through an Android Parcel as a single
 * nullable string field.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class WechatQrcodeResponse(
    val qrcode: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qrcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WechatQrcodeResponse> {
        override fun createFromParcel(parcel: Parcel): WechatQrcodeResponse {
            // Reads back the one string that writeToParcel wrote, so both must stay in step.
            return WechatQrcodeResponse(parcel.readString())
        }

        override fun newArray(size: Int): Array<WechatQrcodeResponse?> {
            return arrayOfNulls(size)
        }
    }
}

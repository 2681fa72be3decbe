/*
 * Carries a card response through an Android Parcel: writeToParcel writes a presence flag, then
 * the nested WXUserInfo if present, then five strings, and the Creator reads them back in the same
 * order. A Parcel holds no field names, so reads and writes must stay in lockstep.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

@Suppress("NestedLambdaShadowedImplicitParameter")
data class WechatFapiaoCardResponse(
    val user_info: WXUserInfo?,
    val card_id: String?,
    val openid: String?,
    val type: String?,
    val payee: String?,
    val detail: String?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
 
// Writes 0 for a null user_info, or 1 followed by its contents; createFromParcel checks this flag
// before calling WXUserInfo.CREATOR.
if (user_info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user_info.writeToParcel(parcel, flags)
        }

parcel.writeString(card_id)
parcel.writeString(openid)
parcel.writeString(type)
parcel.writeString(payee)
parcel.writeString(detail)

    }

    class WechatFapiaoCardResponseCreator : Parcelable.Creator<WechatFapiaoCardResponse> {
        override fun createFromParcel(parcel: Parcel): WechatFapiaoCardResponse {
            return WechatFapiaoCardResponse(

if (parcel.readInt() == 0) null else WXUserInfo.CREATOR.createFromParcel(parcel),
parcel.readString(),
parcel.readString(),
parcel.readString(),
parcel.readString(),
parcel.readString()

            )
        }

        override fun newArray(size: Int): Array<WechatFapiaoCardResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WechatFapiaoCardResponse> = WechatFapiaoCardResponseCreator()
    }

}

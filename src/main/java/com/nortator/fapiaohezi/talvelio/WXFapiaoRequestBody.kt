/*
 * Parcels a list of WechatFapiaoCardResponse items together with the duplicate_force switch. The
 * list is written as a size followed by each item's own parcel layout, and then the boolean is
 * written as an int.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse

data class WXFapiaoRequestBody(
    val fapiao_list: ArrayList<WechatFapiaoCardResponse>,
    val duplicate_force: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WXFapiaoRequestBody> {
        override fun createFromParcel(parcel: Parcel): WXFapiaoRequestBody {
            val fapiaoListSize = parcel.readInt()
            val fapiaoList = ArrayList<WechatFapiaoCardResponse>(fapiaoListSize)
            repeat(fapiaoListSize) {
                fapiaoList.add(WechatFapiaoCardResponse.CREATOR.createFromParcel(parcel))
            }
            // Any non-zero int reads as true; writeToParcel only ever emits 1 or 0.
            val duplicateForce = parcel.readInt() != 0
            return WXFapiaoRequestBody(fapiaoList, duplicateForce)
        }

        override fun newArray(size: Int): Array<WXFapiaoRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many items to read before the boolean.
        out.writeInt(fapiao_list.size)
        fapiao_list.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (duplicate_force) 1 else 0)
    }
}

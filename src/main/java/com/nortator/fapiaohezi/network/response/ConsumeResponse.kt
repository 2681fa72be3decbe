/*
 * Holds four optional lists of FapiaoBean from a consume result and writes them to a Parcel in a
 * fixed order: consume_items, succeed_consume_items, failed_consume_items, then
 * duplicated_consume_items. Each list becomes a 0/1 presence flag, then its size, then each bean's
 * own parcel data. ConsumeResponseCreator reads them back positionally, so both sides must keep
 * the same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ConsumeResponse(
        val consume_items: ArrayList<FapiaoBean>? = null,
        val succeed_consume_items: ArrayList<FapiaoBean>? = null,
        val failed_consume_items: ArrayList<FapiaoBean>? = null,
        val duplicated_consume_items: ArrayList<FapiaoBean>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list still writes 1 and then a size of 0, so it comes back as an empty list
        // rather than null.
        if (consume_items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(consume_items.size)
            consume_items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (succeed_consume_items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(succeed_consume_items.size)
            succeed_consume_items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (failed_consume_items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(failed_consume_items.size)
            failed_consume_items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (duplicated_consume_items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duplicated_consume_items.size)
            duplicated_consume_items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsumeResponse> = ConsumeResponseCreator()
    }
}

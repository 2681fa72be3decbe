/*
 * One entry of the info list carried by WXUserInfo, moved through an Android Parcel by writing and
 * reading its four fields (name, num, unit, price) in one fixed order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class WXInfo(
    val name: String?,
    val num: Long,
    val unit: String?,
    val price: Double
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WXInfo> {
        override fun createFromParcel(parcel: Parcel): WXInfo {
            // Reads the fields in the same order writeToParcel writes them (string, long, string,
            // double); changing the order on either side makes every later field misread.
            return WXInfo(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<WXInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeLong(num)
        out.writeString(unit)
        out.writeDouble(price)
    }
}

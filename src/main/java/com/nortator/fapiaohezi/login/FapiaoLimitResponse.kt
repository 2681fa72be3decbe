/*
 * Parcelable invoice-limit status with five nullable counts. Each count is written as a presence
 * flag followed by its value when present, in declaration order. FapiaoLimitResponseCreator reads
 * the values back in that same order.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

/**
 * 开票数据限制状态
 */
data class FapiaoLimitResponse(
    val fapiao_total: Int?,
    val fapiao_count_this_year: Int?,
    val package_quantity: Int?,
    val base_quantity: Int?,
    val quantity_left: Int?
) : Parcelable {

    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 marks null and no value follows; a flag of 1 is followed by the value. For
        // example, a null fapiao_total and a fapiao_count_this_year of 5 write 0, 1, 5.
        if (null == fapiao_total) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fapiao_total)
        }


        if (null == fapiao_count_this_year) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fapiao_count_this_year)
        }


        if (null == package_quantity) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(package_quantity)
        }


        if (null == base_quantity) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(base_quantity)
        }


        // The last pair must stay last, because the reader consumes the pairs strictly in
        // sequence.
        if (null == quantity_left) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quantity_left)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FapiaoLimitResponse> = FapiaoLimitResponseCreator()
    }

}

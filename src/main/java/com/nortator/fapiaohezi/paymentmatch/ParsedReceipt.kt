/*
 * Holds an amount, date and seller name parsed from a receipt, and flattens them into a Parcel and
 * back. Write and read order is the only contract between the two sides.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcel
import android.os.Parcelable

/**
 * 解析后的收款结构体
 */
data class ParsedReceipt(
    val amount: Double? = null,
    val date: String? = null,
    val seller_name: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A primitive double cannot encode null, so an int flag (0 absent, 1 present) comes before
        // the value.
        if (amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(amount)
        }
        // writeString accepts null itself, so the strings need no flag.
        out.writeString(date)
        out.writeString(seller_name)
    }

    private class ParcelCreator : Parcelable.Creator<ParsedReceipt> {
        override fun createFromParcel(parcel: Parcel): ParsedReceipt {
            // The flag int is read first to decide whether a double follows.
            return ParsedReceipt(
                amount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                date = parcel.readString(),
                seller_name = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ParsedReceipt?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParsedReceipt> = ParcelCreator()
    }
}

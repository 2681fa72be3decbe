/*
 * Carries a set of billing fields and a list of WXInfo entries across an Android Parcel.
 * writeToParcel writes each field in declaration order, and createFromParcel reads them back in
 * exactly that order, so the two sequences of calls must change together. The WXInfo list is
 * written inline as a count followed by each entry's fields, with no separate marker around it.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class WXUserInfo(
    val fee: Long,
    val title: String?,
    val billing_time: Long,
    val billing_no: String?,
    val billing_code: String?,
    val info: List<WXInfo>,
    val fee_without_tax: Long,
    val tax: Long,
    val pdf_url: String?,
    val trip_pdf_url: String?,
    val reimburse_status: String?,
    val check_code: String?,
    val buyer_number: String?,
    val buyer_address_and_phone: String?,
    val buyer_bank_account: String?,
    val seller_number: String?,
    val seller_address_and_phone: String?,
    val seller_bank_account: String?,
    val remarks: String?,
    val cashier: String?,
    val maker: String?
):Parcelable {
    companion object CREATOR : Parcelable.Creator<WXUserInfo> {
        override fun createFromParcel(parcel: Parcel): WXUserInfo {
            return WXUserInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { count ->
                    ArrayList<WXInfo>(count).apply {
                        repeat(count) {
                            // Each entry consumes its own four values from the shared parcel
                            // position, so this loop must finish before fee_without_tax is read;
                            // for example, a count of 2 reads eight values here.
                            add(WXInfo.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WXUserInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(fee)
        out.writeString(title)
        out.writeLong(billing_time)
        out.writeString(billing_no)
        out.writeString(billing_code)
        // The size prefix tells the reader how many entries to rebuild; an empty list writes 0 and
        // nothing else.
        out.writeInt(info.size)
        // Entries are written inline into the same parcel rather than as nested Parcelables, which
        // matches the direct createFromParcel calls on the read side.
        info.forEach { it.writeToParcel(out,flags) }
        out.writeLong(fee_without_tax)
        out.writeLong(tax)
        out.writeString(pdf_url)
        out.writeString(trip_pdf_url)
        out.writeString(reimburse_status)
        out.writeString(check_code)
        out.writeString(buyer_number)
        out.writeString(buyer_address_and_phone)
        out.writeString(buyer_bank_account)
        out.writeString(seller_number)
        out.writeString(seller_address_and_phone)
        out.writeString(seller_bank_account)
        out.writeString(remarks)
        out.writeString(cashier)
        out.writeString(maker)
    }
}

/*
 * Carries an optional match and an optional parsed receipt through a Parcel with a hand-written
 * layout. Each field is written as an int presence flag followed by the nested object's own
 * fields, and the private creator reads them back in exactly that order.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MatchPaymentReceiptResponse(
    val match: MatchPaymentReceiptMatch? = null,
    val parsed: ParsedReceipt? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A flag of 0 means null and 1 means present. For example, a null match with a set receipt
        // writes 0, then 1, then the receipt's fields.
        if (match == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            match.writeToParcel(out, flags)
        }
        if (parsed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            parsed.writeToParcel(out, flags)
        }
    }

    private class ParcelCreator : Parcelable.Creator<MatchPaymentReceiptResponse> {
        /**
         * Reads must mirror writeToParcel field by field, or later values are taken from the wrong
         * bytes.
         */
        override fun createFromParcel(parcel: Parcel): MatchPaymentReceiptResponse {
            return MatchPaymentReceiptResponse(
                match = if (parcel.readInt() == 0) null
                else parcelableCreator<MatchPaymentReceiptMatch>().createFromParcel(parcel),
                parsed = if (parcel.readInt() == 0) null
                else ParsedReceipt.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MatchPaymentReceiptResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchPaymentReceiptResponse> = ParcelCreator()
    }
}

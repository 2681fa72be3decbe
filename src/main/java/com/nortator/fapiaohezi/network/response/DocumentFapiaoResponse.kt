/*
 * Carries an optional duplicated fapiao, receipt and fapiao, and writes each to a Parcel as a 0/1
 * presence flag followed, when present, by that bean's own parcel data. The order
 * duplicated_fapiao, receipt, fapiao must match what DocumentFapiaoResponseCreator reads.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class DocumentFapiaoResponse(
        val duplicated_fapiao: FapiaoBean? = null,
        val receipt: ReceiptBean? = null,
        val fapiao: FapiaoBean? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (duplicated_fapiao == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested bean writes no flag of its own, so the reader relies on the flag written
            // here to know whether to decode it.
            duplicated_fapiao.writeToParcel(parcel, flags)
        }
        if (receipt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receipt.writeToParcel(parcel, flags)
        }
        if (fapiao == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fapiao.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFapiaoResponse> = DocumentFapiaoResponseCreator()
    }
}

/*
 * Reads a DocumentFapiaoResponse back from a Parcel, taking the three fields in write order. A
 * flag of 0 gives null, and any other value decodes the next record with FapiaoBean.CREATOR or
 * ReceiptBean.CREATOR.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class DocumentFapiaoResponseCreator : Parcelable.Creator<DocumentFapiaoResponse> {
    override fun createFromParcel(parcel: Parcel): DocumentFapiaoResponse {
        return DocumentFapiaoResponse(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    FapiaoBean.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The middle slot is the receipt, so changing the field order on either side
                    // would decode the wrong type.
                    ReceiptBean.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    FapiaoBean.CREATOR.createFromParcel(parcel)
                }
        )
    }

    override fun newArray(size: Int): Array<DocumentFapiaoResponse?> {
        return arrayOfNulls(size)
    }

}

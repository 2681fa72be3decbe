/*
 * Wraps a list of ReceiptAttachmentType for parceling by writing the element count first and then
 * each element in list order, using that type's own flagged format.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ReceiptAttachmentTypesResponse (
    val attachment_type_list: List<ReceiptAttachmentType>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ReceiptAttachmentTypesResponse> {
        override fun createFromParcel(parcel: Parcel): ReceiptAttachmentTypesResponse {
            // This count sizes the list and drives the loop, so it must match the writeInt in
            // writeToParcel; a count of 0 gives an empty list.
            val size = parcel.readInt()
            val attachmentTypes = ArrayList<ReceiptAttachmentType>(size)
            for (i in 0 until size) {
                attachmentTypes.add(ReceiptAttachmentType.CREATOR.createFromParcel(parcel))
            }
            return ReceiptAttachmentTypesResponse(attachmentTypes)
        }

        override fun newArray(size: Int): Array<ReceiptAttachmentTypesResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(attachment_type_list.size)
        for (item in attachment_type_list) {
            item.writeToParcel(parcel, flags)
        }
    }
}

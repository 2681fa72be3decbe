/*
 * Carries an optional category id and an optional AttachmentCategoryBean through a Parcel. Each
 * field is written as an int flag, 0 for null and 1 for present, followed by the value only when
 * the flag is 1.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.AttachmentCategoryBean

data class ReceiptAttachmentType (
    val cate_id: Long?,
    val category: AttachmentCategoryBean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ReceiptAttachmentType> {
        override fun createFromParcel(parcel: Parcel): ReceiptAttachmentType {
            // Must read in the same order as writeToParcel: flag then id, then flag then bean; a
            // zero flag reads nothing further for that field.
            return ReceiptAttachmentType(
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else AttachmentCategoryBean.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<ReceiptAttachmentType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (cate_id == null) 0 else 1).also { if (cate_id != null) parcel.writeLong(cate_id) }
        parcel.writeInt(if (category == null) 0 else 1).also { if (category != null) category.writeToParcel(parcel, flags) }
    }
}

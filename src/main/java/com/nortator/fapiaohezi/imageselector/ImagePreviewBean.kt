/*
 * Carries what an image preview screen needs: image URLs, a preview type, an optional id, an
 * optional fapiao or receipt, and a starting position. It travels as a Parcelable. A Parcel holds
 * no field names, so writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order. Any field added or moved on one side must be mirrored on the other.
 */
package com.nortator.fapiaohezi.imageselector

import android.os.Parcel
import android.os.Parcelable
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

data class ImagePreviewBean(
    val imageUrlList: List<String>? = null,
    val imageType: ImagePreviewType? = null,
    val fapiaoId: Long? = null,
    val fapiaoBean: FapiaoBean? = null,
    val receiptBean: ReceiptBean? = null,
    val initialPosition: Int = 0
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(imageUrlList)
        // Nullable fields are written with a 0/1 presence flag first
        if (imageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, and reading it back goes through valueOf, which throws
            // if the name matches no ImagePreviewType constant.
            parcel.writeString(imageType.name)
        }
        if (fapiaoId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(fapiaoId)
        }
        if (fapiaoBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested bean's fields are written inline here, so FapiaoBean.CREATOR must read
            // exactly what FapiaoBean.writeToParcel writes.
            fapiaoBean.writeToParcel(parcel, flags)
        }
        if (receiptBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiptBean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(initialPosition)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<ImagePreviewBean> {
        /**
         * Named arguments are evaluated in the order written, which here matches the write order:
         * each presence flag is read just before its value.
         */
        override fun createFromParcel(parcel: Parcel): ImagePreviewBean {
            return ImagePreviewBean(
                imageUrlList = parcel.createStringArrayList(),
                imageType = if (parcel.readInt() == 0) null else ImagePreviewType.valueOf(parcel.readString()!!),
                fapiaoId = if (parcel.readInt() == 0) null else parcel.readLong(),
                fapiaoBean = if (parcel.readInt() == 0) null else FapiaoBean.CREATOR.createFromParcel(parcel),
                receiptBean = if (parcel.readInt() == 0) null else ReceiptBean.CREATOR.createFromParcel(parcel),
                initialPosition = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImagePreviewBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcels a request body holding a single picture URL string, written as one string and read back
 * by the nested creator.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FapiaoAttachmentRequestBody(
    val pic_url: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pic_url)
    }

    class FapiaoAttachmentRequestBodyCreator: Parcelable.Creator<FapiaoAttachmentRequestBody> {
        override fun createFromParcel(parcel: Parcel): FapiaoAttachmentRequestBody {
            // The !! throws NullPointerException if the parcel held null, because pic_url is
            // non-nullable.
            return FapiaoAttachmentRequestBody(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FapiaoAttachmentRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * CREATOR must stay a static field for Android to find it when unparceling.
         */
        @JvmField
        val  CREATOR: Parcelable.Creator<FapiaoAttachmentRequestBody> = FapiaoAttachmentRequestBodyCreator()
    }
}

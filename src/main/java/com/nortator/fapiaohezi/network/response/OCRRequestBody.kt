/*
 * Bundles the text, URL and block strings sent for OCR, and flattens them into a Parcel as five
 * nullable strings in declaration order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to null, so a caller can set only the sources it has; for example,
 * OCRRequestBody(url = u) leaves the other four null.
 */
data class OCRRequestBody(
        val google_text: String? = null,
        val url: String? = null,
        val qrcode_text: String? = null,
        val google_blocks: String? = null,
        val paddle_blocks: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<OCRRequestBody> {
        override fun createFromParcel(parcel: Parcel): OCRRequestBody {
            return OCRRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<OCRRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parcel strings carry their own null marker, so no extra flag is needed; only the order of
     * the five reads must match writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
            google_text = parcel.readString(),
            url = parcel.readString(),
            qrcode_text = parcel.readString(),
            google_blocks = parcel.readString(),
            paddle_blocks = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(google_text)
        out.writeString(url)
        out.writeString(qrcode_text)
        out.writeString(google_blocks)
        out.writeString(paddle_blocks)
    }
}

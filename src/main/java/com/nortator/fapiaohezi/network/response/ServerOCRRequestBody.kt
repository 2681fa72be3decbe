/*
 * Wraps one optional file CDN path as a Parcelable, written and read back as a single string.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ServerOCRRequestBody(
    val file_cdn_path: String? = null
) : Parcelable {
    /**
     * readString can return null, which fits the nullable field, so a null path round-trips
     * unchanged.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(file_cdn_path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerOCRRequestBody> {
        override fun createFromParcel(parcel: Parcel): ServerOCRRequestBody {
            return ServerOCRRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<ServerOCRRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}

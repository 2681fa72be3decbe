/*
 * Describes a file on the device by name, path, size in bytes and an optional MIME type. It can be
 * passed through a Parcel, with the four fields written and read in the same fixed order.
 */
package com.nortator.fapiaohezi.imageselector

import android.os.Parcel
import android.os.Parcelable

data class LocalFileInfo(
    val fileName: String,
    val filePath: String,
    val fileSize: Long,
    val mimeType: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeLong(fileSize)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocalFileInfo> {
        /**
         * fileName and filePath are read with !!, so a parcel holding null for either throws; only
         * mimeType may come back null.
         */
        override fun createFromParcel(parcel: Parcel): LocalFileInfo = LocalFileInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<LocalFileInfo?> = arrayOfNulls(size)
    }
}

/*
 * Describes a file uploaded to object storage by its remote URL, name, local path and size in
 * bytes. It can be passed through a Parcel in one fixed field order.
 */
package com.nortator.fapiaohezi.imageselector

import android.os.Parcel
import android.os.Parcelable

/**
 * OSS 文件信息
 */
data class OssFileInfo(
    val ossUrl: String,
    val fileName: String,
    val filePath: String,
    val fileSize: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ossUrl)
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeLong(fileSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OssFileInfo> {
        /**
         * All three strings are read with !!, so a null written for any of them makes reading the
         * parcel throw.
         */
        override fun createFromParcel(parcel: Parcel): OssFileInfo = OssFileInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )
        override fun newArray(size: Int): Array<OssFileInfo?> = arrayOfNulls(size)
    }
}

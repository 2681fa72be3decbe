/*
 * Describes one stored file, with ids, URL variants, size, type and metadata, and packs it into an
 * Android Parcel. writeToParcel and createFromParcel walk the fields in one shared order. Nullable
 * numbers get a 0/1 presence flag, while strings go in directly because Parcel.writeString accepts
 * null. Any field that is added or moved must change both methods the same way.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FileBean(
    val id: Long = 0,
    val file_id: Long? = null,
    val url: String?,
    val size: Long = 0,
    val type: String?,
    val name: String? = null,
    val formatted_thumb_pic_url: String? = null,
    val formatted_middle_pic_url: String? = null,
    var formatted_big_pic_url: String? = null,
    var formatted_local_pic_url: String? = null,
    val formatted_url: String? = null,
    val created_at: String? = null,
    val is_e: Int? = null,
    val model_name: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            // For a nullable Long, 0 alone means null; otherwise 1 is written and then the value,
            // so file_id 42 writes 1, 42.
            if (file_id == null) writeInt(0) else {
                writeInt(1)
                writeLong(file_id)
            }
            writeString(url)
            writeLong(size)
            writeString(type)
            writeString(name)
            writeString(formatted_thumb_pic_url)
            writeString(formatted_middle_pic_url)
            writeString(formatted_big_pic_url)
            writeString(formatted_local_pic_url)
            writeString(formatted_url)
            writeString(created_at)
            // is_e uses the same flag scheme as file_id and is read back at the matching position.
            if (is_e == null) writeInt(0) else {
                writeInt(1)
                writeInt(is_e)
            }
            writeString(model_name)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileBean> {
        /**
         * Every constructor argument is taken from the Parcel, so the defaults never apply here; a
         * null url comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): FileBean =
            FileBean(
                id = parcel.readLong(),
                file_id = if (parcel.readInt() == 0) null else parcel.readLong(),
                url = parcel.readString(),
                size = parcel.readLong(),
                type = parcel.readString(),
                name = parcel.readString(),
                formatted_thumb_pic_url = parcel.readString(),
                formatted_middle_pic_url = parcel.readString(),
                formatted_big_pic_url = parcel.readString(),
                formatted_local_pic_url = parcel.readString(),
                formatted_url = parcel.readString(),
                created_at = parcel.readString(),
                is_e = if (parcel.readInt() == 0) null else parcel.readInt(),
                model_name = parcel.readString()
            )

        override fun newArray(size: Int): Array<FileBean?> = arrayOfNulls(size)
    }
}

/*
 * Parcels a tag as a required long id, an optional user_id behind an int presence flag, and a
 * nullable name string, always in that order.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class TagBean(val id: Long, val user_id: Long? = null, val name: String? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagBean> = object : Parcelable.Creator<TagBean> {
            override fun createFromParcel(parcel: Parcel): TagBean {
                // The argument order mirrors writeToParcel: id, then the flag and optional
                // user_id, then name. Reordering either side misreads every later field.
                return TagBean(parcel.readLong()
                    , parcel.readInt().let { hasData -> if (hasData == 0) null else parcel.readLong() }
                    , parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TagBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        if (user_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(user_id)
        }
        out.writeString(name)
    }
}

/*
 * Bundles a type string, an object id and an optional day count into a Parcelable. days gets a 0
 * or 1 flag before its value so that null survives the round trip. It is a plain class, unlike the
 * data-class beans, so it has no generated equals or copy.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class RemoveUserRequestBody(
        val type_id: String,
        val object_id: Long,
        val days: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type_id)
        out.writeLong(object_id)
        if (days == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(days)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoveUserRequestBody> = object : Parcelable.Creator<RemoveUserRequestBody> {
            // The field order mirrors writeToParcel: type_id, then object_id, then the days flag,
            // and the days value only when the flag is 1.
            override fun createFromParcel(parcel: Parcel) =
                    RemoveUserRequestBody(parcel.readString(), parcel.readLong(),
                            if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int): Array<RemoveUserRequestBody?> = arrayOfNulls(size)
        }
    }
}

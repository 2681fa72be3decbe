/*
 * Carries one validation log entry through a Parcel: two nullable Ints interleaved with three
 * nullable Strings. The Ints use a flag-then-value encoding, while the strings rely on Parcel's
 * own null handling. The read order in CREATOR must mirror writeToParcel exactly: status, image,
 * code, message, created time.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ValidateLogBean(
    val status: Int? = null,
    val validate_image: String? = null,
    val response_code: Int? = null,
    val response_msg: String? = null,
    val created_at: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 0 for null, or 1 plus the value; for example, status 2 becomes the ints 1, 2.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        // writeString accepts null directly, so strings need no separate flag.
        dest.writeString(validate_image)

        if (response_code == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(response_code)
        }
        dest.writeString(response_msg)
        dest.writeString(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidateLogBean> =
            object : Parcelable.Creator<ValidateLogBean> {
                override fun createFromParcel(parcel: Parcel): ValidateLogBean {
                    // Reads in write order; swapping any two reads would misalign every later
                    // field.
                    return ValidateLogBean(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ValidateLogBean?> {
                    return arrayOfNulls(size)
                }

            }

    }
}

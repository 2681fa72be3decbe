/*
 * Holds an optional display email and three optional Int settings, and flattens them into a
 * Parcel. Each nullable Int is written as a presence flag followed by its value. writeToParcel and
 * CREATOR must therefore keep the same field order: the string, then three flag/value pairs.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class UserSettingsBean(
    val display_email: String?,
    val auto_check_title: Int?,
    val validate_enable: Int? = null,
    val auto_match_payment: Int? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(display_email)

        // Example: auto_check_title = 5 writes 1 then 5, while null writes only 0, so the reader
        // consumes one int instead of two.
        if (auto_check_title == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(auto_check_title)
        }

        if (validate_enable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(validate_enable)
        }

        if (auto_match_payment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(auto_match_payment)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSettingsBean> =
            object : Parcelable.Creator<UserSettingsBean> {
                override fun createFromParcel(parcel: Parcel): UserSettingsBean {
                    // Arguments are evaluated left to right, so each flag read is followed
                    // directly by its value read, matching the write order. A flag of 0 yields
                    // null without consuming a value.
                    return UserSettingsBean(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<UserSettingsBean?> {
                    return arrayOfNulls(size)
                }

            }

    }
}

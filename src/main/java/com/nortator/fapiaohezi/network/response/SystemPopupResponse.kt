/*
 * Wraps an optional popup and parcels it as a single int flag, 0 for null and 1 for present. When
 * the flag is 1, the popup's own body follows it. Reading checks the flag and only then calls
 * PopupBean's CREATOR.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class SystemPopupResponse(val popup: PopupBean? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (popup == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            popup.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemPopupResponse> {
            override fun createFromParcel(source: Parcel): SystemPopupResponse {
                var popup: PopupBean? = null
                // A 0 flag leaves popup null and reads nothing more from the parcel.
                if (source.readInt() != 0)
                    popup = PopupBean.CREATOR.createFromParcel(source)

                return SystemPopupResponse(popup)
            }

            override fun newArray(size: Int): Array<SystemPopupResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds a banner's border and alignment settings and parcels them as a flagged Int followed by two
 * strings, which Creator reads back in the same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor parameters have no default values, so every caller passes all three, with null
 * allowed.
 */
class BannerLayoutBean(
        val has_border: Int?,
        val border_color: String?,
        val content_alignment: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A value of 0 is kept distinct from null: has_border = 0 writes 1 then 0, while null
        // writes only 0.
        if (has_border == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(has_border)
        }
        out.writeString(border_color)
        out.writeString(content_alignment)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerLayoutBean> = Creator()
    }

    class Creator : Parcelable.Creator<BannerLayoutBean> {
        /**
         * Reads the presence flag first, then the value if the flag is not 0, then the two strings
         * in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel) =
                BannerLayoutBean(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()
                )

        override fun newArray(size: Int): Array<BannerLayoutBean?> {
            return arrayOfNulls(size)
        }
    }
}

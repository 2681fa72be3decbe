/*
 * Dialog button layout made Parcelable by hand. The three optional buttons are written in a fixed
 * order (left, right, close) and read back in that same order, and each ButtonBean writes and
 * reads its four fields the same way.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

// 系统弹窗的按钮布局
class LayoutBean(
        val left_button: ButtonBean? = null,
        val right_button: ButtonBean? = null,
        val close_button: ButtonBean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable writes a null marker for a missing button, so readParcelable returns
        // null for it and absent buttons survive the round trip.
        out.writeParcelable(left_button, flags)
        out.writeParcelable(right_button, flags)
        out.writeParcelable(close_button, flags)
    }

    /**
     * Naming the companion CREATOR makes the static field holding it be called CREATOR, which is
     * the field Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<LayoutBean> {
        override fun createFromParcel(parcel: Parcel) = LayoutBean(
                parcel.readParcelable(ButtonBean::class.java.classLoader),
                parcel.readParcelable(ButtonBean::class.java.classLoader),
                parcel.readParcelable(ButtonBean::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<LayoutBean?> = arrayOfNulls(size)
    }

    class ButtonBean(
            val is_show: Int? = null,
            val text: String? = null,
            val page_name: String? = null,
            val object_id: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeValue is used for the nullable Int so that null is kept; createFromParcel reads
            // it back with readValue as Int?.
            out.writeValue(is_show)
            out.writeString(text)
            out.writeString(page_name)
            out.writeString(object_id)
        }

        companion object CREATOR : Parcelable.Creator<ButtonBean> {
            /**
             * Reads must follow the write order, is_show, text, page_name, object_id; swapping two
             * string reads would silently swap their values.
             */
            override fun createFromParcel(parcel: Parcel) = ButtonBean(
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<ButtonBean?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds an attachment category with an optional CategoryLayoutBean and converts it to and from an
 * Android Parcel. writeToParcel and createFromParcel handle the fields in the same order: id,
 * code, name, description, then layout.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class AttachmentCategoryBean(
    val id: Long = 0,
    val code: String? = null,
    val name: String? = null,
    val description: String? = null,
    val layout: CategoryLayoutBean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is a non-null Long that defaults to 0, so it is written with no presence flag, unlike
        // layout.
        out.writeLong(id)
        out.writeString(code)
        out.writeString(name)
        out.writeString(description)
        // layout gets an int flag, either 0 for null or 1 followed by the nested bean's own parcel
        // data.
        val layoutVal = this@AttachmentCategoryBean.layout
        if (layoutVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            layoutVal.writeToParcel(out, flags)
        }
    }

    companion object {
        /**
         * Static CREATOR field that the Android framework requires on every Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentCategoryBean> = AttachmentCategoryBeanCreator()
    }

    class AttachmentCategoryBeanCreator : Parcelable.Creator<AttachmentCategoryBean> {
        override fun createFromParcel(parcel: Parcel): AttachmentCategoryBean {
            val _id = parcel.readLong()
            val _code = parcel.readString()
            val _name = parcel.readString()
            val _description = parcel.readString()
            // Reads the flag written by writeToParcel. Only when the flag is not 0 does
            // CategoryLayoutBean.CREATOR consume the nested bean's data.
            val _layout: CategoryLayoutBean? = if (parcel.readInt() == 0) {
                null
            } else {
                CategoryLayoutBean.CREATOR.createFromParcel(parcel)
            }
            return AttachmentCategoryBean(
                id = _id,
                code = _code,
                name = _name,
                description = _description,
                layout = _layout
            )
        }

        override fun newArray(size: Int): Array<AttachmentCategoryBean?> = arrayOfNulls(size)
    }
}

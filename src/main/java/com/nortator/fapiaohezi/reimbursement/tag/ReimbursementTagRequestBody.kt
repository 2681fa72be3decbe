/*
 * Holds a tag's name and optional style for a request and parcels them in a fixed order: the name
 * string, then a flag, then the style's own fields when the flag is 1. The style is read back
 * through TagStyleBean.CREATOR, so this layout depends on TagStyleBean.writeToParcel and its
 * creator staying in step.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcel
import android.os.Parcelable

data class ReimbursementTagRequestBody(
    val name: String?, val style: TagStyleBean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        if (style == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            style.writeToParcel(dest, flags)
        }
    }

    class ReimbursementTagRequestBodyCreator : Parcelable.Creator<ReimbursementTagRequestBody> {
        override fun createFromParcel(parcel: Parcel): ReimbursementTagRequestBody {
            val name = parcel.readString()
            // A flag of 0 means no style fields follow, so nothing more is read and style stays
            // null.
            val style = if (parcel.readInt() != 0) {
                TagStyleBean.CREATOR.createFromParcel(parcel)
            } else null
            return ReimbursementTagRequestBody(
                name = name, style = style
            )
        }

        override fun newArray(size: Int): Array<ReimbursementTagRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Besides CREATOR, this holds invoke, which takes title in place of name and passes it
     * straight through. A call written with title = ... therefore builds the same object as one
     * with name.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementTagRequestBody> =
            ReimbursementTagRequestBodyCreator()

        // 标签编辑页用的参数名：标签名称、样式
        operator fun invoke(title: String?, style: TagStyleBean?): ReimbursementTagRequestBody =
            ReimbursementTagRequestBody(name = title, style = style)
    }
}

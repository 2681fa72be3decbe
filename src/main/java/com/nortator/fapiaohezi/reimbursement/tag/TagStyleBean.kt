/*
 * Holds a tag's background and text colors as nullable strings and parcels them as two strings,
 * background first. createFromParcel reads them in that same order, so reordering either side
 * would swap the two colors.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcel
import android.os.Parcelable

data class TagStyleBean(
    val backgroundColor: String?,
    val foregroundColor: String?
) : Parcelable {
    class TagStyleBeanCreator : Parcelable.Creator<TagStyleBean> {
        override fun createFromParcel(parcel: Parcel): TagStyleBean {
            val backgroundColor = parcel.readString()
            val foregroundColor = parcel.readString()
            return TagStyleBean(
                backgroundColor, foregroundColor
            )
        }

        override fun newArray(size: Int): Array<TagStyleBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(backgroundColor)
        dest.writeString(foregroundColor)
    }

    /**
     * invoke takes color and fontColor, the edit page's parameter names, and maps them to
     * backgroundColor and foregroundColor in that order.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagStyleBean> = TagStyleBeanCreator()

        // 标签编辑页用的参数名：底色、文字颜色
        operator fun invoke(color: String?, fontColor: String?): TagStyleBean = TagStyleBean(color, fontColor)
    }
}

/*
 * Describes one cover entry and implements Parcelable by hand, writing fields in a fixed order
 * that CoverBeanCreator reads back in the same order. The two Long ids come first, then the five
 * strings, then the two Ints. Every nullable number is stored as an int presence flag followed by
 * its value only when non-null. Parcel positions are not labelled, so a change to the order or
 * types on one side without the other shifts every later read.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

/**
 * 封面项说明
 *
 * @property id ID
 * @property user_id 用户 ID
 * @property name 名称
 * @property code 代码
 * @property url 封面地址
 * @property thumb_url 缩略图地址
 * @property remark 说明
 * @property status 状态
 * @property order 排序
 * @constructor Create empty Cover bean
 */
data class CoverBean(
    val id: Long? = null,
    val user_id: Long? = null,
    val name: String? = null,
    val code: String? = null,
    val url: String? = null,
    val thumb_url: String? = null,
    val remark: String? = null,
    val status: Int? = null,
    val order: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For id = 42 this writes int 1 then long 42, while a null id writes only int 0. That
            // is why the reader takes an int flag before deciding whether to call readLong.
            out.writeLong(id)
        }
        if (user_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(user_id)
        }
        out.writeString(name)
        out.writeString(code)
        out.writeString(url)
        out.writeString(thumb_url)
        out.writeString(remark)
        // status and order come after the strings here, so the creator must read them last as
        // well.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        if (order == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(order)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverBean> = CoverBeanCreator()
    }

    class CoverBeanCreator : Parcelable.Creator<CoverBean> {
        override fun createFromParcel(parcel: Parcel): CoverBean {
            // Named arguments keep the constructor call readable, but the parcel is still read in
            // argument order, which must match writeToParcel exactly.
            return CoverBean(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                user_id = if (parcel.readInt() == 0) null else parcel.readLong(),
                name = parcel.readString(),
                code = parcel.readString(),
                url = parcel.readString(),
                thumb_url = parcel.readString(),
                remark = parcel.readString(),
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                order = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<CoverBean?> {
            return arrayOfNulls(size)
        }
    }
}

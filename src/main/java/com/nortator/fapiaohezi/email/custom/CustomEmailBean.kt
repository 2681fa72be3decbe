/*
 * A custom email record that Android can pass in a Parcel, with its serialization written out by
 * hand. writeToParcel and BeanCreator.createFromParcel must use the same field order and encoding.
 * Each nullable number goes after an int flag, 0 for null and 1 for a value. Strings use
 * writeString and readString, which carry null themselves. CREATOR is a @JvmField so the platform
 * finds it as a static field.
 */
package com.nortator.fapiaohezi.email.custom

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable, so each number needs its own null flag in the parcel.
 */
data class CustomEmailBean(
    val id: Long?,
    val user_id: Long?,
    val email_address: String?,
    val is_default: Int?,
    val status: Int?,
    val created_at: String?,
    val updated_at: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomEmailBean> = BeanCreator()
    }


    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order: id, user_id, email_address, is_default, status, created_at, updated_at. For
     * example, id=null and user_id=7 write int 0, then int 1 and long 7.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // 可为null的数据第一个需要保存一个int值作为标记，标记该字段值是否为null
        if (id == null) {
            out.writeInt(0) // 空标记
        } else {
            out.writeInt(1) // 非空标记
            out.writeLong(id)
        }
        // 可为null的数据第一个需要保存一个int值作为标记，标记该字段值是否为null
        if (user_id == null) {
            out.writeInt(0) // 空标记
        } else {
            out.writeInt(1) // 非空标记
            out.writeLong(user_id)
        }
        out.writeString(email_address)
        // 可为null的数据第一个需要保存一个int值作为标记，标记该字段值是否为null
        if (is_default == null) {
            out.writeInt(0) // 空标记
        } else {
            out.writeInt(1) // 非空标记
            out.writeInt(is_default)
        }
        // 可为null的数据第一个需要保存一个int值作为标记，标记该字段值是否为null
        if (status == null) {
            out.writeInt(0) // 空标记
        } else {
            out.writeInt(1) // 非空标记
            out.writeInt(status)
        }
        out.writeString(created_at)
        out.writeString(updated_at)

    }

    class BeanCreator : Parcelable.Creator<CustomEmailBean> {

        /**
         * Kotlin evaluates the named arguments in the order they are written, and that order
         * matches the write order. Reordering them would read flags as values.
         */
        override fun createFromParcel(parcel: Parcel): CustomEmailBean {
            return CustomEmailBean(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                user_id = if (parcel.readInt() == 0) null else parcel.readLong(),
                email_address = parcel.readString(),
                is_default = if (parcel.readInt() == 0) null else parcel.readInt(),
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                created_at = parcel.readString(),
                updated_at = parcel.readString(),
            )

        }

        /**
         * Gives the platform an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<CustomEmailBean?> {
            return arrayOfNulls(size)
        }

    }
}

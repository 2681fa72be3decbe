/*
 * Holds one record of a user's custom email application and makes it Parcelable by writing its
 * seven fields in declaration order. The nested creator reads them back in that same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户自定义邮箱申请bean
 */
data class UserCustomEmailApplyBean(
    val id: Int,
    val user_id: Int,
    val email: String?,
    val active_link: String?,
    val status: Int,
    val created_at: String?,
    val updated_at: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Int fields are non-null and go out directly. The String fields may be null, which
     * writeString and readString carry through without a marker.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(user_id)
        out.writeString(email)
        out.writeString(active_link)
        out.writeInt(status)
        out.writeString(created_at)
        out.writeString(updated_at)
    }

    class UserCustomEmailApplyBeanCreator : Parcelable.Creator<UserCustomEmailApplyBean> {
        override fun createFromParcel(parcel: Parcel): UserCustomEmailApplyBean {
            // Arguments are read positionally, so this list must stay in the same order as the
            // writes in writeToParcel.
            return UserCustomEmailApplyBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserCustomEmailApplyBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Published as a static field so Android can find the creator when rebuilding the bean.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserCustomEmailApplyBean> = UserCustomEmailApplyBeanCreator()
    }

}

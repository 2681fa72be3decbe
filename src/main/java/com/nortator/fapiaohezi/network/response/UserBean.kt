/*
 * Carries a user's account record, including tokens, email addresses, flags and an optional
 * company, across Android components by flattening it into a Parcel. writeToParcel emits the
 * fields in constructor order and puts an int marker before each nullable number or nested
 * company. UserBeanCreator rebuilds the object by reading that same sequence back, so the two
 * methods must change together. CREATOR exposes the creator where the Android Parcelable machinery
 * looks for it.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean

/**
 * Every property except id has a null default, so callers may pass only id and the named
 * properties they hold. The constructor argument order is also the order createFromParcel relies
 * on.
 */
data class UserBean(
    val id: String?,
    val is_admin: Int? = null,
    val is_special_user: Int? = null,
    val is_vip: Int? = null,
    val validate_enable: Int? = null,
    val mobile: String? = null,
    val fapiao_email: String? = null,
    val alias_email_name: String? = null,
    val fapiao_alias_email: String? = null,
    val custom_email: String? = null,
    val emails: ArrayList<String>? = null,
    val token: String? = null,
    val refresh_token: String? = null,
    val expire_sec: Long? = null,
    val open_id: String? = null,
    val company_id: Long? = null,
    val company: SystemCompanyBean? = null,
    val import_limit: Int? = null,
    val sign_img: String? = null,
    val is_set_password: Int? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Each nullable Int or Long is written as a presence marker, followed by the value only
        // when it is present. For example, is_admin = 1 writes 1 then 1, while null writes just 0,
        // so the reader must check the marker before reading any further.
        if (is_admin == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(is_admin)
        }
        if (is_special_user == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(is_special_user)
        }
        if (is_vip == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(is_vip)
        }
        if (validate_enable == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(validate_enable)
        }
        out.writeString(mobile)
        out.writeString(fapiao_email)
        out.writeString(alias_email_name)
        out.writeString(fapiao_alias_email)
        out.writeString(custom_email)
        // writeStringList and createStringArrayList pair up and carry a null list through as null,
        // so emails needs no marker of its own.
        out.writeStringList(emails)
        out.writeString(token)

        out.writeString(refresh_token)

        if (expire_sec == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeLong(expire_sec)
        }

        out.writeString(open_id)

        if (company_id == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeLong(company_id)
        }

        // The company is written inline by its own writeToParcel after a marker, so reading it
        // back must call SystemCompanyBean.CREATOR at exactly this position.
        if (company == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            company.writeToParcel(out, flags)
        }

        if (import_limit == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(import_limit)
        }

        out.writeString(sign_img)

        if (is_set_password == null) {
            out.writeInt(0x00)
        } else {
            out.writeInt(0x01)
            out.writeInt(is_set_password)
        }
    }

    class UserBeanCreator : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean {
            // Kotlin evaluates these arguments left to right, so each marker readInt runs before
            // its value read and the sequence mirrors writeToParcel step for step. Reordering
            // either side shifts every later field.
            return UserBean(
                parcel.readString(),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0x00) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0x00) null else parcel.readLong(),
                if (parcel.readInt() == 0x00) null else SystemCompanyBean.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0x00) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBean> = UserBeanCreator()
    }
}

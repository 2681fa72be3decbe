/*
 * Describes a company with an optional numeric id and eight optional string fields, all defaulting
 * to null, and writes them to a Parcel in declaration order. The creator must read them back in
 * that same order, since the Parcel carries no field names.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

data class SystemCompanyBean(
    val id: Long? = null,
    val code: String? = null,
    val name: String? = null,
    val alias_name: String? = null,
    val contact: String? = null,
    val address: String? = null,
    val status: String? = null,
    val admin_user_id: String? = null,
    val tax_no: String? = null
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A Long cannot be written as null, so a flag int comes first: 1 and then the value, or 0
        // alone when id is null.
        id?.run {
            out.writeInt(1)
            out.writeLong(id)
        } ?: out.writeInt(0)
        out.writeString(code)
        out.writeString(name)
        out.writeString(alias_name)
        out.writeString(contact)
        out.writeString(address)
        out.writeString(status)
        out.writeString(admin_user_id)
        out.writeString(tax_no)
    }
    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemCompanyBean> {
            override fun createFromParcel(parcel: Parcel): SystemCompanyBean {
                return SystemCompanyBean(
                    if (0 == parcel.readInt()) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SystemCompanyBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds company details, each field with a default, and flattens them into a Parcel: id as a long,
 * nine nullable strings, then is_verify as a flag and value. CREATOR reads that sequence back by
 * position, so adding or reordering a field means changing both sides.
 */
package com.nortator.fapiaohezi.network.response.company

import android.os.Parcel
import android.os.Parcelable

@Suppress("NestedLambdaShadowedImplicitParameter")
data class CompanyBean(
    val id: Long = 0,
    val company_name: String? = null,
    val company_tax_no: String? = null,
    val company_contact: String? = null,
    val company_telephone: String? = null,
    val company_bank_account: String? = null,
    val company_bank_no: String? = null,
    val delivery_address: String? = null,
    val qrcode: String? = null,
    val last_used_at: String? = null,
    var is_verify : Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
parcel.writeString(company_name)
parcel.writeString(company_tax_no)
parcel.writeString(company_contact)
parcel.writeString(company_telephone)
parcel.writeString(company_bank_account)
parcel.writeString(company_bank_no)
parcel.writeString(delivery_address)
parcel.writeString(qrcode)
parcel.writeString(last_used_at)
// Since is_verify is a var, let is needed to use its value after the null check; null is written
// as a single 0, while 5 becomes 1 then 5.
if (is_verify == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            is_verify?.let { parcel.writeInt(it) }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyBean> = object : Parcelable.Creator<CompanyBean> {
            override fun createFromParcel(parcel: Parcel): CompanyBean {
                // The first ten reads fill id and the nine strings in constructor order; the last
                // expression reads the is_verify flag and reads a value only when the flag is
                // nonzero.
                return CompanyBean(
                    parcel.readLong(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),if(parcel.readInt()==0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CompanyBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

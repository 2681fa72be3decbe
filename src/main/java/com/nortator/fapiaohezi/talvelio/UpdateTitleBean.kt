/*
 * Moves an operation's outcome (operation code, result code, message, an optional CompanyBean and
 * an optional company id) through an Android Parcel. Each nullable field is guarded by an int
 * flag, with 0 for null and 1 for present. The reader and writer below must keep the same field
 * order.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.company.CompanyBean

data class UpdateTitleBean(
    val operation: Int,
    val resultCode: Int,
    val resultMsg: String = "",
    val companyBean: CompanyBean? = null,
    val companyId: Long? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UpdateTitleBean> {
        override fun createFromParcel(parcel: Parcel): UpdateTitleBean {
            val operation = parcel.readInt()
            val resultCode = parcel.readInt()
            val resultMsg = parcel.readString()!!
            // The CompanyBean's own parcel layout is read by CompanyBean.CREATOR, so this class
            // depends on that format matching CompanyBean.writeToParcel.
            val companyBean = when (parcel.readInt()) {
                0 -> null
                else -> CompanyBean.CREATOR.createFromParcel(parcel)
            }
            val companyId = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readLong()
            }
            return UpdateTitleBean(operation, resultCode, resultMsg, companyBean, companyId)
        }

        override fun newArray(size: Int): Array<UpdateTitleBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * With both optional fields null, the parcel holds operation, resultCode, resultMsg, int 0,
     * int 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(operation)
        out.writeInt(resultCode)
        out.writeString(resultMsg)
        companyBean.let {
            when (it) {
                null -> {
                    out.writeInt(0)
                }
                else -> {
                    out.writeInt(1)
                    // The flags are passed through unchanged to the nested bean.
                    it.writeToParcel(out, flags)
                }
            }
        }
        companyId.let {
            when (it) {
                null -> {
                    out.writeInt(0)
                }
                else -> {
                    out.writeInt(1)
                    // The id is written only after its flag, so the reader consumes the long only
                    // when the flag is non-zero.
                    out.writeLong(it)
                }
            }
        }
    }
}

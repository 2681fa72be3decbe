package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.ReimbursementBean

import xg.e0_2

data class UploadReimbursementAttachmentBean(
    val code: Int,
    val msg: String,
    val reimbursement: ReimbursementBean?,
    val printDFPType: e0_2 = e0_2.MAIN_PDF
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadReimbursementAttachmentBean> {

            override fun createFromParcel(parcel: Parcel): UploadReimbursementAttachmentBean =
                UploadReimbursementAttachmentBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else ReimbursementBean.CREATOR.createFromParcel(
                        parcel
                    ),
                    e0_2.valueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int): Array<UploadReimbursementAttachmentBean?> =
                arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(code)
            writeString(msg)
            // 1 marks a present reimbursement, 0 marks null
            reimbursement?.run {
                writeInt(1)
                writeToParcel(this@apply, flags)
            } ?: run {
                writeInt(0)
            }
            writeString(printDFPType.name)
        }
    }
}

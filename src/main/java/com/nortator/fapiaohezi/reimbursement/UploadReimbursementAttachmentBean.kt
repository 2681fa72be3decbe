/*
 * Carries an upload result code, message, optional reimbursement and PDF type between Android
 * components as a Parcelable. CREATOR must read fields in the order writeToParcel writes them:
 * code, message, presence flag plus reimbursement, then the PdfType name.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.ReimbursementBean

import app.fapiao.detail.PdfType

data class UploadReimbursementAttachmentBean(
    val code: Int,
    val msg: String,
    val reimbursement: ReimbursementBean?,
    val printDFPType: PdfType = PdfType.MAIN_PDF
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadReimbursementAttachmentBean> {

            // A flag of 0 yields a null reimbursement; any other value parses one from the same
            // parcel. PdfType.valueOf throws if the stored name matches no constant.
            override fun createFromParcel(parcel: Parcel): UploadReimbursementAttachmentBean =
                UploadReimbursementAttachmentBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else ReimbursementBean.CREATOR.createFromParcel(
                        parcel
                    ),
                    PdfType.valueOf(parcel.readString()!!)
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
            // Written by name, so decoding depends on constant names, not ordinals.
            writeString(printDFPType.name)
        }
    }
}

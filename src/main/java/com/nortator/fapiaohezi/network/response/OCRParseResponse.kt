/*
 * Wraps one OCR parse outcome for Parcel transfer: two Long ids and an Int are written as plain
 * values, then a 0/1 flag comes before the nested result, so a null result takes only one Int in
 * the parcel.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class OCRParseResponse(
        val ocr_result_id: Long,
        val duplicated_fapiao_id: Long,
        val is_fapiao: Int,
        val result: FapiaoBean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<OCRParseResponse> {
        override fun createFromParcel(parcel: Parcel): OCRParseResponse {
            return OCRParseResponse(parcel)
        }

        override fun newArray(size: Int): Array<OCRParseResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The reading order mirrors writeToParcel; the flag Int must be read before FapiaoBean.CREATOR
     * runs, or the nested bean would start reading one Int early.
     */
    private constructor(parcel: Parcel) : this(
            ocr_result_id = parcel.readLong(),
            duplicated_fapiao_id = parcel.readLong(),
            is_fapiao = parcel.readInt(),
            result = if (parcel.readInt() == 0) null else FapiaoBean.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(ocr_result_id)
        out.writeLong(duplicated_fapiao_id)
        out.writeInt(is_fapiao)
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }
}

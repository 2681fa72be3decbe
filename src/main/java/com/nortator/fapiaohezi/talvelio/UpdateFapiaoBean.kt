/*
 * Passes the outcome of a fapiao update through a Parcel: an operation type, a result code, a
 * message and an optional fapiao. writeToParcel and ParcelCreator, exposed as the static CREATOR
 * field, use the same field order with a 0/1 marker before the fapiao, so they must stay in step.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.FapiaoBean

/**
 * 发票信息更新的参数, 包含了操作类型, 结果以及最终的发票信息.
 */
data class UpdateFapiaoBean(
    val operationType: Int,
    val resultCode: Int,
    val resultMsg: String = "",
    val fapiaoBean: FapiaoBean? = null,
) : Parcelable {
    // 以 operation / result / fapiao 命名参数创建
    constructor(operation: Int, result: Int, fapiao: FapiaoBean?) : this(operation, result, "", fapiao)

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeInt(operationType)
            writeInt(resultCode)
            writeString(resultMsg)
            // Marker 0 on its own means no fapiao, while 1 is followed by the fapiao's own fields.
            if (fapiaoBean == null) {
                writeInt(0)
            } else {
                writeInt(1)
                fapiaoBean.writeToParcel(this, flags)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<UpdateFapiaoBean> {
        /**
         * The named arguments are evaluated in the order written here, which matches the order in
         * which writeToParcel wrote the fields.
         */
        override fun createFromParcel(parcel: Parcel): UpdateFapiaoBean =
            UpdateFapiaoBean(
                operationType = parcel.readInt(),
                resultCode = parcel.readInt(),
                resultMsg = parcel.readString()!!,
                fapiaoBean =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        FapiaoBean.CREATOR.createFromParcel(parcel)
                    },
            )

        override fun newArray(size: Int): Array<UpdateFapiaoBean?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelCreator()
    }
}

/*
 * Wraps a list of RealAmountBean for parceling. The list size is written first, then each
 * element's fields follow back to back with no separators, so the reader relies on that count to
 * know where the list ends.
 */
package com.nortator.fapiaohezi.reimbursement

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * 实际金额结构
 */
@SuppressLint("ParcelCreator")
data class RealAmountRequestBody(val fapiao_set:ArrayList<RealAmountBean>):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<RealAmountRequestBody> = RealAmountRequestBodyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeInt(fapiao_set.size)
            fapiao_set.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }
}

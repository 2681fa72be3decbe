/*
 * Parcelable holder for one id and its amount string. The nullable id gets a presence marker,
 * while the string is written directly because Parcel strings carry their own null.
 */
package com.nortator.fapiaohezi.reimbursement

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * 真是报销金额数据
 */
@SuppressLint("ParcelCreator")
data class RealAmountBean(val id: Long? = null, val real_amount: String? = null):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<RealAmountBean> = RealAmountBeanCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // For example, a null id writes a single 0, and id 42 writes 1 followed by the long
            // 42.
            if (id == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                dest.writeLong(id)
            }

            dest.writeString(real_amount)
        }
    }
}

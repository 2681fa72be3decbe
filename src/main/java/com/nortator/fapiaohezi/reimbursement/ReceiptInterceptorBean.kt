/*
 * Parcelable pair of a proceed flag and a receipt count, both written as ints. Proceed becomes 1
 * or 0, and the defaults true and 0 apply only when the object is constructed without arguments.
 */
package com.nortator.fapiaohezi.reimbursement

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * 拦截器参数
 * proceed:是否中断
 * totalReceiptCount:分发到拦截器的总票数
 */

@SuppressLint("ParcelCreator")
data class ReceiptInterceptorBean(val proceed:Boolean=true,val totalReceiptCount:Int=0):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptInterceptorBean> = ReceiptInterceptorBeanCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeInt(if(proceed) 1 else 0)
            dest.writeInt(totalReceiptCount)
        }
    }
}

/*
 * Reads ReceiptInterceptorBean back in write order. Any nonzero first int counts as proceed true,
 * so a written 1 gives true and 0 gives false.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

class ReceiptInterceptorBeanCreator : Parcelable.Creator<ReceiptInterceptorBean> {
    override fun createFromParcel(source: Parcel): ReceiptInterceptorBean {
        return ReceiptInterceptorBean(
            proceed = source.readInt() != 0,
            totalReceiptCount = source.readInt()
        )
    }

    override fun newArray(size: Int): Array<out ReceiptInterceptorBean?> {
        return arrayOfNulls(size)
    }

}

/*
 * Rebuilds RealAmountRequestBody by reading the count and then that many RealAmountBean records
 * from the same parcel.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class RealAmountRequestBodyCreator : Parcelable.Creator<RealAmountRequestBody> {

    override fun createFromParcel(source: Parcel): RealAmountRequestBody {
        return RealAmountRequestBody(
            fapiao_set = ArrayList<RealAmountBean>().also { list ->
                repeat((0 until source.readInt()).count()) {
                    list.add(RealAmountBean.CREATOR.createFromParcel(source))
                }
            }
        )
    }

    override fun newArray(size: Int): Array<out RealAmountRequestBody?> {
        return arrayOfNulls(size)
    }

}

/*
 * Restores RealAmountBean by reading the presence marker, then the long only when that marker is
 * nonzero, then the amount string, matching the writer's order.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

class RealAmountBeanCreator : Parcelable.Creator<RealAmountBean> {

    override fun createFromParcel(source: Parcel): RealAmountBean {
        return RealAmountBean(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString()
        )
    }

    override fun newArray(size: Int): Array<out RealAmountBean?> {
        return arrayOfNulls(size)
    }

}

/*
 * Pairs an optional id with an optional order number. Both are parcelled as flag-and-value pairs,
 * Long then Int, and CREATOR reads them back in the same order.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class FapiaoOrderBean(
    val id: Long? = null,
    val order: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 7 and order = null writes 1, 7, 0, and reading gives
        // FapiaoOrderBean(7, null). Both fields default to null, so an empty constructor call
        // parcels as 0, 0.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
    }

    companion object CREATOR : Parcelable.Creator<FapiaoOrderBean> {
        override fun createFromParcel(parcel: Parcel): FapiaoOrderBean {
            return FapiaoOrderBean(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FapiaoOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}

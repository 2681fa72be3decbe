/*
 * Parcelable holder for membership status: four non-null Int fields and an optional expires_at
 * string. None of the Ints is nullable, so writeToParcel writes them without flags. CREATOR reads
 * the same five values back in the same sequence.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class VipInfoBean(
    val is_expired: Int,
    val is_near_expiration: Int,
    val expires_at: String?,
    val is_monthly_auto_subscription: Int,
    val is_yearly_auto_subscription: Int
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(is_expired)

        dest.writeInt(is_near_expiration)

        // expires_at is the only nullable field; writeString carries the null itself, so no flag
        // is needed.
        dest.writeString(expires_at)

        dest.writeInt(is_monthly_auto_subscription)

        dest.writeInt(is_yearly_auto_subscription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipInfoBean> = object : Parcelable.Creator<VipInfoBean> {
            override fun createFromParcel(parcel: Parcel): VipInfoBean {
                // Positional reads must follow the write order: expired, near-expiration, expiry
                // string, monthly, yearly.
                return VipInfoBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<VipInfoBean?> {
                return arrayOfNulls(size)
            }

        }

    }
}

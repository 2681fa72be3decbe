/*
 * Flattens three Long counts into a Parcel and rebuilds them in the same order: imported_count,
 * duplicated_count, then imported_amount.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

@Suppress("NestedLambdaShadowedImplicitParameter")
data class WechatFapiaoResponse(
    val imported_count: Long,
    val duplicated_count: Long,
    val imported_amount: Long

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
 

// All three fields share one type, so swapping two writes without swapping the matching reads
// would silently exchange values.
parcel.writeLong(imported_count)
parcel.writeLong(duplicated_count)
parcel.writeLong(imported_amount)

    }

    class WechatFapiaoResponseCreator : Parcelable.Creator<WechatFapiaoResponse> {
        override fun createFromParcel(parcel: Parcel): WechatFapiaoResponse {
            return WechatFapiaoResponse(

parcel.readLong(),
parcel.readLong(),
parcel.readLong()

            )
        }

        override fun newArray(size: Int): Array<WechatFapiaoResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WechatFapiaoResponse> = WechatFapiaoResponseCreator()
    }

}

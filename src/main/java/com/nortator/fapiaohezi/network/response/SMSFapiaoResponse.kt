/*
 * Holds two optional FapiaoBean values and parcels each one behind a presence flag. writeToParcel
 * writes 0 for null, or 1 followed by the bean's own data. The Parcel constructor reads a flag and
 * builds a bean only when it is nonzero, so both sides must stay in step.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class SMSFapiaoResponse(
    val duplicated_fapiao: FapiaoBean? = null,
    val fapiao: FapiaoBean? = null
) : Parcelable {
    /**
     * duplicated_fapiao is read first, then fapiao; for example, flags 0 then 1 give a null
     * duplicate and a parsed fapiao.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let{ if (it == 0) null else FapiaoBean.CREATOR.createFromParcel(parcel)},
        parcel.readInt().let{ if (it == 0) null else FapiaoBean.CREATOR.createFromParcel(parcel)}
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag lets the reader know whether bean data follows; without it a null could not be
        // told apart from a bean.
        duplicated_fapiao.let {
            if (it == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        fapiao.let {
            if (it == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SMSFapiaoResponse> {
        override fun createFromParcel(parcel: Parcel): SMSFapiaoResponse {
            return SMSFapiaoResponse(parcel)
        }

        override fun newArray(size: Int): Array<SMSFapiaoResponse?> {
            return arrayOfNulls(size)
        }
    }
}

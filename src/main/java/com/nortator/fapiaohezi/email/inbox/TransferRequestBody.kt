/*
 * Holds an optional integer mode and parcels it as a presence flag followed by the value, which
 * the creator reads back in the same order.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class TransferRequestBody(
    val mode: Int?
) : Parcelable {
    override fun writeToParcel(out: Parcel, i: Int) {
        if(this.mode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.mode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class TransferRequestBodyCreator : Parcelable.Creator<TransferRequestBody> {
        override fun createFromParcel(parcel: Parcel): TransferRequestBody {
            // The separate flag lets a null mode round-trip as null instead of being confused with
            // a mode of 0.
            val tmp_mode = if(parcel.readInt() == 0) null else parcel.readInt()
            return TransferRequestBody(tmp_mode)
        }

        override fun newArray(size: Int): Array<TransferRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferRequestBody> = TransferRequestBodyCreator()
    }
}

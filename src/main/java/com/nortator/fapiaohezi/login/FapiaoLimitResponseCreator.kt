/*
 * Reads five flag-and-value pairs back in the order FapiaoLimitResponse writes them.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

class FapiaoLimitResponseCreator : Parcelable.Creator<FapiaoLimitResponse> {
    override fun createFromParcel(source: Parcel): FapiaoLimitResponse {
        // Arguments are evaluated left to right, so each flag is read just before its value. For
        // example, the ints 0, 1, 7 give a null fapiao_total and a fapiao_count_this_year of 7.
        return FapiaoLimitResponse(
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt()
        )
    }

    override fun newArray(size: Int): Array<FapiaoLimitResponse?> {
        return arrayOfNulls(size)
    }

}

/*
 * Rebuilds Error by reading an int and then a string, the order Error writes them.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

class ErrorCreator : Parcelable.Creator<Error> {
    override fun createFromParcel(source: Parcel): Error {
        // The !! throws if the string read back is null.
        return Error(source.readInt(), source.readString()!!)
    }

    override fun newArray(size: Int): Array<Error?> {
        return arrayOfNulls(size)
    }
}

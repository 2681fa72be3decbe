/*
 * Carries a single tag name through a Parcel as one string, written by writeToParcel and read back
 * by CREATOR.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class CreateTagRequestBody(val name: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateTagRequestBody> = object : Parcelable.Creator<CreateTagRequestBody> {
            override fun createFromParcel(parcel: Parcel): CreateTagRequestBody {
                // The !! throws if the parcel holds a null string at this point, so name must stay
                // non-null on both sides.
                return CreateTagRequestBody(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CreateTagRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

}

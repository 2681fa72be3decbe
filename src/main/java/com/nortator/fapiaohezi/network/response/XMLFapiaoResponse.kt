/*
 * Wraps an optional FapiaoBean so it can pass through a Parcel, leaving the bean's own fields to
 * FapiaoBean's writeToParcel and CREATOR.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

@Suppress("NestedLambdaShadowedImplicitParameter")
data class XMLFapiaoResponse(
    val fapiao: FapiaoBean?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
 
// A leading int marks presence: 0 means null and nothing else follows, while 1 means the bean's
// data follows and is read with FapiaoBean.CREATOR.
if (fapiao == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fapiao.writeToParcel(parcel, flags)
        }

    }

    class XMLFapiaoResponseCreator : Parcelable.Creator<XMLFapiaoResponse> {
        override fun createFromParcel(parcel: Parcel): XMLFapiaoResponse {
            return XMLFapiaoResponse(

if (parcel.readInt() == 0) null else FapiaoBean.CREATOR.createFromParcel(parcel)

            )
        }

        override fun newArray(size: Int): Array<XMLFapiaoResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XMLFapiaoResponse> = XMLFapiaoResponseCreator()
    }

}

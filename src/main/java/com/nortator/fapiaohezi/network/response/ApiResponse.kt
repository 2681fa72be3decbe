/*
 * Generic response wrapper holding a numeric code, a message, an optional payload of type T and an
 * optional Throwable. It is written to a Parcel as an int, a string, a generic value and a
 * Serializable, and it is read back in that same order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class ApiResponse<T> constructor(
    var code: Int = 0,
    var message: String? = "",
    var data: T? = null,
    var error: Throwable? = null
) : Parcelable {

    /**
     * Because the type argument is erased, the creator always builds ApiResponse<Any>, whatever T
     * the instance was written with.
     */
    companion object CREATOR : Parcelable.Creator<ApiResponse<*>> {
        override fun createFromParcel(parcel: Parcel): ApiResponse<*> =
            ApiResponse<Any>(parcel)

        override fun newArray(size: Int): Array<ApiResponse<*>?> = arrayOfNulls(size)
    }

    private constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // readValue uses this class's class loader to rebuild Parcelable or Serializable payloads
        // before the cast to T.
        data = parcel.readValue(ApiResponse::class.java.classLoader) as T?
        error = parcel.readSerializable() as Throwable?
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(message)
        // writeValue throws at runtime for a payload type that Parcel cannot marshal.
        out.writeValue(data)
        out.writeSerializable(error)
    }
}

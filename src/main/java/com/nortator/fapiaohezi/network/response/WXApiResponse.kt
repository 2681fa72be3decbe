/*
 * Generic response wrapper with an error code, message, optional item list, access token and
 * expiry, made Parcelable. Because T is erased at runtime, list elements are written with
 * writeValue and read back with readValue into a list of Any?. As a result, CREATOR returns
 * WXApiResponse<Any?> whatever T was written. Reads follow the write order: code, message, list
 * flag, length and items, token, expiry.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class WXApiResponse<T>(
    var errcode: Int = -1,
    var errmsg: String? = "",
    var item_list: List<T>? = null,
    var access_token: String? = null,
    var expires_in: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errcode)
        dest.writeString(errmsg)
        // item_list is a mutable var, so it is copied into a local; Kotlin's smart cast to
        // non-null works only on the local.
        val itemList = item_list
        if (itemList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A non-null list is written as 1, the size, then each element; two items give 1, 2,
            // item, item. An empty list writes 1, 0 and is read back as an empty list rather than
            // null.
            dest.writeInt(itemList.size)
            for (i in itemList) {
                // Each element must be of a type Parcel.writeValue supports; otherwise the write
                // throws.
                dest.writeValue(i)
            }
        }
        dest.writeString(access_token)
        dest.writeString(expires_in)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WXApiResponse<*>> =
            object : Parcelable.Creator<WXApiResponse<*>> {
                override fun createFromParcel(parcel: Parcel): WXApiResponse<Any?> {
                    val errcode = parcel.readInt()
                    val errmsg = parcel.readString()
                    var list: ArrayList<Any?>? = null
                    if (parcel.readInt() != 0) {
                        val len = parcel.readInt()
                        list = ArrayList(len)
                        for (i in 0 until len) {
                            // Passing WXApiResponse's class loader lets readValue rebuild
                            // Parcelable or Serializable elements; they come back untyped as Any?.
                            list.add(parcel.readValue(WXApiResponse::class.java.classLoader))
                        }
                    }
                    val access = parcel.readString()
                    val expires = parcel.readString()
                    return WXApiResponse(errcode, errmsg, list, access, expires)
                }

                override fun newArray(size: Int): Array<WXApiResponse<*>?> {
                    return arrayOfNulls(size)
                }

            }

    }
}

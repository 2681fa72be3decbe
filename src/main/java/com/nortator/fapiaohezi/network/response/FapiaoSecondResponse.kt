/*
 * Parcels one page of paginated invoice data, including its list of FapiaoThirdResponse items. The
 * data list is written as a presence flag, then a count, then each item's own parcel data inline.
 * The remaining ints and strings follow in a fixed order. SecondResponseCreator reads the values
 * back in exactly that order and builds the instance with positional constructor arguments. A
 * mismatch anywhere shifts every later read.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FapiaoSecondResponse(
        val current_page:Int = 0,
        val data: ArrayList<FapiaoThirdResponse>?,
        val first_page_url: String?,
        val from: Int,
        val last_page: Int,
        val last_page_url: String?,
        val next_page_url: String?,
        val path: String?,
        val per_page: Int,
        val prev_page_url:String?,
        val to: Int,
        val total: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(current_page)
        // For example, two items are written as 1, 2, then item one's fields, then item two's
        // fields, while null becomes a single 0.
        if (data == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(data.size)
            // Each item writes in place, so FapiaoThirdResponse's creator must read exactly what
            // its writeToParcel writes, or the URL and page fields that follow will misread.
            data.forEach { it.writeToParcel(out, flags) }
        }
        // Parcel.writeString stores null itself, so the string fields need no separate presence
        // flag.
        out.writeString(first_page_url)
        out.writeInt(from)
        out.writeInt(last_page)
        out.writeString(last_page_url)
        out.writeString(next_page_url)
        out.writeString(path)
        out.writeInt(per_page)
        out.writeString(prev_page_url)
        out.writeInt(to)
        out.writeInt(total)
    }

    class SecondResponseCreator : Parcelable.Creator<FapiaoSecondResponse> {
        override fun createFromParcel(src: Parcel): FapiaoSecondResponse {
            val current_page = src.readInt()
            val data_is_null = src.readInt()
            val data: ArrayList<FapiaoThirdResponse>?
            if (data_is_null == 0)
                data = null
            else {
                val data_size = src.readInt()
                data = ArrayList(data_size)
                for (i in 0 until data_size)
                    data.add(FapiaoThirdResponse.CREATOR.createFromParcel(src))
            }
            val first_page_url = src.readString()
            val from = src.readInt()
            val last_page = src.readInt()
            val last_page_url = src.readString()
            val next_page_url = src.readString()
            val path = src.readString()
            val per_page = src.readInt()
            val prev_page_url = src.readString()
            val to = src.readInt()
            val total = src.readInt()
            // The arguments are positional, so their order must match the constructor's parameter
            // list, not the read order.
            return FapiaoSecondResponse(current_page, data, first_page_url, from, last_page, last_page_url, next_page_url, path, per_page, prev_page_url, to, total)
        }

        override fun newArray(size: Int): Array<FapiaoSecondResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FapiaoSecondResponse> = SecondResponseCreator()
    }
}

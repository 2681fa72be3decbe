/*
 * Carries one paged invoice-list response, with the nested page of type FapiaoSecondResponse,
 * through an Android Parcel. writeToParcel writes every field in a fixed order, putting an int
 * flag (0 for null, 1 for present) before each nullable field. FirstResponseCreator reads the
 * fields back in that same order and hands the nested page to FapiaoSecondResponse.CREATOR. Any
 * change to the field order must be made on both sides.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FapiaoFirstResponse(
        val is_all_loaded: Int = 0,
        val new_fapiao_ids: ArrayList<Long>?,
        val fapiao_count: Int,
        val fapiao_lists: FapiaoSecondResponse?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(is_all_loaded)

        // For example, ids [5, 9] are written as 1, 2, 5, 9, and null is written as a single 0.
        if (new_fapiao_ids == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(new_fapiao_ids.size)
            new_fapiao_ids.forEach(out::writeLong)
        }

        out.writeInt(fapiao_count)

        if (fapiao_lists == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            // The nested page writes its fields straight after fapiao_count in the same parcel, so
            // it gets no size prefix.
            fapiao_lists.writeToParcel(out, flags)
        }
    }

    class FirstResponseCreator : Parcelable.Creator<FapiaoFirstResponse> {
        override fun createFromParcel(src: Parcel): FapiaoFirstResponse {
            val is_all_loaded = src.readInt()
            val new_fapiao_ids_is_null = src.readInt()
            val new_fapiao_ids: ArrayList<Long>?
            if (new_fapiao_ids_is_null == 0)
                new_fapiao_ids = null
            else {
                val size = src.readInt()
                new_fapiao_ids = ArrayList(size)
                for (i in 0 until size)
                    new_fapiao_ids.add(src.readLong())
            }
            val fapiao_count = src.readInt()
            val fapiao_lists_is_null = src.readInt()
            // Delegating lets the nested creator consume exactly the values that the nested
            // writeToParcel emitted.
            val fapiao_lists = if (fapiao_lists_is_null == 0) null else FapiaoSecondResponse.CREATOR.createFromParcel(src)
            return FapiaoFirstResponse(is_all_loaded, new_fapiao_ids, fapiao_count, fapiao_lists)
        }

        override fun newArray(size: Int): Array<FapiaoFirstResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FapiaoFirstResponse> = FirstResponseCreator()
    }
}

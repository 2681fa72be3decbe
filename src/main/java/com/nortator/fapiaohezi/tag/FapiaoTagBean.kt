/*
 * Parcels a nullable id and a nullable list of tag ids, each guarded by an int presence flag.
 * writeToParcel writes the flag and value for fapiao_id, then the flag, count and each long for
 * tag_ids. CREATOR reads them back in exactly that order.
 */
package com.nortator.fapiaohezi.tag

import android.os.Parcel
import android.os.Parcelable

data class FapiaoTagBean(val fapiao_id: Long?, val tag_ids: List<Long>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FapiaoTagBean> = object : Parcelable.Creator<FapiaoTagBean> {
            override fun createFromParcel(parcel: Parcel): FapiaoTagBean {
                // A flag of 0 gives null without consuming a long, so a null id takes up only one
                // int in the parcel.
                val fapiao_id: Long? = parcel.readInt().let { hasData -> if (hasData == 0) null else parcel.readLong() }
                val tag_ids: ArrayList<Long>? = parcel.readInt().let { hasData ->
                    if (hasData == 0) {
                        null
                    } else {
                        // For example, tag_ids [3, 7] is written as 1, 2, 3L, 7L. An empty list
                        // writes 1, 0 and reads back as empty rather than null.
                        val tag_ids_Size = parcel.readInt()
                        val tag_ids = ArrayList<Long>(tag_ids_Size)
                        for (i in 0 until tag_ids_Size) {
                            tag_ids.add(parcel.readLong())
                        }

                        tag_ids
                    }
                }

                return FapiaoTagBean(fapiao_id, tag_ids)
            }

            override fun newArray(size: Int): Array<FapiaoTagBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (fapiao_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(fapiao_id)
        }

        if (tag_ids == null) out.writeInt(0) else {
            out.writeInt(1)
            val tag_ids_Size = tag_ids.size
            out.writeInt(tag_ids_Size)

            for(i in 0 until tag_ids_Size) {
                val item = tag_ids[i]
                out.writeLong(item)
            }
        }
    }
}

/*
 * Parcels a category id together with an optional list of fapiao ids. writeToParcel and
 * createFromParcel must keep the same field order: the long id first, then a presence flag, then a
 * count, then each id.
 */
package com.nortator.fapiaohezi.reimbursement.insert

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class InsertFapiaoInfo(
    val cate_id: Long,
    val fapiao_ids: ArrayList<Long>?,
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsertFapiaoInfo> = InsertFapiaoInfoCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(cate_id)
            // A 0 or 1 flag tells null apart from an empty list. For example, cate_id 5 with ids
            // [7, 9] writes 5, 1, 2, 7, 9, while a null list writes only 5, 0.
            if (fapiao_ids == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fapiao_ids.size)
                fapiao_ids.forEach {
                    out.writeLong(it)
                }
            }
        }
    }

    class InsertFapiaoInfoCreator: Parcelable.Creator<InsertFapiaoInfo> {
        override fun createFromParcel(source: Parcel): InsertFapiaoInfo {
            val cate_id = source.readLong()
            // Any nonzero flag counts as present, so the reader only pulls a count and ids when
            // the writer wrote 1.
            val exist = source.readInt() != 0
            var ids: ArrayList<Long>? = null
            if (exist) {
                val length = source.readInt()
                // Presizing the list to the stored count avoids growth while the loop appends
                // exactly that many longs.
                ids = ArrayList(length)
                for (i in 0 until length) {
                    ids.add(source.readLong())
                }
            }
            return InsertFapiaoInfo(
                cate_id,
                ids as ArrayList<Long>?
            )
        }

        override fun newArray(size: Int): Array<out InsertFapiaoInfo?> = arrayOfNulls(size)
    }

}

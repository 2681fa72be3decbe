/*
 * Holds the optional fields of a reimbursement update as a Parcelable, and every property defaults
 * to null. The nullable Int fields and the id list get a 0/1 presence flag, while the strings go
 * straight through writeString, which handles null itself. The creator reads in the exact write
 * order: is_group, order_by, sort, group_order, actual_amount, custom_date. Adding or reordering a
 * field therefore means changing both methods.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class UpdateReimbursementRequestBody(
    val is_group: Int? = null,
    val order_by: String? = null,
    val sort: Int? = null,
    val group_order: MutableList<Long>? = null,
    val actual_amount: String? = null,
    val custom_date: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = UpdateReimbursementRequestBodyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.is_group == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1)
            out.writeInt(this.is_group)
        }
        out.writeString(this.order_by)
        if (this.sort == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1)
            out.writeInt(this.sort)
        }
        // The id list is written as a flag, a count, then one long per id; for [3, 8] that is 1,
        // 2, 3, 8.
        if (this.group_order == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1)
            out.writeInt(this.group_order.size)
            this.group_order.forEach {
                out.writeLong(it)
            }
        }
        out.writeString(this.actual_amount)
        out.writeString(this.custom_date)
    }

    class UpdateReimbursementRequestBodyCreator :
        Parcelable.Creator<UpdateReimbursementRequestBody> {
        override fun createFromParcel(parcel: Parcel): UpdateReimbursementRequestBody {
            return UpdateReimbursementRequestBody(
                is_group = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                order_by = parcel.readString(),
                sort = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                group_order = if (parcel.readInt() == 0) {
                    null;
                } else {
                    // The size is read before the loop so the ArrayList is sized up front and
                    // repeat reads exactly that many longs. A count of 0 yields an empty list.
                    val size = parcel.readInt()
                    ArrayList<Long>(size)
                        .also {
                            repeat(size) { _ ->
                                it.add(parcel.readLong())
                            }
                        }
                },
                actual_amount = parcel.readString(),
                custom_date = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<UpdateReimbursementRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Reports the result of a tag operation as codes, a message, the affected fapiao ids, an optional
 * tag list and an optional deleted tag id, and moves it through a Parcel. writeToParcel emits the
 * fields in declaration order, and createFromParcel reads them back in the same order. Each
 * nullable field is preceded by a 0/1 flag and each list by its size, so a change to one method
 * must be mirrored in the other.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UpdateReimbursementTagBean(
    val operation: Int,
    val resultCode: Int,
    val resultMsg: String = "",
    val fapiaoIdList: ArrayList<Long> = ArrayList(),
    val tags: List<ReimbursementTagBean>? = null,
    val deletedTagId: Long? = null,
) : Parcelable {
    class UpdateReimbursementTagBeanCreator : Parcelable.Creator<UpdateReimbursementTagBean> {
        override fun createFromParcel(parcel: Parcel): UpdateReimbursementTagBean {
            val operation = parcel.readInt()
            val resultCode = parcel.readInt()
            // writeToParcel always writes resultMsg, which is non-null and defaults to empty, so
            // the !! holds for data this class wrote.
            val resultMsg = parcel.readString()!!
            // The id list has no presence flag because it is never null. An empty list is written
            // as count 0 and read back as an empty list.
            val idCount = parcel.readInt()
            val fapiaoIdList = ArrayList<Long>(idCount).apply {
                repeat(idCount) {
                    add(parcel.readLong())
                }
            }
            val tags = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<ReimbursementTagBean>(count).apply {
                    repeat(count) {
                        add(parcelableCreator<ReimbursementTagBean>().createFromParcel(parcel))
                    }
                }
            } else null
            // deletedTagId follows a flag so that null stays null. For id 7 the stream holds 1,
            // then 7.
            val deletedTagId = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else null
            return UpdateReimbursementTagBean(
                operation,
                resultCode,
                resultMsg,
                fapiaoIdList,
                tags,
                deletedTagId
            )
        }

        override fun newArray(size: Int): Array<UpdateReimbursementTagBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(operation)
        dest.writeInt(resultCode)
        dest.writeString(resultMsg)
        dest.writeInt(fapiaoIdList.size)
        fapiaoIdList.forEach { dest.writeLong(it) }
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tags.size)
            tags.forEach { it.writeToParcel(dest, flags) }
        }
        if (deletedTagId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deletedTagId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateReimbursementTagBean> =
            UpdateReimbursementTagBeanCreator()
    }
}

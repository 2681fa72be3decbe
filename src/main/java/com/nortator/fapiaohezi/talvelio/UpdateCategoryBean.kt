/*
 * Moves the outcome of a category update through a Parcel: an operation and result code, a
 * message, the affected fapiao ids, and an optional category and deleted category id.
 * writeToParcel writes these fields in a fixed order, with a 0/1 marker before each nullable
 * value. ParcelCreator, exposed as the static CREATOR field, reads them back in the same order, so
 * the two methods must be changed together.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.category.CategoryBean
import kotlinx.parcelize.parcelableCreator

/**
 * 标签更新的参数, 包含了发票id集合, 更新后的标签以及被删除的标签id
 */
data class UpdateCategoryBean(
    val operation: Int,
    val resultCode: Int,
    val resultMsg: String = "",
    val fapiaoIdList: ArrayList<Long> = arrayListOf(),
    val categoryBean: CategoryBean? = null,
    val deletedCategoryId: Long? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeInt(operation)
            writeInt(resultCode)
            writeString(resultMsg)
            writeInt(fapiaoIdList.size)
            fapiaoIdList.forEach { writeLong(it) }
            // A 0 marker on its own stands for null, while 1 is followed by the category's own
            // parcelled fields.
            if (categoryBean == null) {
                writeInt(0)
            } else {
                writeInt(1)
                categoryBean.writeToParcel(this, flags)
            }
            if (deletedCategoryId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(deletedCategoryId)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<UpdateCategoryBean> {
        override fun createFromParcel(parcel: Parcel): UpdateCategoryBean {
            with(parcel) {
                val operation = readInt()
                val resultCode = readInt()
                // resultMsg is never null when written, so this non-null assertion holds unless
                // the parcel is read out of step.
                val resultMsg = readString()!!
                val fapiaoIdListSize = readInt()
                val fapiaoIdList = ArrayList<Long>(fapiaoIdListSize)
                // The list is pre-sized to the count and then filled by exactly that many readLong
                // calls, keeping the position right for the markers that follow.
                repeat(fapiaoIdListSize) { fapiaoIdList.add(readLong()) }
                val categoryBean =
                    if (readInt() == 0) {
                        null
                    } else {
                        // The category's creator is looked up through kotlinx.parcelize and
                        // consumes the fields that CategoryBean.writeToParcel wrote.
                        parcelableCreator<CategoryBean>().createFromParcel(parcel)
                    }
                val deletedCategoryId =
                    if (readInt() == 0) {
                        null
                    } else {
                        readLong()
                    }
                return UpdateCategoryBean(
                    operation,
                    resultCode,
                    resultMsg,
                    fapiaoIdList,
                    categoryBean,
                    deletedCategoryId,
                )
            }
        }

        override fun newArray(size: Int): Array<UpdateCategoryBean?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelCreator()
    }
}

/*
 * Carries the result of a tag operation (operation code, result code and message, affected fapiao
 * ids, an optional tag list and an optional deleted tag id) through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same order. Lists
 * are written as a size followed by their elements. Each nullable field is preceded by an int
 * flag: 0 means null, and 1 means the value follows.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.tag.TagBean

data class UpdateTagBean(
    val operation: Int,
    val resultCode: Int,
    val resultMsg: String = "",
    val fapiaoIdList: ArrayList<Long> = arrayListOf(),
    val tags: List<TagBean>? = null,
    val deletedTagId: Long? = null,
) : Parcelable {

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<UpdateTagBean> {
        override fun createFromParcel(parcel: Parcel): UpdateTagBean {
            val operation = parcel.readInt()
            val resultCode = parcel.readInt()
            // writeToParcel always writes the non-null resultMsg property, so a parcel produced by
            // it never yields null here.
            val resultMsg = parcel.readString()!!
            val fapiaoIdListSize = parcel.readInt()
            // The size int comes first, so a written list of 3 ids is read back as exactly three
            // longs in the same order.
            val fapiaoIdList = ArrayList<Long>(fapiaoIdListSize)
            repeat(fapiaoIdListSize) {
                fapiaoIdList.add(parcel.readLong())
            }
            // A flag of 0 restores a null tags list, which is distinct from an empty one; any
            // other flag means a size int follows, then that many TagBean records.
            val tags = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val tagsSize = parcel.readInt()
                    ArrayList<TagBean>(tagsSize).apply {
                        repeat(tagsSize) {
                            add(TagBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
            // The same flag scheme applies: a long is read only when the flag is non-zero.
            val deletedTagId = when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readLong()
                }
            }
            return UpdateTagBean(operation, resultCode, resultMsg, fapiaoIdList, tags, deletedTagId)
        }

        override fun newArray(size: Int): Array<UpdateTagBean?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    /**
     * The write order mirrors createFromParcel; for example, null tags with deletedTagId 5 ends
     * with int 0, int 1, long 5.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(operation)
        out.writeInt(resultCode)
        out.writeString(resultMsg)
        out.writeInt(fapiaoIdList.size)
        fapiaoIdList.forEach {
            out.writeLong(it)
        }
        tags.let {
            when {
                it == null -> {
                    out.writeInt(0)
                }
                else -> {
                    out.writeInt(1)
                    out.writeInt(it.size)
                    // Each TagBean writes its own layout, so TagBean.CREATOR must read back that
                    // same layout.
                    it.forEach { tag -> tag.writeToParcel(out, flags) }
                }
            }
        }
        deletedTagId.let {
            when (it) {
                null -> {
                    out.writeInt(0)
                }
                else -> {
                    out.writeInt(1)
                    out.writeLong(it)
                }
            }
        }
    }

}

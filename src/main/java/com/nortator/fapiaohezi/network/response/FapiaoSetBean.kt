/*
 * Holds one category of fapiao results, with its id, name, amount strings, counts and FapiaoBean
 * list, and flattens it into an Android Parcel. writeToParcel and createFromParcel must keep the
 * same field order, because the Parcel holds only values, not names.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FapiaoSetBean(
    val cate_id: Long,
    val category_name: String?,
    val total_amount: String?,      // 总合计
    val real_amount: String?,
    val fapiao_count: Int,
    val receipt_count: Int,
    val total_files_count: Int,
    val fapiao_list: ArrayList<FapiaoBean>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(cate_id)
        parcel.writeString(category_name)
        parcel.writeString(total_amount)
        parcel.writeString(real_amount)
        parcel.writeInt(fapiao_count)
        parcel.writeInt(receipt_count)
        parcel.writeInt(total_files_count)
        // The size goes first, so a list of 3 becomes 3 followed by three FapiaoBean records. The
        // list is non-null, so no presence flag is needed.
        parcel.writeInt(fapiao_list.size)
        fapiao_list.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<FapiaoSetBean> {
        override fun createFromParcel(parcel: Parcel): FapiaoSetBean =
            FapiaoSetBean(
                cate_id = parcel.readLong(),
                category_name = parcel.readString(),
                total_amount = parcel.readString(),
                real_amount = parcel.readString(),
                fapiao_count = parcel.readInt(),
                receipt_count = parcel.readInt(),
                total_files_count = parcel.readInt(),
                fapiao_list = parcel.readInt().let { count ->
                    ArrayList<FapiaoBean>(count).apply {
                        // Reading depends on FapiaoBean's own write and read order matching.
                        repeat(count) { add(FapiaoBean.CREATOR.createFromParcel(parcel)) }
                    }
                }
            )

        override fun newArray(size: Int): Array<FapiaoSetBean?> = arrayOfNulls(size)
    }
}

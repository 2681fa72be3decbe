/*
 * Carries one reimbursement record between Android components by writing it into a Parcel field by
 * field and rebuilding it from the same sequence. writeToParcel writes the fields in constructor
 * order, and ReimbursementBeanCreator reads them back by position, so the two sequences must stay
 * aligned one-to-one. Nullable Int, Parcelable and list fields go through the private Parcel
 * extensions at the bottom, which put a 0/1 presence marker before each value; lists also get
 * their size. Strings rely on Parcel's own writeString/readString, which already handle null.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

/**
 * 报销单
 */
data class ReimbursementBean(

        /**
         * 报销单id
         */
        val id: Long,
        /**
         * 标题
         */
        val title: String?,
        /**
         * 内有发票的数量
         */
        val fapiao_count: String?,
        /**
         * 内有小票的数量
         */
        val receipt_count: String?,
        /**
         * 报销单附加文件的数量
         */
        val file_count: String?,
        /**
         * 所有文件总数
         */
        val total_files_count: String?,
        /**
         * 合计金额
         */
        val total_amount: String?,
        /**
         * 发票实际金额
         */
        val total_real_amount: String?,
        /**
         * 附加文件对象
         */
        var attachment: AttachmentBean?,
        var extra_attachment: AttachmentBean?,
        val fapiao_sets: ArrayList<FapiaoSetBean>?,
        /**
         * 创建时间
         */
        val created_at: String?,
        /**
         * 更新时间
         */
        val updated_at: String?,
        /**
         * 废弃时间
         */
        val canceled_at: String?,
        /**
         * 归档时间
         */
        val reimbursed_at: String?,
        /**
         * 自定义的时间
         */
        val custom_date: String?,

        /**
         * 是否按组显示
         */
        val is_group: Int?,
        /**
         * 用来排序的，可能为空
         */
        val order_by: String?,
        /**
         * 排序
         */
        val sort: Int?,
        val status: String?,
        /**
         * 共享状态
         */
        val share_status: Int?,
        /**
         * 财务审批状态
         */
        val check_status: Int?,
        /**
         * 审批状态
         */
        val audit_status: Int?,
        /**
         * 支付状态
         */
        val pay_status: Int?,
        /**
         * 邮寄状态
         */
        val post_status: Int?,

        /**
         * 共享token
         */
        val token: String?,
        /**
         * 共享时间
         */
        val shared_at: String?,
        val name: String?,

        val check_remark: String?,
        val checkd_at: String?,

        /**
         * 工作流
         */
        val work_rule: WorkRuleBean?,

        val audit_remark: String?,

        /**
         * 标签
         */
        val tag: ReimbursementTagBean?

) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format: each line must match the argument at the same position
     * in createFromParcel. Adding a field here without the matching read shifts every later read
     * onto the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(title)
        writeString(fapiao_count)
        writeString(receipt_count)
        writeString(file_count)
        writeString(total_files_count)
        writeString(total_amount)
        writeString(total_real_amount)
        // Each attachment is written as a marker and then AttachmentBean's own writeToParcel
        // output, so AttachmentBean.CREATOR must read back exactly what that method writes.
        writeNullableWithInt(attachment, flags)
        writeNullableWithInt(extra_attachment, flags)
        // A list of two sets is written as 1, 2, then each set's own data. A null list is written
        // as a single 0.
        writeNullableListWithInt(fapiao_sets, flags)
        writeString(created_at)
        writeString(updated_at)
        writeString(canceled_at)
        writeString(reimbursed_at)
        writeString(custom_date)
        // Nullable Ints take one int when null and two when present. For example, is_group = 2
        // writes 1 then 2.
        writeNullableWithInt(is_group, flags)
        writeString(order_by)
        writeNullableWithInt(sort, flags)
        writeString(status)
        writeNullableWithInt(share_status, flags)
        writeNullableWithInt(check_status, flags)
        writeNullableWithInt(audit_status, flags)
        writeNullableWithInt(pay_status, flags)
        writeNullableWithInt(post_status, flags)
        writeString(token)
        writeString(shared_at)
        writeString(name)
        writeString(check_remark)
        writeString(checkd_at)
        writeNullableWithInt(work_rule, flags)
        writeString(audit_remark)
        // On the read side, the tag's creator comes from kotlinx.parcelize's parcelableCreator
        // rather than from a CREATOR field named in this code.
        writeNullableWithInt(tag, flags)
    }

    /**
     * Kotlin evaluates constructor arguments left to right, so the reads below run in exactly the
     * order they are listed. That order is what ties them to writeToParcel.
     */
    class ReimbursementBeanCreator : Parcelable.Creator<ReimbursementBean> {
        override fun createFromParcel(source: Parcel): ReimbursementBean = with(source) {
            ReimbursementBean(
                    readLong(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readNullableWithInt(AttachmentBean.CREATOR),
                    readNullableWithInt(AttachmentBean.CREATOR),
                    readNullableListWithInt(FapiaoSetBean.CREATOR),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readNullableWithInt(),
                    readString(),
                    readNullableWithInt(),
                    readString(),
                    readNullableWithInt(),
                    readNullableWithInt(),
                    readNullableWithInt(),
                    readNullableWithInt(),
                    readNullableWithInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readNullableWithInt(WorkRuleBean.CREATOR),
                    readString(),
                    readNullableWithInt(parcelableCreator<ReimbursementTagBean>())
            )
        }

        /**
         * Supplies an array of nulls of the requested size, as Parcelable.Creator requires when an
         * array of these beans is read.
         */
        override fun newArray(size: Int): Array<ReimbursementBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementBean> = ReimbursementBeanCreator()
    }
}

// Nullable values are written with a leading 0 (null) or 1 (present) marker.
private fun Parcel.writeNullableWithInt(value: Parcelable?, flags: Int) {
    // A null writes only the 0 marker, so the reader must stop after the marker and read nothing
    // more for this field.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

private fun Parcel.writeNullableWithInt(value: Int?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(value)
    }
}

/**
 * The layout is marker, size, then the items back to back with no marker per item, so no item may
 * be null. A list of three gives 1, 3, item, item, item. An empty list gives 1, 0 and reads back
 * as an empty list, not as null.
 */
private fun <T : Parcelable> Parcel.writeNullableListWithInt(list: ArrayList<T>?, flags: Int) {
    if (list == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(list.size)
        for (item in list) {
            item.writeToParcel(this, flags)
        }
    }
}

/**
 * Any marker other than 0 counts as present, and then the creator reads the value that follows.
 */
private fun <T> Parcel.readNullableWithInt(creator: Parcelable.Creator<T>): T? =
        if (readInt() == 0) null else creator.createFromParcel(this)

/**
 * This consumes two ints when the value is present and one when it is absent, mirroring the Int
 * writer.
 */
private fun Parcel.readNullableWithInt(): Int? =
        if (readInt() == 0) null else readInt()

private fun <T> Parcel.readNullableListWithInt(creator: Parcelable.Creator<T>): ArrayList<T>? {
    if (readInt() == 0) {
        return null
    }
    // The size written by writeNullableListWithInt sets both the list's starting capacity and how
    // many items the loop reads.
    val size = readInt()
    val list = ArrayList<T>(size)
    var i = 0
    while (i != size) {
        list.add(creator.createFromParcel(this))
        i++
    }
    return list
}

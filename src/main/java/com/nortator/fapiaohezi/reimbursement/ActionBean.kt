/*
 * Describes one workflow action item and implements Parcelable by hand so it can pass between
 * Android components. writeToParcel writes the fields in a fixed order, and ActionBeanCreator
 * reads them back in exactly that order. Adding or reordering a field means changing both sides
 * together, or every later field is read wrongly. Nullable Ints are written as a presence flag
 * followed by the value.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

/**
 * 操作项说明
 *
 * @property id ID
 * @property code 操作项编码
 * @property name 操作项名称
 * @property desc 描述
 * @property submit_fields 要提交的表单字段
 * @property permissions 权限
 * @property is_begin 是否为开始步骤
 * @property is_end 是否为结束步骤
 */
data class ActionBean(
    val id: String?,
    val code: String?,
    val name: String?,
    val desc: String?,
    val submit_fields: List<String>?,
    val permissions: List<String>?,
    val is_begin: Int?,
    val is_end: Int?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(code)
        out.writeString(name)
        out.writeString(desc)
        // The creator reads this back with createStringArrayList, which gives null for a list
        // written as null, so null and empty lists stay distinct.
        out.writeStringList(submit_fields)
        out.writeStringList(permissions)
        if (is_begin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For is_begin = 1 this writes 1 then 1, while null writes only 0. The reader checks
            // the flag first and reads a second int only when the flag is nonzero.
            out.writeInt(is_begin)
        }
        if (is_end == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(is_end)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionBean> = ActionBeanCreator()
    }

    class ActionBeanCreator : Parcelable.Creator<ActionBean> {
        override fun createFromParcel(parcel: Parcel): ActionBean {
            return ActionBean(
                id = parcel.readString(),
                code = parcel.readString(),
                name = parcel.readString(),
                desc = parcel.readString(),
                submit_fields = parcel.createStringArrayList(),
                permissions = parcel.createStringArrayList(),
                is_begin = if (parcel.readInt() == 0) null else parcel.readInt(),
                is_end = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        /**
         * Gives the platform a typed array of nulls to fill when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<ActionBean?> {
            return arrayOfNulls(size)
        }
    }
}

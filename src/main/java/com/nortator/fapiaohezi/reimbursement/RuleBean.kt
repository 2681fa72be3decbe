/*
 * A parcelable rule record with two nullable strings and three nullable nested beans, written and
 * read by hand. Each nested bean is preceded by an int flag, 0 for null and 1 for present, so the
 * reader knows whether to build it. createFromParcel must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class RuleBean(
    val step: String?,
    val action_id: String?,
    val action: ActionBean?,
    val field_values: FieldValueBean?,
    val work_flow: WorkFlowBean?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(step)
        parcel.writeString(action_id)
        // A null action writes only the flag 0 and no bean data.
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            action.writeToParcel(parcel, flags)
        }
        if (field_values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            field_values.writeToParcel(parcel, flags)
        }
        if (work_flow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            work_flow.writeToParcel(parcel, flags)
        }
    }

    class RuleBeanCreator : Parcelable.Creator<RuleBean> {
        /**
         * Constructor arguments are evaluated left to right, so each flag is read just before the
         * bean it guards.
         */
        override fun createFromParcel(source: Parcel): RuleBean {
            return RuleBean(
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else ActionBean.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else FieldValueBean.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else WorkFlowBean.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<RuleBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RuleBean> = RuleBeanCreator()
    }
}

/*
 * Holds a rule record with a name, an amount range kept as strings, a begin rule, an end rule and
 * a list of further RuleBean entries, and makes it Parcelable. writeToParcel and
 * WorkRuleBeanCreator.createFromParcel share one field order. Each nullable Long, each RuleBean
 * and the rules list gets an int presence flag in front of it, while the strings go through
 * writeString, which handles null on its own.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class WorkRuleBean(
        val id: Long?,
        val company_id: Long?,
        val name: String?,
        val min_amount: String?,
        val max_amount: String?,
        val is_default: String?,
        val begin_rule: RuleBean?,
        val end_rule: RuleBean?,
        val rules: List<RuleBean>?

) : Parcelable {


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Here id is a Long rather than a String, so it gets the same 0/1 presence flag as
            // company_id.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }

            if (company_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(company_id)
            }

            writeString(name)
            writeString(min_amount)
            writeString(max_amount)
            writeString(is_default)

            if (begin_rule == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // A nested rule serializes itself right after its flag, so RuleBean.CREATOR must
                // consume exactly what RuleBean.writeToParcel emits, or the fields after it are
                // misread.
                begin_rule.writeToParcel(out, flags)
            }

            if (end_rule == null) {
                writeInt(0)
            } else {
                writeInt(1)
                end_rule.writeToParcel(out, flags)
            }

            if (rules == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count lets the reader presize its ArrayList and stop after the last rule;
                // three rules are written as 1, 3, then three RuleBean records.
                writeInt(rules.size)
                rules.forEach {
                    it.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0


    class WorkRuleBeanCreator : Parcelable.Creator<WorkRuleBean> {
        override fun newArray(size: Int): Array<WorkRuleBean?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): WorkRuleBean {
            return parcel.run {
                WorkRuleBean(
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readLong(),
                        readString(), readString(), readString(), readString(),
                        if (readInt() == 0) null else {
                            RuleBean.CREATOR.createFromParcel(parcel)
                        },
                        if (readInt() == 0) null else {
                            RuleBean.CREATOR.createFromParcel(parcel)
                        },
                        if (readInt() == 0) null else {
                            val rulesSize = readInt()
                            val temp = ArrayList<RuleBean>(rulesSize)
                            (0 until rulesSize).forEach {
                                temp.add(RuleBean.CREATOR.createFromParcel(parcel))
                            }
                            temp
                        }
                )
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkRuleBean> = WorkRuleBeanCreator()
    }
}

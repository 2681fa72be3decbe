/*
 * Carries an optional list of work rules as a Parcelable. The list is written as a presence flag,
 * then the element count, then each rule written by the rule itself. The creator reads the flag
 * and the count, then calls the rule's creator that many times, so the count must come before the
 * elements.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class TeamworkRuleResponse(val work_rules: MutableList<WorkRuleBean>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = TeamworkRuleResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.work_rules == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1)
            out.writeInt(this.work_rules.size)
            this.work_rules.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    class TeamworkRuleResponseCreator : Parcelable.Creator<TeamworkRuleResponse> {
        override fun createFromParcel(parcel: Parcel): TeamworkRuleResponse {
            return TeamworkRuleResponse(
                work_rules = if (parcel.readInt() == 0) {
                    null;
                } else {
                    // For two rules the parcel holds 1, 2, then both rules. An empty list writes
                    // 1, 0 and reads back as an empty list, not null.
                    val size = parcel.readInt()
                    ArrayList<WorkRuleBean>(size)
                        .apply {
                            repeat(size) {
                                this.add(WorkRuleBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                },
            )
        }

        override fun newArray(size: Int): Array<TeamworkRuleResponse?> {
            return arrayOfNulls(size)
        }
    }
}

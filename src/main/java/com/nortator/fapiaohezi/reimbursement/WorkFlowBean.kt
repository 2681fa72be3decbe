/*
 * Carries one workflow record of a reimbursement so Android can pass it between components as a
 * Parcel. writeToParcel flattens the fields in declaration order, and
 * WorkFlowBeanCreator.createFromParcel rebuilds the object by reading that same sequence back, so
 * the two must be changed together, field for field. Nullable numbers and nested StaffBean values
 * are preceded by an int flag, 0 for null and 1 for present, because a Parcel has no null marker
 * for them.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.StaffBean

data class WorkFlowBean(
        val id: String?,
        val user_id: String?, val company_id: Long?, val reim_id: String?,
        val rule_id: String?, val step: String?, val audit_staff_ids: List<String>?,
        val operator_staff_id: String?,
        val action_id: String?, val process_data: List<String>?,
        val check_status: Int?, val remark: String?,
        val status: String?, val created_at: String?, val updated_at: String?, val audited_at: String?,
        val audit_staffs: List<StaffBean>?,
        val operator_staff: StaffBean?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(user_id)

            // Flag then value: a company_id of 42 is written as 1, 42, while null is written as
            // the single int 0, which the reader turns back into null.
            if (company_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(company_id)
            }

            writeString(reim_id)
            writeString(rule_id)
            writeString(step)

            // writeStringList also records a null list, and createStringArrayList reads that back
            // as null.
            writeStringList(audit_staff_ids)

            writeString(operator_staff_id)
            writeString(action_id)
            writeStringList(process_data)

            if (check_status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(check_status)
            }

            writeString(remark)
            writeString(status)
            writeString(created_at)
            writeString(updated_at)
            writeString(audited_at)

            // A present list is written as flag 1, then its size, then each StaffBean in order,
            // and the reader uses the size to know how many entries to rebuild; for example, two
            // staff give 1, 2, staff, staff.
            if (audit_staffs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(audit_staffs.size)
                audit_staffs.forEach {
                    it.writeToParcel(out, flags)
                }
            }

            if (operator_staff == null) {
                writeInt(0)
            } else {
                writeInt(1)
                operator_staff.writeToParcel(out, flags)
            }
        }
    }

    class WorkFlowBeanCreator : Parcelable.Creator<WorkFlowBean> {
        override fun newArray(size: Int): Array<WorkFlowBean?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): WorkFlowBean {
            return parcel.run {
                // Arguments are read in exactly the order writeToParcel wrote them, and any
                // non-zero flag counts as present; a single misplaced read shifts every later
                // field.
                WorkFlowBean(
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readLong(),
                        readString(),
                        readString(),
                        readString(), createStringArrayList(),
                        readString(),
                        readString(), createStringArrayList(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        readString(), readString(), readString(), readString(),
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val result: ArrayList<StaffBean> = ArrayList(size)
                            (0 until size).forEach {
                                result.add(StaffBean.CREATOR.createFromParcel(parcel))
                            }
                            result
                        },
                        if (readInt() == 0) null else {
                            StaffBean.CREATOR.createFromParcel(parcel)
                        }
                )
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkFlowBean> = WorkFlowBeanCreator()
    }
}

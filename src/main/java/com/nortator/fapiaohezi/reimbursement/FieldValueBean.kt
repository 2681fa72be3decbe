/*
 * Bundles a remark, a list of staff ids and an optional list of StaffBean objects for Parcel
 * transfer. writeToParcel writes the remark, then the id list, then a flag, a count and each
 * StaffBean inline. createFromParcel reads in that order, so the sections must stay aligned.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.StaffBean

data class FieldValueBean(
    val remark: String?,
    val staff_ids: List<String>?,
    val staffs: List<StaffBean>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(remark)
        parcel.writeStringList(staff_ids)
        // A null staffs list writes only 0. An empty list writes 1 and then size 0, so reading
        // gives back an empty list rather than null.
        if (staffs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(staffs.size)
            for (glObj in staffs) {
                glObj.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FieldValueBean> {
        override fun createFromParcel(parcel: Parcel): FieldValueBean {
            val gl = parcel.readString()
            val optionals = parcel.createStringArrayList()
            val testList = if (parcel.readInt() == 0) null else {
                val j = parcel.readInt()
                val ar = ArrayList<StaffBean>(j)
                for (i in 0 until j) {
                    ar.add(StaffBean.CREATOR.createFromParcel(parcel))
                }
                ar
            }
            return FieldValueBean(gl, optionals, testList)
        }

        override fun newArray(size: Int): Array<FieldValueBean?> {
            return arrayOfNulls(size)
        }
    }
}

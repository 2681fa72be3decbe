/*
 * Wraps an optional workflow result as a Parcelable. A presence flag is written first, and when it
 * is 1 the nested bean writes itself into the same parcel right after it. The creator reads the
 * flag and then hands the parcel to the bean's own creator, so both sides must agree on that
 * layout.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable

data class TeamReimSubmitResponse(val work_flow: WorkFlowBean?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = TeamReimSubmitResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.work_flow == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1)
            this.work_flow.writeToParcel(out, flags)
        }
    }

    class TeamReimSubmitResponseCreator : Parcelable.Creator<TeamReimSubmitResponse> {
        override fun createFromParcel(parcel: Parcel): TeamReimSubmitResponse {
            return TeamReimSubmitResponse(
                work_flow = if (parcel.readInt() == 0) {
                    null;
                } else {
                    // The flag has already been read, so the bean's creator starts exactly where
                    // the bean's own writeToParcel began.
                    WorkFlowBean.CREATOR.createFromParcel(parcel);
                },
            )
        }

        override fun newArray(size: Int): Array<TeamReimSubmitResponse?> {
            return arrayOfNulls(size)
        }
    }
}

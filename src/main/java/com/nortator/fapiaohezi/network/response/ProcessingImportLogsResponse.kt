/*
 * Moves an optional list of import log beans through a Parcel as a presence flag, then a count,
 * then each bean in list order. Reading rebuilds an ArrayList of that size by calling
 * ImportLogBean.CREATOR once per entry.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ProcessingImportLogsResponse(val processing_logs: ArrayList<ImportLogBean>?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ProcessingImportLogsResponse> {
        override fun createFromParcel(parcel: Parcel): ProcessingImportLogsResponse {
            return ProcessingImportLogsResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProcessingImportLogsResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null list and an empty list stay distinct: null is Int 0, and empty is Int 1 followed by a
     * count of 0 with no beans; two logs give 1, 2, bean, bean.
     */
    private constructor(parcel: Parcel) : this(
        processing_logs = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<ImportLogBean>(size).apply {
                repeat(size) {
                    add(ImportLogBean.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (processing_logs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(processing_logs.size)
            processing_logs.forEach { it.writeToParcel(out,flags) }
        }
    }
}

/*
 * Parcels four nullable strings for an export task, written and read in the same order. Null
 * values survive the round trip through writeString and readString, so no presence flags are
 * needed.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ExportExcelTask(
    val id: String?,
    val formatted_url: String?,
    val created_at: String?,
    val finished_at: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(formatted_url)
        out.writeString(created_at)
        out.writeString(finished_at)
    }

    class ExportExcelTaskCreator : Parcelable.Creator<ExportExcelTask> {
        override fun createFromParcel(parcel: Parcel): ExportExcelTask {
            // The arguments are read left to right, so their order must match the order in
            // writeToParcel.
            return ExportExcelTask(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }
        override fun newArray(size: Int): Array<ExportExcelTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExportExcelTask> = ExportExcelTaskCreator()
    }
}

/*
 * Parcels an export response made of an optional id and an optional task. Whether the task is
 * present is written as an int flag, and the task's fields are written only after that flag.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ExportExcelResponse(
    val id: String?,
    val task: ExportExcelTask?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // A 0 flag means no task follows and a 1 means a task payload follows, which the reader
        // checks before reading the task.
        if (task == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            task.writeToParcel(out, flags)
        }
    }

    class ExportExcelResponseCreator : Parcelable.Creator<ExportExcelResponse> {
        override fun createFromParcel(parcel: Parcel): ExportExcelResponse {
            // Kotlin evaluates arguments left to right, so the id is read before the flag,
            // matching the write order.
            return ExportExcelResponse(parcel.readString(), if (parcel.readInt() == 0) {null} else {ExportExcelTask.CREATOR.createFromParcel(parcel)})
        }
        override fun newArray(size: Int): Array<ExportExcelResponse?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExportExcelResponse> = ExportExcelResponseCreator()
    }
}

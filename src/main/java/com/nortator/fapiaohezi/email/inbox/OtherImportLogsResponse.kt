/*
 * Carries two optional pieces of import-log data and moves them through a Parcel. Each field goes
 * behind an int flag, 0 for null and 1 for present. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class OtherImportLogsResponse(
    val other_processing_logs: List<ImportLogBean>?,
    val other_import_logs: ImportLogsListResponse?
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so the list is read before the nested response,
     * matching the write order. Swapping them would misread both fields.
     */
    constructor(parcel: Parcel) : this(
        createList(parcel),
        parcel.readInt().takeIf { it != 0 }?.let { ImportLogsListResponse.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (other_processing_logs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the entries so createList knows how many to read. An empty
            // list writes 1 then 0, and it reads back as an empty list rather than null.
            parcel.writeInt(other_processing_logs.size)
            for (log in other_processing_logs) {
                log.writeToParcel(parcel, flags)
            }
        }
        if (other_import_logs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            other_import_logs.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OtherImportLogsResponse> {
            override fun createFromParcel(parcel: Parcel): OtherImportLogsResponse {
                return OtherImportLogsResponse(parcel)
            }

            override fun newArray(size: Int): Array<OtherImportLogsResponse?> {
                return arrayOfNulls(size)
            }
        }

        // Reads a presence flag, then the size and each log entry.
        private fun createList(parcel: Parcel): ArrayList<ImportLogBean>? {
            if (parcel.readInt() == 0) return null
            val size = parcel.readInt()
            val result = ArrayList<ImportLogBean>(size)
            repeat(size) {
                result.add(ImportLogBean.CREATOR.createFromParcel(parcel))
            }
            return result
        }
    }
}

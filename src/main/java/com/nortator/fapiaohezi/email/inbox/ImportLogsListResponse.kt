/*
 * Carries current_page, last_page, total and a list of ImportLogBean records, and writes them to a
 * Parcel. The three numbers each use a 0/1 presence flag before the value. The records list writes
 * a flag, a size and then each ImportLogBean inline, matching the read order in
 * ImportLogsListResponseCreator.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

data class ImportLogsListResponse(
    val current_page: Int?,
    val last_page: Int?,
    val total: Long?,
    val data: List<ImportLogBean>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImportLogsListResponse> = ImportLogsListResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (current_page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(current_page)
        }
        if (last_page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(last_page)
        }
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(total)
        }
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            // Each record's layout is nested in place, so its length depends on its contents and
            // the reader must parse every record fully before the next one.
            for (item in data) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

}

/*
 * Rebuilds an ImportLogsListResponse from a Parcel in the order its writeToParcel used. It reads a
 * presence flag for each of the three numbers and a flag plus size for the records list, and each
 * record is decoded by ImportLogBean.CREATOR.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcel
import android.os.Parcelable

class ImportLogsListResponseCreator : Parcelable.Creator<ImportLogsListResponse> {

    override fun createFromParcel(parcel: Parcel): ImportLogsListResponse {
        val current_page: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val last_page: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        val total: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
        var data: MutableList<ImportLogBean>? = null
        // A nonzero flag with size 0 gives an empty list; a 0 flag leaves data null.
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            data = mutableListOf()
            repeat(size) {
                data.add(ImportLogBean.CREATOR.createFromParcel(parcel))
            }
        }
        return ImportLogsListResponse(current_page, last_page, total, data)
    }

    /**
     * Returns a null-filled array of the requested length for unparceling arrays of responses.
     */
    override fun newArray(size: Int): Array<ImportLogsListResponse?> {
        return arrayOfNulls(size)
    }

}

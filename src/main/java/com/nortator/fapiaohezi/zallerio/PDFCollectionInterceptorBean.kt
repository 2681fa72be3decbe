/*
 * Carries a proceed flag and an optional reimId through a Parcel, reading fields back in the order
 * they were written.
 */
package com.nortator.fapiaohezi.zallerio

import android.os.Parcel
import android.os.Parcelable

data class PDFCollectionInterceptorBean(
    val proceed: Boolean = true,
    val reimId: Long? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(if (proceed) 1 else 0)
        // A 0/1 marker int precedes the long to encode null: reimId 5 writes 1 then 5, while null
        // writes only 0.
        if (reimId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(reimId)
        }
    }

    companion object CREATOR : Parcelable.Creator<PDFCollectionInterceptorBean> {
        override fun createFromParcel(
            parcel: Parcel,
        ) = with(parcel) {
            PDFCollectionInterceptorBean(
                proceed = parcel.readInt() != 0,
                reimId = if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<PDFCollectionInterceptorBean?> {
            return arrayOfNulls(size)
        }
    }
}

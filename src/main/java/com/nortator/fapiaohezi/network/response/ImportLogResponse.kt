/*
 * Wraps a single non-null ImportLogBean so it can be passed through a Parcel. Writing and reading
 * are handed straight to the bean's own writeToParcel and CREATOR.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ImportLogResponse(
    val import_log: ImportLogBean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImportLogResponse> {
            override fun createFromParcel(source: Parcel): ImportLogResponse {
                return ImportLogResponse(
                    import_log = ImportLogBean.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<ImportLogResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No marker or wrapper is written, so the parcel holds exactly the bean's own layout, and
        // createFromParcel reads it back directly.
        import_log.writeToParcel(dest, flags)
    }
}

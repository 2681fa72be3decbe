/*
 * Describes one export-filename option and lets it pass between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the same five fields in
 * the same order: two strings, then three booleans stored as ints. Any new field has to be added
 * to both in matching position, or every later field will be read wrongly.
 */
package com.nortator.fapiaohezi.setting

import android.os.Parcel
import android.os.Parcelable

data class ExportFilenameSettingBean(
    val title: String,
    val desc: String,
    val sortable: Boolean = false,
    var is_selected: Boolean = false,
    val is_required: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExportFilenameSettingBean> =
            object : Parcelable.Creator<ExportFilenameSettingBean> {
                override fun createFromParcel(parcel: Parcel): ExportFilenameSettingBean {
                    return ExportFilenameSettingBean(parcel)
                }

                override fun newArray(size: Int): Array<ExportFilenameSettingBean?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. The !! on each
     * readString matches the non-null title and desc that are always written.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(desc)
        // Each boolean is written as 1 or 0 and read back with != 0.
        out.writeInt(if (sortable) 1 else 0)
        out.writeInt(if (is_selected) 1 else 0)
        out.writeInt(if (is_required) 1 else 0)
    }

}

/*
 * Describes a popup record and serializes it through a Parcel. The nullable Long id and the nested
 * LayoutBean each get a 0/1 presence Int before their value, while the string fields rely on
 * Parcel's own null handling. The write path and the read path must stay aligned field for field.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

class PopupBean(
        val id: Long?,
        val title: String?,
        val content: String?,
        val image: String?,
        val layout: LayoutBean?,
        val status: String?,
        val started_at: String?,
        val expired_at: String?,
        val created_at: String?,
        val updated_at: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PopupBean> {
        override fun createFromParcel(parcel: Parcel): PopupBean {
            return PopupBean(parcel)
        }

        override fun newArray(size: Int): Array<PopupBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For id 42 the parcel holds Int 1 and then Long 42; for a null id only Int 0 is read, and no
     * Long follows.
     */
    private constructor(parcel: Parcel) : this(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            title = parcel.readString(),
            content = parcel.readString(),
            image = parcel.readString(),
            layout = if (parcel.readInt() != 0) LayoutBean.createFromParcel(parcel) else null,
            status = parcel.readString(),
            started_at = parcel.readString(),
            expired_at = parcel.readString(),
            created_at = parcel.readString(),
            updated_at = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract for the private constructor: the id flag and value,
     * three strings, the layout flag and body, then five strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id != null) {
            out.writeInt(1)
            out.writeLong(id)
        } else {
            out.writeInt(0)
        }
        out.writeString(title)
        out.writeString(content)
        out.writeString(image)
        if (layout != null) {
            out.writeInt(1)
            layout.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(status)
        out.writeString(started_at)
        out.writeString(expired_at)
        out.writeString(created_at)
        out.writeString(updated_at)
    }
}

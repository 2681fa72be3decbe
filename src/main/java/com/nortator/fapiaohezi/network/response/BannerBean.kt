/*
 * Holds a banner's display data (image, texts, target identifiers and an optional layout) and
 * serializes it to a Parcel. writeToParcel emits id as a flag plus a long, then the eight strings
 * in declaration order, then the flagged nested layout. Creator reads that exact sequence back, so
 * both sides must change together.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A plain class rather than a data class, so equals and hashCode compare identity and there is no
 * copy.
 */
class BannerBean(
        val id: Long? = null,
        val name: String? = null,
        val image: String? = null,// 图片地址
        val page_name: String? = null,
        val object_id: String? = null,
        val status: String? = null,
        val desc: String? = null,// banner 描述文字，可选
        val order: String? = null,
        val refer_behaviour_name: String? = null,
        val layout: BannerLayoutBean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable id is written as 0 for null or as 1 followed by the value; for example, id =
        // 42 writes 1 then 42L.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        // writeString carries its own null marker, so the next eight writes need no flags. They
        // must match the eight readString calls in Creator one for one.
        out.writeString(name)
        out.writeString(image)
        out.writeString(page_name)
        out.writeString(object_id)
        out.writeString(status)
        out.writeString(desc)
        out.writeString(order)
        out.writeString(refer_behaviour_name)
        if (layout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The layout is written inline after its flag, and BannerLayoutBean.CREATOR reads it
            // back as the last item.
            layout.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerBean> = Creator()
    }

    class Creator : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(parcel: Parcel) =
                BannerBean(
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else BannerLayoutBean.CREATOR.createFromParcel(parcel)
                )

        override fun newArray(size: Int): Array<BannerBean?> {
            return arrayOfNulls(size)
        }
    }
}

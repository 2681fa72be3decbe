/*
 * Wraps an optional list of banners and parcels it as a presence flag, then a count, then each
 * BannerBean written inline by its own writeToParcel.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 封装Banner
 */
data class SystemBannerResponse(
        val banners: ArrayList<BannerBean>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For two banners the parcel holds 1, 2, bean0, bean1. A null list holds only 0, while an
        // empty list holds 1, 0 and comes back as an empty list rather than null.
        out.writeInt(if (banners == null) 0 else 1)
        banners?.let {
            out.writeInt(it.size)
            it.forEach { bean-> bean.writeToParcel(out, flags) }
        }
    }

    companion object {
        /**
         * 因为对象类实现了Parcelable接口，所以必须创建一个名为CREATOR的public内部类
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SystemBannerResponse> = SystemBannerResponseCreator()
    }

    class SystemBannerResponseCreator : Parcelable.Creator<SystemBannerResponse> {
        override fun createFromParcel(parcel: Parcel): SystemBannerResponse {
            val banners = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                ArrayList<BannerBean>(count).apply {
                    for (i in 0 until count) {
                        // Each bean is read with BannerBean.CREATOR directly, because
                        // writeToParcel stored no class name before it.
                        add(BannerBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return SystemBannerResponse(
                    banners = banners
            )
        }

        override fun newArray(size: Int): Array<SystemBannerResponse?> {
            return arrayOfNulls(size)
        }
    }
}

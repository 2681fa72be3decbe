/*
 * Optional event parameters, a product month and VIP info, that can be parcelled inside an
 * EventBean. Each nullable field is written as a 0/1 flag, followed by its value only when the
 * flag is 1. The creator reads in the same order.
 */
package com.nortator.fapiaohezi.tracking

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.VipInfoBean

data class ParamsBean(

    val product_month: Int? = null,
    var vip_info: VipInfoBean? = null

) : Parcelable {

    class ParamsBeanCreator : Parcelable.Creator<ParamsBean> {
        override fun createFromParcel(parcel: Parcel): ParamsBean {
            return ParamsBean(
                product_month = if (parcel.readInt() != 0) parcel.readInt() else null,
                vip_info = if(parcel.readInt() != 0) VipInfoBean.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ParamsBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val product_month_flag = if (product_month != null) 1 else 0
        out.writeInt(product_month_flag)
        product_month?.let {
            out.writeInt(
                it
            )
        }
        val vip_info_flag = if (vip_info != null) 1 else 0
        out.writeInt(vip_info_flag)
        // The let always runs, but the safe call writes vip_info only when it is non-null, which
        // matches a 0 flag carrying no data.
        vip_info_flag.let {
            vip_info?.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParamsBean> = ParamsBeanCreator()
    }

}

/*
 * Holds one product line with every field as a nullable string, and makes it Parcelable so it can
 * be passed between Android components. writeToParcel writes the nine strings in constructor
 * order, and CREATOR reads them back in that same order. The two lists must therefore change
 * together, or values land in the wrong fields.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class ProductBean(
        val name: String? = null,
        val model: String? = null,
        val unit: String? = null,
        val count: String? = null,
        val price: String? = null,
        val amount: String? = null,
        val tax_percentage: String? = null,
        val is_tax_free: String? = null,
        val tax_fee: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No presence flag is needed here, because writeString records a null string itself and
     * readString returns it as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(model)
        out.writeString(unit)
        out.writeString(count)
        out.writeString(price)
        out.writeString(amount)
        out.writeString(tax_percentage)
        out.writeString(is_tax_free)
        out.writeString(tax_fee)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductBean> = object : Parcelable.Creator<ProductBean> {
            // Reads by position: the nth readString fills the nth constructor parameter, so
            // swapping two writes would quietly swap two fields.
            override fun createFromParcel(parcel: Parcel) =
                    ProductBean(parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<ProductBean?> = arrayOfNulls(size)
        }
    }
}

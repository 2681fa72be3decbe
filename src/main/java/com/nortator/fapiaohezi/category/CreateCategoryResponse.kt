/*
 * Moves an optional CategoryBean through an Android Parcel by hand: writeToParcel writes an int
 * flag, 0 for null and 1 otherwise, then the bean's own data, and the CREATOR reads the flag and
 * only then rebuilds the bean with the parcelize creator.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CreateCategoryResponse(val category: CategoryBean? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateCategoryResponse> = CreateCategoryResponseCreator()
    }

    /**
     * Creator is required.
     */
    class CreateCategoryResponseCreator : Parcelable.Creator<CreateCategoryResponse> {
        override fun createFromParcel(parcel: Parcel): CreateCategoryResponse {
            return CreateCategoryResponse(
                if (parcel.readInt() == 0) null else parcelableCreator<CategoryBean>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CreateCategoryResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
    }
}

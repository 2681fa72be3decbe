/*
 * Moves an optional list of CategoryBean through an Android Parcel by hand: writeToParcel writes
 * an int flag, 0 for a null list and 1 otherwise, then the size, then each bean in order, and the
 * CREATOR reads the same sequence back.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UserCategoryResponse(val categories: ArrayList<CategoryBean>? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCategoryResponse> = UserCategoryResponseCreator()
    }

    /**
     * Creator is required.
     */
    class UserCategoryResponseCreator : Parcelable.Creator<UserCategoryResponse> {
        override fun createFromParcel(parcel: Parcel): UserCategoryResponse {
            val categories = if (parcel.readInt() == 0) {
                null
            } else {
                // The size tells how many beans follow, so a list of 3 is written as 1, 3 and then
                // three beans, and the loop reads exactly three.
                val listSize = parcel.readInt()
                ArrayList<CategoryBean>(listSize).apply {
                    repeat(listSize) { add(parcelableCreator<CategoryBean>().createFromParcel(parcel)) }
                }
            }
            return UserCategoryResponse(categories)
        }

        override fun newArray(size: Int): Array<UserCategoryResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (categories == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // An empty list still writes flag 1 and size 0, so it comes back empty rather than
            // null.
            out.writeInt(categories.size)
            categories.forEach { it.writeToParcel(out, flags) }
        }
    }
}

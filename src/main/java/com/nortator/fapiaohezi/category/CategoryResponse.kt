/*
 * Parcelable holder of a nullable CategoryBean list that defaults to null when not supplied.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryResponse(
    val categories: ArrayList<CategoryBean>? = null
) : Parcelable

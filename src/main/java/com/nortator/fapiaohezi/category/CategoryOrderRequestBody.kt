/*
 * Parcelable wrapper around one ordered list of Long values named orders.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryOrderRequestBody(
    val orders: List<Long>
) : Parcelable

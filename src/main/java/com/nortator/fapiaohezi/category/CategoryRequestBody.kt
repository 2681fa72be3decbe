/*
 * Parcelable pairing of one cate_id with a list of fapiao_ids.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryRequestBody(
    val cate_id: Long,
    val fapiao_ids: ArrayList<Long>
) : Parcelable

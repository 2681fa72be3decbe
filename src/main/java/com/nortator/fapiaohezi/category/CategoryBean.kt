/*
 * Parcelable category record in which only id is required, and the other fields default to null or
 * zero when absent.
 */
package com.nortator.fapiaohezi.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryBean(
    val id: Long,
    val user_id: Long? = null,
    val company_id: Long? = null,
    val name: String? = null,
    val vip_only: Int = 0,
    val fapiao_count: Int = 0,
    val created_at: String? = null,
    val updated_at: String? = null
) : Parcelable

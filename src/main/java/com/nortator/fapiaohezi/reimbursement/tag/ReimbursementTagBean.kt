/*
 * Parcelable tag record with owner, name, sort order and nested style, all nullable.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReimbursementTagBean(
    val id: Long?,
    val user_id: String?,
    val name: String?,
    val order: Int?,
    val style: TagStyleBean?,
) : Parcelable

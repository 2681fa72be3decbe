/*
 * Parcelable pair of a tag id and its sort position.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReimbursementTagOrder(
    val id: Long?,
    val order: Int?,
) : Parcelable

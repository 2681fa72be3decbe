/*
 * Parcelable request body carrying the id of the tag to apply.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReimbursementSetTagRequestBody(
    val tag_id: Long?,
) : Parcelable

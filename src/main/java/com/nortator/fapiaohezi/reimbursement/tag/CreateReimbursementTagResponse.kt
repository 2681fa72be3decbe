/*
 * Parcelable response wrapping the tag returned after creating one.
 */
package com.nortator.fapiaohezi.reimbursement.tag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateReimbursementTagResponse(
    val tag: ReimbursementTagBean?,
) : Parcelable

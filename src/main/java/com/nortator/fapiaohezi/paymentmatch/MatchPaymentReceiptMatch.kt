/*
 * Carries a fapiao with score, amount_diff and date_diff values, all nullable and null by default,
 * as a Parcelable.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class MatchPaymentReceiptMatch(
    val fapiao: FapiaoBean? = null,
    val score: Double? = null,
    val amount_diff: Double? = null,
    val date_diff: Int? = null
) : Parcelable

/*
 * Carries a single non-null ocr_text string and is Parcelable.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MatchPaymentReceiptRequestBody(
    val ocr_text: String
) : Parcelable

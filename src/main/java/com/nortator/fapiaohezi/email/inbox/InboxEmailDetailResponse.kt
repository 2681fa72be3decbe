/*
 * Parcelable wrapper for an inbox email detail result, where the email may be null.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InboxEmailDetailResponse(val email: EmailBean?) : Parcelable

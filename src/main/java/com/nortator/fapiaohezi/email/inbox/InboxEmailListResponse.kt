/*
 * Parcelable page of inbox emails with paging counters and a total count, where every field may be
 * null.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InboxEmailListResponse(
    val current_page: Int?,
    val last_page: Int?,
    val total: Long?,
    val data: List<EmailBean>?
) : Parcelable

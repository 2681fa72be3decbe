/*
 * Parcelable request payload holding a read-only list of invoice ids.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * 用于发票合并的请求类
 */
data class MergeFapiaoRequestBody (
    val fapiao_ids: List<Long>
): Parcelable

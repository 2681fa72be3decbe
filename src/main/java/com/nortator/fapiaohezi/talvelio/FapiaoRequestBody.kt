/*
 * Parcelable request payload carrying a mutable list of invoice ids.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * 用于发票 id 列表的请求类
 */
data class FapiaoRequestBody (
    val fapiao_ids: ArrayList<Long>
): Parcelable

/*
 * Bundles reimbursement items and an attachment ID into one Parcelable request body that can be
 * passed between Android components.
 */
package com.nortator.fapiaohezi.email

import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties, and since both default
 * to null, ConsumeRequestBody() can be built with no arguments.
 */
@Parcelize
data class ConsumeRequestBody(
    /**
     * 报销条目
     */
    val consume_items: ArrayList<FapiaoBean>? = null,

    /**
     * 发送的附件ID，非必传附件
     */
    val attachment_id: Long? = null
) : Parcelable

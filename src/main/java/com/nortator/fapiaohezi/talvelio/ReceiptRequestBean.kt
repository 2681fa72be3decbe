/*
 * Parcelable attachment entry with nullable url, size, and a type defaulting to image/jpeg.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * 用于发票上传新增附件的请求类
 */
data class ReceiptRequestBean (
    val url: String?,
    val size: Long,
    val type: String = "image/jpeg"
): Parcelable

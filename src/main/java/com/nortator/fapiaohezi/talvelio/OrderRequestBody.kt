/*
 * Parcelable payload wrapping a list of OrderBean id/order pairs.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * 用于上传发票展示顺序的请求类
 */
data class OrderRequestBody (
    val data_map: List<OrderBean>
): Parcelable

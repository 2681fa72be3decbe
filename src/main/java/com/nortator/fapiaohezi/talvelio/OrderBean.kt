/*
 * Parcelable element pairing a Long id with an Int order value.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * data_map 中的子对象
 */
data class OrderBean(
    val id: Long,
    val order: Int
): Parcelable

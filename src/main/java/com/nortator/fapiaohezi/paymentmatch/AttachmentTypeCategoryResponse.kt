/*
 * Wraps a nullable attachment category list in a Parcelable that Android components can pass
 * around.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.AttachmentCategoryBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttachmentTypeCategoryResponse(
    val attachment_category_list: List<AttachmentCategoryBean>?
) : Parcelable

/*
 * Acts as a no-argument callback that shows the activity's loading message and asks its detail
 * view model to refresh by the current fapiao id.
 */
package com.nortator.fapiaohezi.imageselector

import com.nortator.fapiaohezi.talvelio.refreshFapiao
import com.nortator.fapiaohezi.R
import valbevik.orZero

class TalveLioLoader(
    private val activity: ImagePreviewActivity
) : () -> Unit {

    override fun invoke() {
        fetchTalveLio()
    }

    fun fetchTalveLio() {
        val loadingMsg = activity.resources.getString(R.string.loading_msg)
        activity.showLoading(loadingMsg)
        // The safe calls let a missing bean, fapiao or id reach orZero instead of throwing.
        activity.detailViewModel.refreshFapiao(
            activity.bean?.fapiaoBean?.id.orZero()
        )
    }
}

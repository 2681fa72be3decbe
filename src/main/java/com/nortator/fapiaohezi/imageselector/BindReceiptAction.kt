/*
 * A no-argument action that shows a progress message and asks the view model to delete the given
 * receipt from the activity's fapiao, passing zero for any missing id.
 */
package com.nortator.fapiaohezi.imageselector

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReceiptBean
import valbevik.orZero
import talvelio.showMessage

class BindReceiptAction(
    val activity: ImagePreviewActivity,
    val receipt: ReceiptBean?,
) : () -> Unit {
    override fun invoke() = bindReceiptToFapiao()

    private fun bindReceiptToFapiao() {
        activity.showMessage(activity.resources.getString(R.string.dialog_content_making_paidan))
        activity.detailViewModel.deleteReceipt(activity.bean?.fapiaoId.orZero(), receipt?.id.orZero())
    }
}

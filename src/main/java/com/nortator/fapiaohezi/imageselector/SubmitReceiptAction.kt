/*
 * Action that hands the current bitmap, receipt and gallery page to the activity's showActions. It
 * holds the State objects and gallery state rather than their values, so a page swipe or bitmap
 * load after construction is seen when invoked.
 */
package com.nortator.fapiaohezi.imageselector

import android.graphics.Bitmap
import androidx.compose.runtime.State
import com.nortator.fapiaohezi.network.response.ReceiptBean
import gallery.ImageGalleryState

class SubmitReceiptAction(
    private val activity: ImagePreviewActivity,
    private val pagerState: ImageGalleryState,
    private val bitmapState: State<Bitmap?>,
    private val receiptState: State<ReceiptBean?>
) : () -> Unit {
    override fun invoke() = submitReceipt()

    private fun submitReceipt() {
        activity.showActions(
            bitmap = bitmapState.value,
            receipt = receiptState.value,
            position = pagerState.currentPage
        )
    }
}

/*
 * A no-argument action that finishes the image preview activity.
 */
package com.nortator.fapiaohezi.imageselector

class CloseActivityAction(
    private val activity: ImagePreviewActivity
) : () -> Unit {
    override fun invoke() = closeActivity()

    private fun closeActivity() {
        activity.finish()
    }
}

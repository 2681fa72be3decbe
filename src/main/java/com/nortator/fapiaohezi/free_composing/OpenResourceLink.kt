/*
 * Callback that opens the bundled free_composing_example raw video in a VideoPreviewDialog, using
 * an android.resource URI built from the package name.
 */
package com.nortator.fapiaohezi.free_composing

import com.nortator.fapiaohezi.R
import app.videopreview.VideoPreviewDialog

internal class OpenResourceLink(
    private val activity: FreeComposingActivity
) : Function0<Unit> {
    override fun invoke() {
        VideoPreviewDialog.newInstance("android.resource://${activity.packageName}/${R.raw.free_composing_example}").showInActivity(activity)
    }
}

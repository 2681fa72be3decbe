/*
 * This callback opens the fapiao linked to the view model's current attachment through
 * AppNavigator.openTalveLio.
 */
package com.nortator.fapiaohezi.email.import_log

import android.content.Context
import valbevik.orZero
import navigation.AppNavigator

/**
 * Helper class for open fapiao action
 */
class OpenFapiaoAction(
    private val context: Context,
    private val activity: ImportLogAttachmentActivity
) : () -> Unit {
    override fun invoke() {
        openFapiao()
    }

    private fun openFapiao() {
        val vc = activity.viewModel.currentAttachment()
        // A null attachment does not skip navigation, because its missing fapiao_id is passed
        // through orZero.
        AppNavigator.openTalveLio(
            context = context,
            fapiaoId = vc?.fapiao_id.orZero()
        )
    }
}

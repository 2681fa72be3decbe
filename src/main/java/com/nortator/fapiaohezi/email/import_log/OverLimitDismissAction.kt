package com.nortator.fapiaohezi.email.import_log

import app.tracking.trackEvent

/**
 * Dismiss action for over limit warning.
 */
class OverLimitDismissAction(
    private val activity: ImportLogDetailActivity
) : () -> Unit {
    
    override fun invoke() {
        // Dismiss over limit warning
        activity.viewModel.setOverLimitDismissed(true)
        
        trackEvent("邮件详情|数量超限|关闭")
    }
}

package com.nortator.fapiaohezi.email.import_log

import app.tracking.trackEvent
import android.content.Intent
import com.nortator.fapiaohezi.vip.VIPActivity

/**
 * Buy VIP action for over limit warning.
 */
class OverLimitBuyVipAction(
    private val activity: ImportLogDetailActivity
) : () -> Unit {
    
    override fun invoke() {
        // Open VIP purchase page
        val intent = Intent(activity, VIPActivity::class.java)
        activity.startActivity(intent)
        
        trackEvent("邮件详情|数量超限|去购买")
    }
}

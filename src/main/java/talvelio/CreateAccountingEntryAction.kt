/*
 * Opens TalveLioActivity as a new, empty accounting entry, with a blank FapiaoBean and the
 * accounting import method. It then turns team mode off and records a tracking event.
 */
package talvelio

import android.content.Context
import app.fapiao.detail.ImportMethod
import app.tracking.trackEvent
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean

class CreateAccountingEntryAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        // -999 表示：新增先记账后补票模式，但是新发票
        context.startActivity(
            TalveLioActivity.createIntent(
                context,
                id = -999L,
                FapiaoBean(),
                importMethod = ImportMethod.ACCOUNTING_IMPORT.typeId
            )
        )
        // Team mode is cleared as soon as startActivity returns, not when the new screen closes.
        model.isTeamModeEnabled = false
        trackEvent("事件|创建先记账后补票")
    }
}

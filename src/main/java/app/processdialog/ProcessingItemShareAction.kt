/*
 * Handles a click on a processing item. Depending on the config and the rule, it either flips the
 * item's open state or sends an approval request to a WeChat chat. Text and link are built from
 * the dialog's reimbursement, and the staff name comes from the rule's work flow.
 */
package app.processdialog

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.reimbursement.RuleBean
import app.login.staffName
import share.ShareType
import launcher.WechatOpenType
import share.wechat.WxShare

class ProcessingItemShareAction(
    private val config: ProcessDetailConfigBean,
    private val rule: RuleBean,
    private val dialog: ProcessOrientedReimbursementDialog,
    private val openState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // With the right arrow enabled the click toggles the item, otherwise it shares an approval request
        if (config.isEnableRightArrow()) {
            // Flipping the shared MutableState makes any composable that reads `openState`
            // recompose.
            openState.value = !openState.value
        } else if (rule.work_flow?.check_status == 1) {
            // The message holds the staff name, the reimbursement title, the real total amount and
            // a link ending in the reimbursement id. If `reimbursement` is null, each of those
            // templates shows "null".
            WxShare.shareText(dialog.activity, ShareType.WX_CHAT, "\uD83E\uDDFE请审批【${rule.work_flow.company_id.staffName}】的报销单\n" +
                    "——————————\n" +
                    "【报销集】${dialog.reimbursement?.title}\n【报销款】${dialog.reimbursement?.total_real_amount}元\n——————————\n" +
                    "https://app.example/webapp/team/reimbursement/${dialog.reimbursement?.id}?from=app\n", WechatOpenType.FUNCTIONAL)
        }
    }
}

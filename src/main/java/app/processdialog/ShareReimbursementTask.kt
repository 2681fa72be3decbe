/*
 * Click handler that either flips the open state of the audit remark or sends a WeChat approval
 * request for the dialog's reimbursement. Calling the object runs `shareToWeChat`, and its `when`
 * tries the branches in order.
 */
package app.processdialog

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.reimbursement.RuleBean
import app.login.staffName
import share.ShareType
import launcher.WechatOpenType
import share.wechat.WxShare

class ShareReimbursementTask(private val rule: RuleBean, private val dialog: ProcessOrientedReimbursementDialog, private val openState: MutableState<Boolean>) : Function0<Unit> {
    /**
     * The single-expression body lets the object be passed wherever a `() -> Unit` click handler
     * is expected.
     */
    override fun invoke() = shareToWeChat()

    /**
     * 去分享
     */
    private fun shareToWeChat() {
        // Only the first matching branch runs. Example: with `is_begin` 1, a remark of "x" and
        // `check_status` 1, the state flips and nothing is shared. If neither branch matches,
        // nothing happens.
        when {
            // A begin node with an audit remark toggles the remark instead of sharing
            rule.action?.is_begin == 1 && !dialog.reimbursement?.audit_remark.isNullOrEmpty() -> openState.value = !openState.value
            // The share text matches the one in `ProcessingItemShareAction`: staff name, title,
            // real total amount and a link ending in the reimbursement id.
            rule.work_flow?.check_status == 1                                                   -> WxShare.shareText(dialog.activity, ShareType.WX_CHAT, "\uD83E\uDDFE请审批【${rule.work_flow.company_id.staffName}】的报销单\n" +
                    "——————————\n" +
                    "【报销集】${dialog.reimbursement?.title}\n【报销款】${dialog.reimbursement?.total_real_amount}元\n——————————\n" +
                    "https://app.example/webapp/team/reimbursement/${dialog.reimbursement?.id}?from=app\n", WechatOpenType.FUNCTIONAL)
        }
    }
}

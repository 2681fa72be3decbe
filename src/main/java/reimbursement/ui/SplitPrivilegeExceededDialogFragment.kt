/*
 * Checks the receipt count against membership before running the continuation. Callers chain
 * from(fragment), setFileCount, onConfirm, then show; an unset count is 0 and passes. With VIP
 * active, 20 proceeds and 21 shows a toast and stops. Without VIP, 2 proceeds, and 3 opens the
 * membership prompt and continues only through its onSuccess.
 */
package reimbursement.ui

import androidx.compose.ui.text.buildAnnotatedString
import androidx.fragment.app.Fragment
import app.dialog.fpToast
import app.login.AccountStore
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.R

/**
 * 从微信导入附单前检查附单数量：会员每张发票最多 20 张附单（超出提示），
 * 基础版最多 3 张（超出弹会员弹窗，开通后继续）；未超出直接继续。
 */
class SplitPrivilegeExceededDialogFragment private constructor(private val fragment: Fragment) {
    private var fileCount = 0
    private var confirmAction: (() -> Unit)? = null

    fun setFileCount(fileCount: Int): SplitPrivilegeExceededDialogFragment {
        this.fileCount = fileCount
        return this
    }

    fun onConfirm(action: () -> Unit): SplitPrivilegeExceededDialogFragment {
        confirmAction = action
        return this
    }

    fun show() {
        // A fragment without a context ends here, and the action is never run.
        val context = fragment.context ?: return
        if (AccountStore.isVipActive() && fileCount > 20) {
            fpToast(R.string.import_attachment_tip)
            return
        }
        // The bounds differ between the two cases: VIP is blocked only above 20, while basic is
        // blocked at 3 or more.
        if (!AccountStore.isVipActive() && fileCount >= 3) {
            LoginInterceptorChain
                .builder(context)
                .withVip(
                    title = context.resources.getString(R.string.default_vip_title_2),
                    subTitle1 = context.resources.getString(R.string.default_vip_message_2),
                    subTitle2 = context.resources.getString(R.string.default_vip_confirm_btn_2),
                    expiredTextList = listOf(
                        buildAnnotatedString { append("基础版每张发票可关联3张附单\n升级会员后可关联20张附单") },
                    ),
                    behaviourName = "会员弹窗|添加更多附单",
                )
                .onSuccess { confirmAction?.invoke() }
                .build()
        } else {
            confirmAction?.invoke()
        }
    }

    companion object {
        fun from(fragment: Fragment) = SplitPrivilegeExceededDialogFragment(fragment)
    }
}

/** 解析小程序返回的文件列表 */
object WechatResultParser {
    /**
     * Forwards to wechat.parseWechatResp, passing a null response on unchanged.
     */
    fun parseWechatResp(wechatResp: String?) = wechat.parseWechatResp(wechatResp)
}

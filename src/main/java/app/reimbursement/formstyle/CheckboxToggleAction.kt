/*
 * Flips the signature checkbox flag in the dialog's view model once three guards pass in order:
 * the staff check, a selected style that is not CUSTOM, and an audit_status of 1 or 2. Each
 * failing guard shows a toast and returns.
 */
package app.reimbursement.formstyle

import app.dialog.fpToast
import app.login.isCompanyStaff
import fa.f_2
import reimbursement.FormStyle

class CheckboxToggleAction(
    private val dialog: ReimbursementFormStyleDialog,
    private val selection: f_2
) : Function0<Unit> {
    override fun invoke() {
        if (!isCompanyStaff()) {
            fpToast("开通企业版后可使用")
            return
        }
        // An index from selection.e() outside the list makes getOrNull yield null, so this guard
        // lets the click through.
        if (dialog.viewModel.formStyleList.getOrNull(selection.e())?.formStyle == FormStyle.CUSTOM) {
            fpToast("当前样式不支持签名")
            return
        }
        // A null reimbursementBean fails both comparisons and is rejected here.
        if (!(dialog.viewModel.reimbursementBean?.audit_status == 1 || dialog.viewModel.reimbursementBean?.audit_status == 2)) {
            fpToast("提交报销后可勾选")
            return
        }
        dialog.viewModel.isSignatureChecked = !dialog.viewModel.isSignatureChecked
    }

}

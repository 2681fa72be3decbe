/*
 * Shows a loading message, then submits the entered text as the reimbursement's audit remark.
 */
package reimbursement.ui

import androidx.compose.ui.text.input.TextFieldValue
import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import splitties.init.appCtx

/**
 * 显示加载提示后提交输入的文本。
 */
class ReimbursementSelectHandler(
    private val model: ReimbursementViewModel
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        onSelected(it)
    }

    /**
     * Only the plain text is used, so the cursor and selection in the TextFieldValue are dropped.
     */
    private fun onSelected(it: TextFieldValue) {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading(appCtx.resources.getString(R.string.message_on_loading))
        model.updateAuditRemark(it.text)
    }
}

/*
 * Builds a LoginInterceptorChain from the context that shows a VIP upgrade prompt for merged Excel
 * export, then runs ExportExcelAction on the model once the chain succeeds. Calling this object
 * goes straight to showUnlockMergeDialog, so it can be passed wherever a click callback is
 * expected.
 */
package talvelio

import android.content.Context
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import androidx.compose.ui.text.AnnotatedString

class ExportUnlockDialogLambda(
    private val context: Context,
    private val model: ReimbursementViewModel
) : () -> Unit {

    override fun invoke() {
        showUnlockMergeDialog()
    }

    fun showUnlockMergeDialog() {
        LoginInterceptorChain.builder(context)
            .withVip(
                title = "解锁合并导出Excel",
                basicSubtitle = "基础版仅可导出单个报销集Excel",
                vipSubtitle = "升级会员解锁合并导出Excel",
                features = listOf(
                    AnnotatedString.Builder().apply {
                        // The single feature entry joins the basic and VIP subtitles with a
                        // newline, so both lines show as one styled block.
                        append("基础版仅可导出单个报销集Excel\n升级会员解锁合并导出Excel")
                    }.toAnnotatedString()
                ),
                actionLabel = "合并导出Excel"
            )
            .onSuccess(ExportExcelAction(model))
            .build()
    }
}

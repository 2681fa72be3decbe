/*
 * Guards merged Excel export behind a login and VIP check. The prompt states the base tier's
 * single-collection limit and the upgrade offer. Only after the chain succeeds does
 * ArchiveExportAction open the export dialog.
 */
package reimbursement.archive.components

import androidx.compose.ui.text.AnnotatedString

import android.content.Context
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 显示导出Excel对话框回调
 * 用于显示VIP功能提示
 */
class ShowExportDialogAction(
    private val context: Context,
    private val model: ReimbursementViewModel
) : Function0<Unit> {
    override fun invoke() {
        val builder = AnnotatedString.Builder()
        // The annotated body joins the same two prompt lines that are also passed separately
        // below, with a newline between them.
        builder.append("基础版仅可导出单个报销集Excel\n升级会员解锁合并导出Excel")
        // build() is called last, after the VIP requirement and the success callback are both set.
        LoginInterceptorChain.builder(context)
            .withVip(
                false,
                "解锁合并导出Excel",
                "基础版仅可导出单个报销集Excel",
                "升级会员解锁合并导出Excel",
                null,
                listOf(builder.toAnnotatedString()),
                false,
                null,
                "合并导出Excel"
            )
            .onSuccess(ArchiveExportAction(model))
            .build()
    }
}

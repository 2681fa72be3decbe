/*
 * Exports fapiao files in steps: a selection dialog lets the user pick export modes and fapiaos,
 * the confirmation passes through a login and membership gate, and only that gate's success
 * callback opens the zip dialog. Both dialogs attach to whichever activity is on top when they are
 * shown.
 */
package reimbursement.ui

import android.content.Context
import app.login.LoginInterceptorChain
import app.zipfile.ZipFileDialog
import app.zipfile.ZipFileSelectionDialog
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import androidx.compose.ui.text.AnnotatedString

class ExportFapiaoFilesAction(
    private val fapiaoBeans: List<FapiaoBean>,
    private val context: Context,
    private val model: ReimbursementViewModel
) : () -> Unit {
    override fun invoke() {
        exportFapiaoFiles()
    }

    private fun exportFapiaoFiles() {
        ZipFileSelectionDialog.newInstance(fapiaoBeans)
            .setConfirmAction { fileExportModes, fapiaoBeans ->
                LoginInterceptorChain.newBuilder(context)
                    .configureDialog(true,
                        context.resources.getString(R.string.tip_zip_access_futures_title),
                        context.resources.getString(R.string.tip_zip_access_futures_desc),
                        context.resources.getString(R.string.tip_zip_test_login),
                        desc = listOf(
                            AnnotatedString.Builder().apply {
                                append(
                                    "基础版可单张获取原始发票文件" + "\n" +
                                            "升级会员即可批量打包"
                                )
                            }.toAnnotatedString()
                        ),
                        source = "会员弹窗|发票原件批量打包"
                    )
                    .onSuccess {
                        // The title is passed as is, including null when model.reimbursement is
                        // null.
                        ZipFileDialog.newInstance(fileExportModes, fapiaoBeans, model.reimbursement?.title)
                            .showInActivity(ActivityUtils.getTopActivity())
                    }
                    .build()
            }
            .showFromActivity(ActivityUtils.getTopActivity())
    }
}

package reimbursement.ui

import android.app.Activity
import app.dialog.CommonAlertDialog
import com.nortator.fapiaohezi.R
import splitties.init.appCtx

/**
 * 导出报销集的发票原件：说明要打包的文件，确认后选择文件类型并打包。
 */
class ExportFapiaoFilesDialog private constructor(private val activity: Activity?) {

    private var reimbursementId: Long? = null
    private var accessoryCount: Int = 0
    private var dismissCallback: (() -> Unit)? = null

    fun setExportInfo(reimbursementId: Long?, accessoryCount: Int): ExportFapiaoFilesDialog {
        this.reimbursementId = reimbursementId
        this.accessoryCount = accessoryCount
        return this
    }

    fun setDismissCallback(callback: () -> Unit): ExportFapiaoFilesDialog {
        dismissCallback = callback
        return this
    }

    fun show() {
        val host = activity ?: return
        CommonAlertDialog.create(
            title = appCtx.getString(R.string.menu_item_title_export_files),
            content = appCtx.getString(R.string.export_fapiao_files_content, accessoryCount),
            positiveBtn = appCtx.getString(R.string.export_fapiao_files_confirm),
        ).withPositiveListener {
            dismissCallback?.invoke()
        }.showIn(host)
    }

    companion object {
        fun builder(activity: Activity?): ExportFapiaoFilesDialog = ExportFapiaoFilesDialog(activity)
    }
}

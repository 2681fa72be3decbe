/*
 * Wraps the zip export selection dialog as a small builder: newInstance creates it for a list of
 * invoices, setOnAction sets the callback that gets the chosen file kinds and invoices, and show
 * opens it.
 */
package batchdialog

import android.app.Activity
import app.zipfile.ZipFileSelectionDialog
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.InvoiceMode

/**
 * 批量导出：选择导出的文件种类（发票、附单、XML ...）后回调（即 app.zipfile.ZipFileSelectionDialog）
 */
class BatchActionDialog private constructor(private val dialog: ZipFileSelectionDialog) {

    companion object {
        fun newInstance(fapiaoList: List<FapiaoBean>): BatchActionDialog =
            BatchActionDialog(ZipFileSelectionDialog.newInstance(fapiaoList))
    }

    /**
     * Returns this, so newInstance(...).setOnAction(...).show(...) can be chained.
     */
    fun setOnAction(action: (List<InvoiceMode>, List<FapiaoBean>) -> Unit): BatchActionDialog {
        dialog.setConfirmAction(action)
        return this
    }

    fun show(activity: Activity) = dialog.showFromActivity(activity)
}

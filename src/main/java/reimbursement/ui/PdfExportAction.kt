/*
 * Starts a PDF export: shows a generating message on the top activity, copies the configuration's
 * form style, editable and group flags onto the model, then asks the model to upload the
 * reimbursement attachment for the selected fapiao ids.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import app.util2.PdfConfiguration
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import splitties.init.appCtx

/**
 * PDF 导出入口。
 */
class PdfExportAction(
    private val model: ReimbursementViewModel,
) : (PdfConfiguration, List<Long>) -> Unit {
    override fun invoke(
        pdfConfiguration: PdfConfiguration,
        selectedFapiaoIdList: List<Long>,
    ) {
        // If there is no top activity or it is not an ActivityLoadingHelper, no loading message is
        // shown and the export still goes ahead.
        val acc = ActivityUtils.getTopActivity()
        (acc as? ActivityLoadingHelper)?.showLoading(
            appCtx.resources.getString(R.string.reimbursement_label_pdf_generating),
        )
        // The flags are assigned as properties here, unlike PdfConfigApplier, which uses the
        // model's setters.
        model.formStyle = pdfConfiguration.formStyle
        // 设置是否可编辑
        model.editable = pdfConfiguration.editable
        // 设置是否按照明细分组
        model.showGroup = pdfConfiguration.showGroup
        model.uploadReimbursementAttachment(pdfConfiguration, selectedFapiaoIdList)
    }
}

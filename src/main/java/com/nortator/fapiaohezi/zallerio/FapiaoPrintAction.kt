/*
 * Lets the user configure a fapiao PDF for a reimbursement and then uploads it as a team
 * reimbursement attachment. A configuration dialog is seeded with a starting layout and quality.
 * On confirmation, the chosen configuration and fapiao ids go to the activity's view model for
 * upload.
 */
package com.nortator.fapiaohezi.zallerio

import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.login.AccountStore
import app.util2.AppSettings
import app.util2.PdfConfiguration
import splitties.init.appCtx
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import pdfpreview.PDFConfigurationDialog

class FapiaoPrintAction(
    private val attachmentLog: ReimAttachmentLogBean,
    private val formStyle: FormStyleBean?,
    private val activity: PDFCollectionActivity,
) : () -> Unit {

    override operator fun invoke() {
        // The saved print mode picks the starting layout, and HALF_A4 is used when the lookup
        // returns null.
        val layoutE = PrintLayout.findByPrintMode(AppSettings.fapiaoPrintMode) ?: PrintLayout.HALF_A4
        // Accounts with an active VIP status start at HIGH quality, and all others start at
        // STANDARD.
        val quality = if (AccountStore.isVipActive) ImageQuality.HIGH else ImageQuality.STANDARD

        PDFConfigurationDialog.newInstance(
            type = PdfType.EXTRA_PDF,
            layoutE = layoutE,
            quality = quality,
            reimbursement = attachmentLog.reimbursement,
            formStyle = formStyle,
            isZalleRio = true,
        ).setConfirmAction { config: PdfConfiguration, fapiaoIdList: List<Long> ->
            (ActivityUtils.getTopActivity()
                    as? ActivityLoadingHelper)?.showLoading(appCtx.resources.getString(R.string.title_uploading_tips))
            activity.viewModel.uploadTeamReimbursementAttachments(
                attachmentLog.reimbursement,
                config,
                fapiaoIdList,
            )
        }.showFromActivity(ActivityUtils.getTopActivity())
    }

}

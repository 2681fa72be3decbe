/*
 * Draws the action bar under a PDF preview: a fixed image, then four tappable columns of equal
 * width with vertical dividers between them. Each click handler reads the fragment's properties
 * and zoomState.file when it fires, not when the bar is built, so it uses the settings current at
 * tap time. Share and save pass the previewed file to the fragment. Export opens a configuration
 * dialog whose confirm action starts an export on one of two view models. Free composing opens
 * another screen and then closes the fragment.
 */
package pdfpreview

import android.util.Log
import com.nortator.fapiaohezi.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import ui.theme.Black1
import app.util2.ColumnSpacer
import app.util2.fpSp
import navigation.AppNavigator

class PdfPreviewContent(
    private val fragment: PDFPreviewFragment,
    private val zoomState: PdfZoomState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This image has no weight, so it keeps its own width. The four weighted columns split
            // whatever width is left, after the dividers, into equal shares.
            Image(painter = painterResource(R.drawable.bg_preview_bar), contentDescription = null)

            // With weight(1f) and fillMaxHeight, the clickable area covers the whole column slot,
            // not just the icon and label.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .fpClickable {
                        // The file is read from zoomState on each tap, so the share uses whatever
                        // file the state holds at that moment.
                        fragment.shareFile(file = zoomState.file)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_20201216_share_pdf),
                    contentDescription = null
                )
                ColumnSpacer(height = 6.dp)
                Text(
                    text = stringResource(id = R.string.share_reimbursement_label),
                    fontSize = 12.fpSp,
                    color = Black1
                )
            }
            // Three dividers sit between the four columns, and there is none after the last one.
            FPVerticalDivider(height = 24.dp)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .fpClickable {
                        fragment.saveImages(file = zoomState.file)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_20201216_save_img),
                    contentDescription = null
                )
                ColumnSpacer(height = 6.dp)
                Text(
                    text = stringResource(id = R.string.save_img_label),
                    fontSize = 12.fpSp,
                    color = Black1
                )
            }
            FPVerticalDivider(height = 24.dp)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .fpClickable {
                        // The dialog starts from the fragment's current print type, print mode,
                        // quality, form style and team flag. isJustExport is set to true.
                        PDFConfigurationDialog
                            .newInstance(
                                printPdfType = fragment.printPdfType,
                                printType = fragment.pdfPrintMode,
                                pdfQuality = fragment.pdfQuality,
                                reimbursementBean = fragment.reimbursementBean,
                                isJustExport = true,
                                formStyle = fragment.formStyle,
                                isTeamPdf = fragment.isTeamPdf
                            )
                            .setConfirmAction { pdfConfiguration, fapiaoIdList ->
                                //按照打印文件配置信息导出
                                Log.d(
                                    "dev_preview",
                                    "pdfConfiguration: ${pdfConfiguration.formStyle.showAuditLog}, reimbursement: ${fragment.reimbursementBean?.attachment?.show_audit_log}"
                                )
                                // The fragment must be attached when the dialog is confirmed. If
                                // context is null, the !! throws here, before the loading
                                // indicator is shown or any export starts.
                                val msg = fragment.context!!.resources
                                    .getString(R.string.collect_print_config)
                                // The loading indicator is shown before the export call. Nothing
                                // in this file hides it afterwards.
                                fragment.showLoading(msg)

                                // Team PDFs go to the collection view model, which also receives
                                // reimbursementBean. Other PDFs go to the reimbursement view
                                // model, which gets only the configuration and the selected fapiao
                                // ids.
                                if (fragment.isTeamPdf) {
                                    fragment.pdfCollectionViewModel.export(
                                        reimbursementBean = fragment.reimbursementBean,
                                        pdfConfiguration = pdfConfiguration,
                                        printFapiaoIdList = fapiaoIdList
                                    )
                                } else {
                                    fragment.reimbursementViewModel.export(
                                        pdfConfiguration = pdfConfiguration,
                                        printFapiaoIdList = fapiaoIdList
                                    )
                                }
                            }
                            .showFromFragment(fragment)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_20201216_pdf_submit),
                    contentDescription = null
                )
                ColumnSpacer(height = 6.dp)
                Text(
                    text = stringResource(id = R.string.save_report_label),
                    fontSize = 12.fpSp,
                    color = Black1
                )
            }
            FPVerticalDivider(height = 24.dp)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .fpClickable {
                        // The current reimbursement and form style are passed through unchanged,
                        // taken from the fragment at tap time.
                        AppNavigator.openFreeComposing(
                            fragment.context,
                            fragment.reimbursementBean,
                            fragment.formStyle,
                            true
                        )
                        // The fragment is dismissed right after navigation starts, so the preview
                        // does not stay open behind the free-composing screen.
                        fragment.dismiss()
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_20210204_free_group_version),
                    contentDescription = null
                )
                ColumnSpacer(height = 6.dp)
                Text(
                    text = "自由排版",
                    fontSize = 12.fpSp,
                    color = Black1
                )
            }
        }
    }
}

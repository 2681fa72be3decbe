/*
 * Takes the local path of a generated PDF, builds an attachment upload request from the PDF
 * configuration and form style, and uploads it for the view model's current reimbursement. The
 * work runs as a coroutine in the view model's scope, and the outcome is reported only through
 * model.pdfResult as a triple of code, message and configuration. On success it rewrites shared
 * state: model.reimbursement, auditRemark, fapiaoSets, fapiaos and
 * AppSettings.reimbursementAttachment.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import valbevik.NumberUtils
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.fapiao.detail.PdfType
import splitties.init.appCtx
import reimbursement.ui.FormStyle
import app.util2.AppSettings
import app.util2.PdfConfiguration
import app.util2.swapList

/**
 * Can be passed wherever a (String) -> Unit is expected; ids is sent as cate_ids in both request
 * bodies.
 */
class PdfGeneratedCallback(
    private val model: ReimbursementViewModel,
    private val pdfConfig: PdfConfiguration,
    private val formStyleBean: FormStyleBean,
    private val ids: List<Long>
) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        onPdfGenerated(p1)
    }

    /** Uploads the generated PDF as the reimbursement attachment and reports the result. */
    fun onPdfGenerated(pdfLocalPath: String) {
        Log.d("alex_pdf", "生成PDF成功： $pdfLocalPath")
        // invoke returns before the upload finishes, so callers must collect pdfResult rather than
        // expect state changes right after the call.
        model.viewModelScope.launch {
            // is_multiple is 1 only for PdfType.EXTRA_PDF, otherwise 0.
            val auditLog = if (pdfConfig.pdfType == PdfType.EXTRA_PDF) 1 else 0
            val exportMode = pdfConfig.modeSetting.mode
            val quality = pdfConfig.qualitySetting.quality
            // pdf_file_id is filled with the value FileUtils.getFileLength returns for the path.
            val md5 =
                FileUtils.getFileLength(pdfLocalPath)
            val template = formStyleBean.formStyle.listTemplate
            // Only the CUSTOM style sends the cover bean and its id, and only the other styles
            // send with_audit, so the same null checks pick both the cover values and the body
            // shape.
            val coverJsonStr = if (formStyleBean.formStyle == FormStyle.CUSTOM) {
                formStyleBean.coverBean?.id
            } else {
                null
            }
            val customItemBean = if (formStyleBean.formStyle == FormStyle.CUSTOM) {
                formStyleBean.coverBean
            } else {
                null
            }
            val body = if (formStyleBean.formStyle == FormStyle.CUSTOM) {
                AttachmentRequestBody(
                    pdf_file = pdfLocalPath,
                    export_mode = exportMode,
                    pdf_file_id = md5,
                    pdf_quality = quality,
                    list_template = template,
                    attachment_style_id = coverJsonStr,
                    attachment_style = customItemBean,
                    is_multiple = auditLog,
                   cate_ids = ids
                )
            } else {
                AttachmentRequestBody(
                    pdf_file = pdfLocalPath,
                    export_mode = exportMode,
                    pdf_file_id = md5,
                    pdf_quality = quality,
                    list_template = template,
                    is_multiple = auditLog,
                   cate_ids = ids,
                    with_audit = if (NumberUtils.orFalse(pdfConfig.auditConfig.showAuditLog)) 1 else 0,
                )
            }
            // The reimbursement id passes through NumberUtils.orZero because model.reimbursement
            // may be null.
            val reimbursementId = NumberUtils.orZero(model.reimbursement?.id)
            val apiResult = model.repository.uploadReimbursementAttachments(reimbursementId, body)
            when (apiResult) {
                is ApiResult.Error -> {
                    model.pdfResult.emit(
                        Triple(
                            apiResult.code, apiResult.msg, pdfConfig
                        )
                    )
                }

                is ApiResult.Failure -> {
                    // Failure supplies no code, so -9999 is emitted in its place.
                    model.pdfResult.emit(Triple(-9999, apiResult.msg, pdfConfig))
                }

                is ApiResult.Success -> {
                    val bean = apiResult.data
                    // The server's reimbursement replaces local state; fapiaos is the flat list of
                    // every set's fapiao_list, and distinctBy keeps the first of any repeated id,
                    // e.g. ids 3, 5, 3 become 3, 5.
                    model.auditRemark = null
                    model.reimbursement = bean?.reimbursement
                    AppSettings.reimbursementAttachment = bean?.reimbursement?.attachment
                    model.fapiaoSets.swapList(
                        bean?.reimbursement?.fapiao_sets ?: emptyList()
                    )
                    model.fapiaos.swapList(
                        bean?.reimbursement?.fapiao_sets?.flatMap { it.fapiao_list }
                            ?.distinctBy { it.id } ?: emptyList()
                    )
                    // Code 1 marks success for collectors of pdfResult.
                    model.pdfResult.emit(
                        Triple(
                            1, appCtx.resources.getString(R.string.app_toast_success), pdfConfig
                        )
                    )
                }
            }
        }
    }
}

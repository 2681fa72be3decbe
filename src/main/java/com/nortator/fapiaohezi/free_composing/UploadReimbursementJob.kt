/*
 * Uploads the generated form PDF as a reimbursement attachment. When the view model holds no cover
 * PDF, pdfPath is sent as is. Otherwise the cover and the form are first merged into one file,
 * which is sent instead, with custom-style details added for the CUSTOM style. Either way the
 * request runs in viewModelScope, the outcome goes to messageFlow as a code and message pair, and
 * picUrl is reset afterwards.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.util2.PdfGenerator
import app.util2.mergePdfs
import com.blankj.utilcode.util.FileUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import splitties.init.appCtx
import reimbursement.ui.FormStyle

class UploadReimbursementJob(
    private val pdfPath: String,
    private val viewModel: FreeComposingViewModel,
    private val bean: FormStyleBean?,
    private val reimbursementId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Strips the extension to name the merge output. For example, /x/12_vertical_form.pdf
        // becomes /x/12_vertical_form, and the merged file is /x/12_vertical_form_merged.pdf. A
        // path without .pdf is kept whole.
        val mergedPath = pdfPath.substringBeforeLast(".pdf")
        if (viewModel.pdfFile?.path.isNullOrEmpty()) {
            // The upload is launched in viewModelScope rather than the passed scope, so it is tied
            // to the view model's lifetime.
            viewModel.viewModelScope.launch {
                val body = AttachmentRequestBody(
                    name = viewModel.fileName ?: "",
                    pdf_path = pdfPath,
                    preview_image_urls = viewModel.picUrl ?: "",
                    docx_path = FileUtils.getFileLength(pdfPath),
                    list_template = bean?.formStyle?.listTemplate ?: "",
                    layouts = viewModel.layouts
                )
                // Failure is reported with the fixed code -9999 and Error with the server's code.
                // On success, the returned reimbursement replaces the view model's copy, then code
                // 1 is sent with a success string.
                when (val result = viewModel.repository.uploadReimbursementAttachments(reimbursementId, body)) {
                    is ApiResult.Failure -> viewModel.messageFlow.emit(-9999 to result.msg)
                    is ApiResult.Error ->   viewModel.messageFlow.emit(result.code to result.msg)
                    is ApiResult.Success -> {
                        val res = result.data
                        viewModel.reimbursement = res?.reimbursement
                        viewModel.messageFlow.emit(1 to appCtx.resources.getString(R.string.str_generate_pdf_successful))
                    }
                }
                // Runs after every outcome, so a later upload does not carry this one's preview
                // URLs.
                viewModel.picUrl = ""
            }
        } else {
            // The cover PDF comes first in the merged document and the form second. The upload
            // only starts inside the merge callback, and the callback's value is used as the
            // uploaded path.
            PdfGenerator.mergePdfs(listOf(viewModel.pdfFile?.path ?: "", pdfPath), "${mergedPath}_merged.pdf") {
                viewModel.viewModelScope.launch {
                    val body = when (bean?.formStyle) {
                        // Here bean is smart-cast to non-null. This body also carries the cover's
                        // id and the cover bean itself, and list_template may be null because it
                        // has no empty-string fallback.
                        FormStyle.CUSTOM -> {
                            AttachmentRequestBody(
                                name = viewModel.fileName ?: "",
                                pdf_path = it,
                                preview_image_urls = viewModel.picUrl ?: "",
                                docx_path = FileUtils.getFileLength(it),
                                list_template = bean.formStyle?.listTemplate,
                                layouts = viewModel.layouts,
                                custom_style_id = bean.coverBean?.id,
                                custom_style = bean.coverBean,
                            )
                        }
                        else -> {
                            AttachmentRequestBody(
                                name = viewModel.fileName ?: "",
                                pdf_path = it,
                                preview_image_urls = viewModel.picUrl ?: "",
                                docx_path = FileUtils.getFileLength(it),
                                list_template = bean?.formStyle?.listTemplate ?: "",
                                layouts = viewModel.layouts
                            )
                        }
                    }
                    when (val result = viewModel.repository.uploadReimbursementAttachments(reimbursementId, body)) {
                        is ApiResult.Failure -> viewModel.messageFlow.emit(-9999 to result.msg)
                        is ApiResult.Error ->   viewModel.messageFlow.emit(result.code to result.msg)
                        is ApiResult.Success -> {
                            val res = result.data
                            viewModel.reimbursement = res?.reimbursement
                            viewModel.messageFlow.emit(1 to appCtx.resources.getString(R.string.str_generate_pdf_successful))
                        }
                    }
                    viewModel.picUrl = ""
                }
            }
        }
    }
}

/*
 * Uploads a freshly generated PDF as an attachment to a reimbursement and reports how the upload
 * went. It is called with the local file path and logs it. It then launches a coroutine in the
 * view model's scope that builds a request body based on the form style, calls the repository, and
 * emits an UploadResult on the view model's pdfResultFlow. The configuration, form style, selected
 * ids and reimbursement are fixed at construction and shared by every invocation.
 */
package com.nortator.fapiaohezi.zallerio

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.PdfType
import app.network.ApiResult
import app.zallerio.UploadResult
import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import valbevik.orZero
import kotlinx.coroutines.launch
import reimbursement.ui.FormStyle

/**
 * As a (String) -> Unit, an instance can be passed anywhere a plain path callback is expected.
 */
class PdfGeneratedCallback(
    private val model: PDFCollectionViewModel,
    private val pdfConfiguration: PdfConfiguration,
    private val formStyleBean: FormStyleBean,
    private val selectList: List<Long>,
    private val reimbursementBean: ReimbursementBean?
) : (String) -> Unit {
    override fun invoke(pdfLocalPath: String) {
        Log.d("jordan_pdf", "生成PDF成功： $pdfLocalPath")
        // The upload runs inside viewModelScope, so it stops if the view model is cleared, while
        // the log above runs before the coroutine starts.
        model.viewModelScope.launch {

            val body = when (formStyleBean.formStyle) {
                // Only CUSTOM sends cover fields, and cover_id is null when coverBean is null.
                FormStyle.CUSTOM -> {
                    val coverBean = formStyleBean.coverBean
                    // size is the file's length read from the path, and attach_type is 1 for
                    // EXTRA_PDF and 0 for every other type.
                    AttachmentRequestBody(
                        attachment = pdfLocalPath,
                        mode = pdfConfiguration.modeConfig.mode,
                        quality = pdfConfiguration.qualityConfig.quality,
                        size = com.blankj.utilcode.util.FileUtils.getLength(pdfLocalPath),
                        form_style = formStyleBean.formStyle.listTemplate,
                        cover_id = coverBean?.id, // 封面ID
                        cover_style = formStyleBean.coverBean, // 封面样式
                        attach_type = if (pdfConfiguration.type == PdfType.EXTRA_PDF) 1 else 0,
                        fapiao_ids = selectList,
                    )
                }

                else -> {
                    // Other styles omit the cover arguments, leaving the constructor's defaults.
                    AttachmentRequestBody(
                        attachment = pdfLocalPath,
                        mode = pdfConfiguration.modeConfig.mode,
                        quality = pdfConfiguration.qualityConfig.quality,
                        size = com.blankj.utilcode.util.FileUtils.getLength(pdfLocalPath),
                        form_style = formStyleBean.formStyle.listTemplate,
                        attach_type = if (pdfConfiguration.type == PdfType.EXTRA_PDF) 1 else 0,
                        fapiao_ids = selectList,
                    )
                }
            }
            // The id goes through orZero, so a null bean or id still makes the call.
            val result = model.repository.uploadTeamReimbursementAttachments(
                reimbursementBean?.id.orZero(), body
            )
            when (result) {
                is ApiResult.Failure -> {
                    // Failure supplies no code here, so -9999 marks it.
                    model.pdfResultFlow.emit(
                        UploadResult(
                            -9999, result.msg, pdfConfiguration
                        )
                    )
                }

                is ApiResult.Error -> {
                    // Error forwards the code and message it carries.
                    model.pdfResultFlow.emit(
                        UploadResult(
                            result.code, result.msg, pdfConfiguration
                        )
                    )
                }

                is ApiResult.Success -> {
                    // Success reports code 1 with an empty message, plus the response's
                    // reimbursement, which is null when data is null.
                    model.pdfResultFlow.emit(
                        UploadResult(
                            1, "", pdfConfiguration, result.data?.reimbursement
                        )
                    )
                }
            }
        }
    }
}

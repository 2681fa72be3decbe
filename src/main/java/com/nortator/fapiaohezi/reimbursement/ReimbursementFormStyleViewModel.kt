/*
 * Builds preview PDFs and lists form styles for one reimbursement, which callers must assign to
 * `reimbursement` before calling either method. `generateFormStylePDF` renders a vertical and a
 * horizontal A4 form into files named from the reimbursement id and points each preview state at
 * its file. `getCustomReimbursementsList` fetches cover styles, puts them after three built-in
 * styles, and picks the selected style from the attachment's saved template. If the fetch fails,
 * only the built-ins are listed.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.UriUtils.file2Uri
import com.blankj.utilcode.util.v_2
import com.nortator.fapiaohezi.BaseViewModel
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.pdfpreview.ResourceType

import form.ReimbursementFormStyle

import java.io.File

import kotlinx.coroutines.launch

import preview.PdfPreviewState

import repository.ReimbursementRepository

import result.ApiResult

import ui.ReimbursementPdfGenerator
import ui.resetAll

import util.orEmptyString

class ReimbursementFormStyleViewModel(private val repository: ReimbursementRepository) : BaseViewModel() {
    var reimbursement: ReimbursementBean? = null
    /**
     * Set only by `getCustomReimbursementsList`. It is a plain var, so Compose does not observe
     * changes to it, unlike `formStyles`.
     */
    var selectedFormStyle: FormStyleBean? = null
    val formStyles: SnapshotStateList<FormStyleBean> = mutableStateListOf()

    /**
     * Each preview state is repointed by the generator callbacks in `generateFormStylePDF`.
     */
    val verticalFormResource = PdfPreviewState(ResourceType.Local(file2Uri(File(""))))
    val horizontalFormResource = PdfPreviewState(ResourceType.Local(file2Uri(File(""))))

    fun generateFormStylePDF() {
        // Both renders run in order inside one coroutine. If `reimbursement` is null, the block
        // returns before the first render, so neither preview changes.
        viewModelScope.launch {
            val path =
                "${v_2.c()}/fapiao/usercontent/files/reimbursements/attachments//${reimbursement?.id.orEmptyString()}"
            // For reimbursement id 42, the file name ends in `42_vertical_form.pdf`, and the
            // horizontal one ends in `42_horizontal_form.pdf`.
            val verticalA4FormPath = "${path}_vertical_form.pdf"
            // The callback receives the written file's path and swaps the preview to that file.
            ReimbursementPdfGenerator.generateDefaultForm(reimbursement ?: return@launch, verticalA4FormPath) {
                Log.d("kai_form", "generateFormStylePDF: verticalA4FormPath, $it")
                verticalFormResource.updateFile(File(it))
            }

            val horizontalA4FormPath = "${path}_horizontal_form.pdf"
            // Unlike the vertical form, this call names its style explicitly as the horizontal A4
            // layout.
            ReimbursementPdfGenerator.generateForm(reimbursement ?: return@launch, horizontalA4FormPath, FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_HORIZONTAL)) {
                Log.d("kai_form", "generateFormStylePDF: horizontalA4FormPath, $it")
                horizontalFormResource.updateFile(File(it))
            }
        }
    }

    fun getCustomReimbursementsList() {
        viewModelScope.launch {
            when (val response = repository.getReimbursementCovers()) {
                is ApiResult.Failure -> {
                    val result = listOf(
                        FormStyleBean(ReimbursementFormStyle.NO_FORM),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_HORIZONTAL)
                    )
                    selectedFormStyle = FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL)
                    formStyles.resetAll(result)
                }
                is ApiResult.Error -> {
                    val result = listOf(
                        FormStyleBean(ReimbursementFormStyle.NO_FORM),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_HORIZONTAL)
                    )
                    selectedFormStyle = FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL)
                    formStyles.resetAll(result)
                }
                is ApiResult.Success -> {
                    val defaultStyles = listOf(
                        FormStyleBean(ReimbursementFormStyle.NO_FORM),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_HORIZONTAL)
                    )
                    val reimbursementCoverList = response.data
                    // A missing response body, cover list or data list gives null here, which
                    // becomes an empty addition below.
                    val customReimbursementsList = reimbursementCoverList?.cover_list?.data?.map { FormStyleBean(ReimbursementFormStyle.CUSTOM, it) }

                    // Built-in styles always come first, followed by custom covers in server
                    // order.
                    val result = mutableListOf<FormStyleBean>().apply {
                        addAll(defaultStyles)
                        addAll(customReimbursementsList.orEmpty())
                    }
                    // Select the style saved on the attachment; custom styles are matched by cover id
                    selectedFormStyle = result.firstOrNull {
                        // A saved custom template is matched by cover id, because all custom
                        // entries share one template. Other templates are matched by style. The
                        // first match wins, and if none matches, vertical A4 is selected.
                        if (reimbursement?.attachment?.list_template == ReimbursementFormStyle.CUSTOM.listTemplate) {
                            it.coverBean?.id == reimbursement?.attachment?.cover_id
                        } else {
                            it.formStyle.listTemplate == reimbursement?.attachment?.list_template
                        }
                    } ?: FormStyleBean(ReimbursementFormStyle.DEFAULT1_A4_VERTICAL)
                    // The selection is assigned before the list is replaced.
                    formStyles.resetAll(result)
                }
            }
        }
    }

}

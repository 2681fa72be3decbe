/*
 * Handles each PdfSplitResult in one of two ways: a success result is flattened and written back
 * through talveLioViewModel.fillReceipts, and any other result shows its message as a toast.
 */
package com.nortator.fapiaohezi

import valbevik.orZero
import kotlinx.coroutines.flow.FlowCollector
import app.pdf.split.PdfSplitResult
import app.dialog.fpToast

/**
 * 拆分PDF结果收集器
 *
 * 处理PDF拆分结果，成功时填充发票详情，失败时显示错误
 */
class SplitPdfResultCollector(
    private val activity: MainActivity
) : FlowCollector<PdfSplitResult> {

    override suspend fun emit(result: PdfSplitResult) {
        // Only a code of exactly 1 counts as success, and every other code goes to the toast
        // branch.
        if (result.responseCode == 1) {
            // 拆分成功：从response中提取split_pdfs并展平
            val receipts = result.response?.split_pdfs?.flatten() ?: emptyList()
            activity.talveLioViewModel.fillReceipts(
                fapiaoId = activity.talveLioViewModel.fapiaoId.orZero(),
                receipts = receipts
            )
        } else {
            // The toast shows responseMsg unchanged.
            fpToast(result.responseMsg)
        }
    }
}

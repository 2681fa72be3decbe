/*
 * Callback run with the result of splitting a PDF. It builds the full list of receipts to attach
 * and starts their upload through the view model. It also hands over success and failure handlers
 * that relay the outcome.
 */
package com.nortator.fapiaohezi.talvelio

import app.pdf.split.PdfSplitResult
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import valbevik.orZero

class ImportWechatSplitHandler(private val fileBeans : List<FileBean>,
                               private val viewModel : TalveLioViewModel) : (PdfSplitResult) -> Unit
{
    override fun invoke(p1 : PdfSplitResult) { handleSplitResult(p1) }

    fun handleSplitResult(splitPdfResult : PdfSplitResult)
    {
        // 获取拆分后的文件...
        // 若不存在拆分后的文件，赋空列表
        val receiptPathsList = splitPdfResult.response?.split_pdfs?.flatten() ?: emptyList()

        // 封装为 ReceiptBean...
        val receiptBeans = fileBeans.map { fileBean ->
            ReceiptBean(type = fileBean.type,
                        path = fileBean.url,
                        size = fileBean.size)
        }

        // Receipts from the split come first, followed by those built from fileBeans, so an empty
        // split still uploads the given files.
        viewModel.uploadReceiptBeans(fapiaoId = viewModel.fapiaoId.orZero(),
                                     receiptBeans = receiptPathsList + receiptBeans,
                                     ImportWechatSuccessHandler(viewModel),
                                     ImportWechatFailureHandler(viewModel))
    }
}

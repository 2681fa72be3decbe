package app.attachment

import app.pdf.split.PdfSplitResult
import com.nortator.fapiaohezi.network.response.SplitPdfResponse

/** 拆分 PDF 的结果数据 */
internal val PdfSplitResult.response: SplitPdfResponse?
    get() = splitPdfResponse

/*
 * Holds an API response code and message, plus an optional split-PDF response.
 */
package app.pdf.split

import com.nortator.fapiaohezi.network.response.SplitPdfResponse

class PdfSplitResult(
    val responseCode: Int,
    val responseMsg: String,
    val splitPdfResponse: SplitPdfResponse? = null
)

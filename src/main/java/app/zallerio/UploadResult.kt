/*
 * Bundles a numeric code and message with a PdfConfiguration and an optional ReimbursementBean,
 * which defaults to null.
 */
package app.zallerio

import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.network.response.ReimbursementBean

data class UploadResult(
    val code: Int,
    val msg: String,
    val pdfConfiguration: PdfConfiguration,
    val reimbursementBean: ReimbursementBean? = null
)

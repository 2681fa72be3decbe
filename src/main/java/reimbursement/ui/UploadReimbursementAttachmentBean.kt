package reimbursement.ui

import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.network.response.ReimbursementBean

data class UploadReimbursementAttachmentBean(val code: Int, val msg: String, val reimbursement: ReimbursementBean?, val pdfConfiguration: PdfConfiguration? = null)

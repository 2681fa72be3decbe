package com.nortator.fapiaohezi.reimbursement

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import pdfpreview.PDFPreviewFragment

/**
 * 打开报销单生成的 PDF 预览（报销单详情页用的参数名）。
 */
fun PDFPreviewFragment.Companion.create(
    pdfUrl: String?,
    pdfName: String?,
    pdfType: PdfType,
    printType: PrintLayout,
    imageQuality: ImageQuality,
    attachmentInfo: ReimbursementBean?,
    formStyle: FormStyleBean? = null,
): PDFPreviewFragment = PDFPreviewFragment.create(pdfUrl, pdfName, pdfType, printType, imageQuality, attachmentInfo, formStyle)

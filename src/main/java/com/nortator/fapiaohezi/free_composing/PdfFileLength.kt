package com.nortator.fapiaohezi.free_composing

import com.blankj.utilcode.util.FileUtils

/** 上传排版 PDF 时取文件大小（UploadReimbursementJob 中以 l.u(path) 调用） */
object PdfFileLength {
    fun u(path: String?): Long = FileUtils.getFileLength(path)
}

/*
 * Forwards attachment type checks to app.fapiao.detail. FileExportKt keeps the three-argument call
 * form, and the String extensions test a link by passing it as both url and name.
 */
package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.isValidFile
import app.fapiao.detail.isXML

/**
 * 附件类型判断（附件页按 FileExportKt.isPdf(type, url, name) 的写法调用）
 */
object FileExportKt {
    fun isPdf(type: String?, url: String?, name: String?): Boolean = app.fapiao.detail.isPdf(type, url, name)

    fun isOfd(type: String?, url: String?, name: String?): Boolean = app.fapiao.detail.isOfd(type, url, name)

    fun isImage(type: String?, url: String?, name: String?): Boolean = app.fapiao.detail.isImage(type, url, name)

    /**
     * Only the name is passed on, so XML detection here never looks at type or url.
     */
    fun isXML(name: String?): Boolean = app.fapiao.detail.isXML(name)
}

/** 链接指向的是可导入的文件（图片 / PDF / OFD / XML） */
fun String.isSupportedFile(): Boolean = isValidFile(null, this, this)

/** 链接指向的是 XML 文件 */
fun String.isXML(): Boolean = isXML(this)

/*
 * Passes every argument unchanged to UrlInterceptorBottomMenuDialog.create; the files and url
 * default to null, so callers pass only what they have.
 */
package app.email.urlintercept

import java.io.File

/**
 * 邮件链接拦截页 / 邮件正文图片的“更多”菜单：即 [UrlInterceptorBottomMenuDialog]，url 为当前网页地址
 */
object InterceptorMenuDialog {
    fun create(
        interceptorType: InterceptType,
        pdfFile: File? = null,
        ofdFile: File? = null,
        xmlFile: File? = null,
        url: String? = null,
    ): UrlInterceptorBottomMenuDialog = UrlInterceptorBottomMenuDialog.create(interceptorType, pdfFile, ofdFile, xmlFile, url)
}

/*
 * Each constant pairs an icon resource with a short label, and all() hands the whole set to
 * callers in declaration order.
 */
package app.fapiao.detail

import androidx.annotation.DrawableRes
import com.nortator.fapiaohezi.R

/**
 * 给发票添加附单（附件）的方式，按菜单中的显示顺序排列
 */
enum class ImportWay(@DrawableRes val drawableRes: Int, val desc: String) {
    GALLERY_PICTURE(R.drawable.icon_attachment_gallery, "相册图片"),
    CAMERA_IMPORT(R.drawable.icon_attachment_camera, "拍照"),
    WECHAT_PICTURE(R.drawable.icon_attachment_wechat_image, "微信图片"),
    DOCUMENT_PICTURE(R.drawable.icon_attachment_document_image, "手机图片"),
    WECHAT_PDF(R.drawable.icon_attachment_wechat_pdf, "微信PDF"),
    DOCUMENT_PDF(R.drawable.icon_attachment_document_pdf, "手机PDF"),
    PAYMENT_SCREENSHOT(R.drawable.icon_attachment_payment_screenshot, "付款截图"),
    MORE_PROOF(R.drawable.icon_attachment_more_proof, "情况说明");

    companion object {
        /**
         * toList copies entries into a new list, so a caller changing the result leaves the enum's
         * entries untouched.
         */
        fun all(): List<ImportWay> = entries.toList()
    }
}

/*
 * Defines a fixed set of import entry options, each paired with a drawable icon resource and a
 * short Chinese text label.
 */
package talvelio

import androidx.annotation.DrawableRes
import com.nortator.fapiaohezi.R

/**
 * The DrawableRes annotation lets lint flag any integer passed here that is not a drawable
 * resource id.
 */
enum class ImportEntryType(@DrawableRes val drawableRes: Int, val desc: String) {
    /**
     * Declaration order sets each constant's ordinal and the order that values() returns.
     */
    FEEDBACK(R.drawable.icon_import_feedback_select, "进群反馈问题"),
    PAYMENT_MATCH(R.drawable.icon_import_payment_match, "付款凭证自动关联"),
    FIRST_RECORD_LAST_EDIT(R.drawable.icon_import_first_add_last_edit, "先记账后补票"),
    EXTERNAL_APP_IMPORT(R.drawable.icon_import_other_app_select, "第三方应用导入"),
    ALIPAY_IMPORT(R.drawable.icon_import_alipay_bao_xiao, "支付宝票夹拉取"),
    DOCUMENT_IMPORT(R.drawable.icon_import_phone_file, "手机文件夹导入"),
    WECHAT_RECORDS_IMPORT(R.drawable.icon_import_wechat_chat_records, "微信聊天记录导入"),
    WECHAT_DOCUMENT_IMPORT(R.drawable.icon_import_wechat_bill_select, "微信票夹拉取"),
    CHARACTOR_RECOGNITION(R.drawable.icon_import_character_recognition, "短信/网址识别"),
    QRCODE_SCANNER(R.drawable.icon_import_qr_code_scan, "二维码扫码收票"),
    IMAGE_IMPORT(R.drawable.icon_import_image, "相册图片导入")
}

/*
 * Each constant carries a server type id from 1 to 11, in declaration order.
 */
package app.fapiao.detail

/**
 * 导入方式：typeId 与服务端导入记录的 type_id 一致，label 是导入记录上的名称，menuDesc 是添加菜单里的文字
 */
enum class ImportMethod(val typeId: Int, val label: String, val menuDesc: String) {
    EMAIL_IMPORT(1, "邮箱导入", "邮箱导入"),
    SMS_IMPORT(2, "短信/网址识别", "短信/网址识别"),
    QR_CODE_IMPORT(3, "扫码导入", "扫描二维码"),
    WECHAT_CHAT_IMPORT(4, "微信聊天记录导入", "微信聊天记录导入"),
    PHONE_FOLDER_IMPORT(5, "手机文件夹导入", "手机文件夹导入"),
    ACCOUNTING_IMPORT(6, "先记账后补票", "先记账后补票"),
    ADD_CAMERA(7, "拍照导入", "拍照"),
    ADD_PHOTO(8, "相册图片导入", "从相册选择"),
    ADD_CHAT(9, "微信聊天记录导入", "从微信聊天记录选择"),
    ADD_PHONE_FOLDER(10, "手机文件夹导入", "从手机文件夹选择"),
    WECHAT_CARD_IMPORT(11, "微信票夹拉取", "微信票夹拉取"),
    ;

    companion object {
        /**
         * Null or unmatched ids fall back to EMAIL_IMPORT, e.g. fromType(12) returns EMAIL_IMPORT;
         * labels repeat (ids 4 and 9, 5 and 10), so map by id, not label.
         */
        fun fromType(typeId: Int?): ImportMethod = entries.find { it.typeId == typeId } ?: EMAIL_IMPORT
    }
}
